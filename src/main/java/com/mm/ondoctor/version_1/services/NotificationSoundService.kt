/*
 * Plays the incoming-call ringtone and vibration until the service is stopped, and is started and
 * stopped by CallService, ForegroundIncomingBroadcast and HungUpBroadcast. Each start builds a
 * FileProvider URI for a ringtone file under the app's external files directory and hands it to
 * ringPhone, which releases any earlier player. The ringer mode decides the rest: silent does
 * nothing, vibrate only vibrates, and normal vibrates and loops the sound. The vibrator and player
 * are kept in fields so that onDestroy can cancel the vibration and stop and release the player.
 */
package com.mm.ondoctor.version_1.services

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class NotificationSoundService : Service() {

    private var mediaPlayer: MediaPlayer? = null

    private var vibrator: Vibrator? = null

    companion object {

        /**
         * Builds the intent for this service, so every caller starts and stops the same component.
         */
        fun newInstance(context: Context): Intent {
            return Intent(context, NotificationSoundService::class.java)
        }
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        val file = File(this.getExternalFilesDir(null).toString() + "/OnDoctor/doctor_call_ringTone.mp3")
        file.setReadable(true)
        file.setWritable(true)
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // covers the file's path.
        val soundUri = FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", file)

        ringPhone(soundUri)

        // After the service is killed, it restarts with a null intent, which is not read, so it
        // rings again.
        return START_STICKY
    }

    @SuppressLint("WrongConstant")
    private fun ringPhone(defaultSoundUri: Uri?) {
        // Releases the earlier player, so repeated starts do not leave two loops playing.
        mediaPlayer?.release()
        mediaPlayer = null
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val ringerMode = audioManager.ringerMode

        if (ringerMode == AudioManager.RINGER_MODE_SILENT) return

        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Waits 1500 ms, vibrates 800 ms, pauses 800 ms, vibrates 800 ms; repeat index 0 loops the
        // whole pattern until cancel.
        val pattern = longArrayOf(1500, 800, 800, 800)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator!!.vibrate(VibrationEffect.createWaveform(pattern, 0))
        } else {
            vibrator!!.vibrate(pattern, 0)
        }


        val player = MediaPlayer()
        // Playback starts only once prepareAsync finishes; in vibrate mode the player is prepared
        // but never started.
        player.setOnPreparedListener { mediaPlayer ->
            if (ringerMode != AudioManager.RINGER_MODE_VIBRATE)
                mediaPlayer.start()
        }
        try {
            player.setDataSource(applicationContext, defaultSoundUri!!)
            player.prepareAsync()
            player.isLooping = true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // On failure the service stops, and onDestroy cancels the vibration already running.
            stopSelf()
        } catch (e: IOException) {
            e.printStackTrace()
            stopSelf()
        }
        // Stored even after a failed setup, so that onDestroy still releases it.
        mediaPlayer = player
    }

    override fun onDestroy() {
        super.onDestroy()
        if (vibrator != null) {
            vibrator!!.cancel()
        }
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException if the player was never prepared or started;
                // it is caught so that release still runs.
                mediaPlayer!!.stop()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            mediaPlayer!!.release()
        }
    }

    override fun onBind(p0: Intent?): IBinder? {
        return null
    }

}
