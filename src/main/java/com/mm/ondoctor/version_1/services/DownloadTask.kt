package com.mm.ondoctor.version_1.services

import android.content.Context
import android.os.AsyncTask
import com.mm.ondoctor.version_1.util.CheckForSDCard
import java.io.File
import java.net.URL

/**
 * Starts downloading the call ringtone from `url` as soon as it is built, into the app's external
 * files dir (OnDoctor/doctor_call_ringTone.mp3), where the incoming-call screens read it. Nothing
 * is written without storage or context; a failed download leaves no partial file.
 */
class DownloadTask(context: Context?, url: String) : AsyncTask<String, Void, Boolean>() {

    private val mTarget: File? =
        if (context != null && CheckForSDCard().isSDCardPresent()) {
            context.applicationContext.getExternalFilesDir(null)?.let { File(it, "OnDoctor/doctor_call_ringTone.mp3") }
        } else {
            null
        }

    init {
        if (mTarget != null) execute(url)
    }

    override fun doInBackground(vararg params: String): Boolean {
        val target = mTarget ?: return false
        val part = File(target.parentFile, target.name + ".part")
        return try {
            target.parentFile?.mkdirs()
            URL(params[0]).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
            part.renameTo(target)
        } catch (e: Exception) {
            part.delete()
            false
        }
    }
}
