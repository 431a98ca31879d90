/*
 * Shows the ongoing notification for an incoming call and keeps the service in the foreground
 * while the call is pending. Each start copies the call extras into three intents: an activity
 * intent for the full-screen alert, an activity intent for the accept button and a broadcast to
 * HungUpBroadcast for the stop button. It restarts the ringing in NotificationSoundService and may
 * schedule an automatic hang-up, then loads the caller photo into the notification in the
 * background. The companion flag, the Handler and the Glide target are shared between starts: each
 * start resets the flag and cancels the earlier timer and photo load, and onDestroy cancels them
 * as well. The service is registered on EventBus from onCreate until onDestroy, and a reject event
 * stops both this service and the ringing.
 */
package com.mm.ondoctor.version_1.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.NotificationTarget
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_2.activities.CallingActivity
import com.mm.ondoctor.version_2.event.CallTimerEvent
import com.mm.ondoctor.version_2.event.DirectCallAcceptRejectEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallService : Service() {

    companion object{
        /**
         * Lives in the companion, so it is shared by the whole process; onStartCommand resets it
         * to false for each call, and the timer hangs up only if it is still false when it fires.
         */
        var isAlreadyAcceptOrReject = false
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, which
     * for a service is the main thread, so the timer runnable runs there.
     */
    private val handler = Handler()
    /**
     * Holds the target of the last photo load so that a later start or onDestroy can cancel it
     * with Glide.
     */
    private var photoTarget: NotificationTarget? = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // a new call is neither answered nor declined yet
        isAlreadyAcceptOrReject = false
        // Clears any auto hang-up left from an earlier call, so that it cannot hang up the call
        // being set up now.
        handler.removeCallbacksAndMessages(null)
        // Cancels the previous photo load, so that an older caller's bitmap cannot be written into
        // the new notification.
        photoTarget?.let { Glide.with(applicationContext).clear(it) }
        val notificationView = RemoteViews("com.mm.ondoctor", R.layout.custom_call_notification)
        // intentNoti backs the full-screen and tap action, intentHungUp goes to the stop button,
        // and intentAccept goes to the accept button.
        val intentNoti = Intent(this, CallingActivity::class.java)
        val intentHungUp = Intent(this, HungUpBroadcast::class.java)
        val intentAccept = Intent(this, CallingActivity::class.java)

        // Stops any ringing that is still going; it starts again further down, so a second call
        // restarts the sound from the beginning.
        stopService(NotificationSoundService.newInstance(this))

        // Each extra is copied only when present; if there is no name or date, the notification
        // shows the app name in that view.
        if (intent.hasExtra("CALLER_NAME")){
            intentAccept.putExtra("CALLER_NAME", intent.getStringExtra("CALLER_NAME"))
            intentNoti.putExtra("CALLER_NAME", intent.getStringExtra("CALLER_NAME"))
            notificationView.setTextViewText(R.id.name, intent.getStringExtra("CALLER_NAME"))
        } else{
            notificationView.setTextViewText(R.id.name, this.getString(R.string.app_name))
        }

        if (intent.hasExtra("CALL_DATE")){
            intentAccept.putExtra("CALL_DATE", intent.getStringExtra("CALL_DATE"))
            intentNoti.putExtra("CALL_DATE", intent.getStringExtra("CALL_DATE"))
            notificationView.setTextViewText(R.id.callType, intent.getStringExtra("CALL_DATE"))
        } else{
            notificationView.setTextViewText(R.id.callType, this.getString(R.string.app_name))
        }

        if (intent.hasExtra("CALLER_PROFILE")){
            intentAccept.putExtra("CALLER_PROFILE", intent.getStringExtra("CALLER_PROFILE"))
            intentNoti.putExtra("CALLER_PROFILE", intent.getStringExtra("CALLER_PROFILE"))
        }

        if (intent.hasExtra("CONSULTANT_ID")){
            intentAccept.putExtra("CONSULTANT_ID", intent.getIntExtra("CONSULTANT_ID", -1))
            intentNoti.putExtra("CONSULTANT_ID", intent.getIntExtra("CONSULTANT_ID", -1))
            // Only the consultant id goes into the hang-up intent, because HungUpBroadcast needs
            // only that value, read with -1 as the default, for its reject request.
            intentHungUp.putExtra("CONSULTANT_ID", intent.getIntExtra("CONSULTANT_ID", -1))
        }

        // The activity gets true when started from the accept button and false when opened from
        // the alert itself.
        intentAccept.putExtra("IS_ALREADY_ACCEPT", true)
        intentNoti.putExtra("IS_ALREADY_ACCEPT", false)

        if (intent.hasExtra("CALLING_TIMER")){
            intentAccept.putExtra("CALLING_TIMER", intent.getIntExtra("CALLING_TIMER", 10))
            intentNoti.putExtra("CALLING_TIMER", intent.getIntExtra("CALLING_TIMER", 10))
        }

        if (intent.hasExtra("MEETING_PASSWORD")){
            intentAccept.putExtra("MEETING_PASSWORD", intent.getStringExtra("MEETING_PASSWORD"))
            intentNoti.putExtra("MEETING_PASSWORD", intent.getStringExtra("MEETING_PASSWORD"))
        }

        if (intent.hasExtra("MEETING_ID")){
            intentAccept.putExtra("MEETING_ID", intent.getStringExtra("MEETING_ID"))
            intentNoti.putExtra("MEETING_ID", intent.getStringExtra("MEETING_ID"))
        }

        if (intent.hasExtra("MEETING_ZAK_TOKEN")){
            intentAccept.putExtra("MEETING_ZAK_TOKEN", intent.getStringExtra("MEETING_ZAK_TOKEN"))
            intentNoti.putExtra("MEETING_ZAK_TOKEN", intent.getStringExtra("MEETING_ZAK_TOKEN"))
        }

        if (intent.hasExtra("ZOOM_SDK_KEY")){
            intentAccept.putExtra("ZOOM_SDK_KEY", intent.getStringExtra("ZOOM_SDK_KEY"))
            intentNoti.putExtra("ZOOM_SDK_KEY", intent.getStringExtra("ZOOM_SDK_KEY"))
        }

        if (intent.hasExtra("ZOOM_SDK_SECRET")){
            intentAccept.putExtra("ZOOM_SDK_SECRET", intent.getStringExtra("ZOOM_SDK_SECRET"))
            intentNoti.putExtra("ZOOM_SDK_SECRET", intent.getStringExtra("ZOOM_SDK_SECRET"))
        }

        if (intent.hasExtra("ZOOM_APP_KEY")){
            intentAccept.putExtra("ZOOM_APP_KEY", intent.getStringExtra("ZOOM_APP_KEY"))
            intentNoti.putExtra("ZOOM_APP_KEY", intent.getStringExtra("ZOOM_APP_KEY"))
        }

        if (intent.hasExtra("ZOOM_APP_SECRET")){
            intentAccept.putExtra("ZOOM_APP_SECRET", intent.getStringExtra("ZOOM_APP_SECRET"))
            intentNoti.putExtra("ZOOM_APP_SECRET", intent.getStringExtra("ZOOM_APP_SECRET"))
        }

        // Request codes 1, 2 and 3 keep the three PendingIntents distinct, and FLAG_UPDATE_CURRENT
        // replaces the extras of an earlier one with the same code, so every button carries the
        // newest call's data.
        val pendingIntent = PendingIntent.getActivity(this, 1, intentNoti, PendingIntent.FLAG_UPDATE_CURRENT)
        val pendingIntentHungUp = PendingIntent.getBroadcast(this, 2, intentHungUp, PendingIntent.FLAG_UPDATE_CURRENT)
        val pendingIntentAccept = PendingIntent.getActivity(this, 3, intentAccept, PendingIntent.FLAG_UPDATE_CURRENT)

        notificationView.setOnClickPendingIntent(R.id.completeButton, pendingIntentAccept)
        notificationView.setOnClickPendingIntent(R.id.stopButton, pendingIntentHungUp)

        startService(NotificationSoundService.newInstance(this))

        // Hang up on its own when the call is not answered before the timer runs out
        if (intent.hasExtra("CALLING_TIMER")){
            // The value is in seconds; for example, 20 posts the runnable 20000 ms ahead, and if
            // nobody has accepted or rejected by then it sends the hang-up broadcast and posts
            // CallTimerEvent.
            val timing = intent.getIntExtra("CALLING_TIMER", 30)
            // The runnable is removed when the next call starts or the service is destroyed.
            handler.postDelayed(object : Runnable{
                override fun run() {
                    if (!isAlreadyAcceptOrReject){
                        sendBroadcast(intentHungUp)
                        EventBus.getDefault().post(CallTimerEvent())
                    }
                }
            }, timing * 1000L)
        }

        // The channel id passed here must match the channel created below, which has to exist
        // before startForeground posts the notification on Android O and later.
        val builder = NotificationCompat.Builder(this, "IncomingCall")
        builder.setContentTitle(this.getString(R.string.app_name))
        builder.setTicker("Call_STATUS")
        builder.setContentText("IncomingCall")
        builder.setVibrate(longArrayOf(1000L, 1000L, 1000L, 1000L, 1000L))
        builder.setSmallIcon(R.drawable.logo_notification)
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_LIGHTS)
        builder.setCategory(NotificationCompat.CATEGORY_CALL)
        builder.setOngoing(true)
        // With a full-screen intent, the system may open CallingActivity directly with the
        // intentNoti extras instead of showing only a heads-up.
        builder.setFullScreenIntent(pendingIntent, true)
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        builder.setCustomContentView(notificationView)
        builder.setCustomBigContentView(notificationView)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.priority = NotificationManager.IMPORTANCE_MAX
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val name: CharSequence = "IncomingCall"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel("IncomingCall", name, importance)
            mChannel.setShowBadge(true)
            // The channel has no sound, so the ringtone comes only from NotificationSoundService.
            mChannel.setSound(null, null)
            // Creating an existing channel again does not change its importance or sound, so these
            // settings apply only the first time.
            notificationManager.createNotificationChannel(mChannel)
        } else{
            builder.priority = NotificationCompat.PRIORITY_MAX
        }

        val notification = builder.build()
        // Id 1124 is also passed to NotificationTarget, so the photo replaces the image in this
        // same notification.
        startForeground(1124, notification)

        if (intent.hasExtra("CALLER_PROFILE")){
            try {
                val profileIMG = intent.getStringExtra("CALLER_PROFILE")
                // Loads a 100x100 bitmap in the background and updates the notification when it
                // arrives; on failure the notification keeps the layout's own photo.
                photoTarget = Glide.with(applicationContext).asBitmap().load(profileIMG)
                    .into(NotificationTarget(this, 100, 100, R.id.photo, notificationView, notification, 1124, null))
            }catch (e: Exception){
                Log.e("BIT", e.message!!)
            }
        }

        // If the process is killed, the same intent is redelivered and the whole setup runs again,
        // including a timer with its full duration.
        return START_REDELIVER_INTENT
    }

    override fun onCreate() {
        super.onCreate()
        // The isRegistered check avoids the exception EventBus throws when the same subscriber is
        // registered twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        // Timer and photo load are cancelled before unregistering, so no callback outlives the
        // service.
        handler.removeCallbacksAndMessages(null)
        photoTarget?.let { Glide.with(applicationContext).clear(it) }
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Only started, never bound.
     */
    override fun onBind(p0: Intent?): IBinder? {
        return null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAcceptRejectEvent(responseData: DirectCallAcceptRejectEvent){
        // An accept event does nothing here, so the notification and service stay until something
        // else stops them; a reject event stops this service and the ringing.
        when(responseData.data.notiType!!){
            ConstantData.NOTIFICATION_ACCEPT_CALL -> {

            }
            ConstantData.NOTIFICATION_REJECT_CALL -> {
                this.stopSelf()
                this.stopService(Intent(this, NotificationSoundService::class.java))
            }
        }
    }

}
