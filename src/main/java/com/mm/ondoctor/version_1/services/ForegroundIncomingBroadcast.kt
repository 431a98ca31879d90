/*
 * Turns a received incoming-call broadcast into a launch of CallingActivity, waiting three seconds
 * first. Unlike CallService, it copies every caller, timer and meeting extra without checking for
 * it, so a missing string arrives as null, a missing consultant id as -1 and a missing timer as
 * 10. The intent is marked as not already accepted, so the activity opens in its ringing state,
 * and ringing starts just before the activity opens.
 */
package com.mm.ondoctor.version_1.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler

import com.mm.ondoctor.version_2.activities.CallingActivity

class ForegroundIncomingBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val intentDirectCall = Intent(context, CallingActivity::class.java)

            intentDirectCall.putExtra("CALLER_NAME", intent.getStringExtra("CALLER_NAME"))
            intentDirectCall.putExtra("CALL_DATE", intent.getStringExtra("CALL_DATE"))
            intentDirectCall.putExtra("CALLER_PROFILE", intent.getStringExtra("CALLER_PROFILE"))
        intentDirectCall.putExtra("CONSULTANT_ID", intent.getIntExtra("CONSULTANT_ID", -1))
            intentDirectCall.putExtra("IS_ALREADY_ACCEPT", false)
            intentDirectCall.putExtra("CALLING_TIMER", intent.getIntExtra("CALLING_TIMER", 10))

            intentDirectCall.putExtra("MEETING_PASSWORD", intent.getStringExtra("MEETING_PASSWORD"))
            intentDirectCall.putExtra("MEETING_ID", intent.getStringExtra("MEETING_ID"))
            intentDirectCall.putExtra("MEETING_ZAK_TOKEN", intent.getStringExtra("MEETING_ZAK_TOKEN"))

            intentDirectCall.putExtra("ZOOM_SDK_KEY", intent.getStringExtra("ZOOM_SDK_KEY"))
            intentDirectCall.putExtra("ZOOM_SDK_SECRET", intent.getStringExtra("ZOOM_SDK_SECRET"))
            intentDirectCall.putExtra("ZOOM_APP_KEY", intent.getStringExtra("ZOOM_APP_KEY"))
            intentDirectCall.putExtra("ZOOM_APP_SECRET", intent.getStringExtra("ZOOM_APP_SECRET"))

        // A receiver's context is not an activity, so the activity needs its own task.
        intentDirectCall.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // onReceive runs on the main thread, so this Handler posts to the main looper; onReceive
        // returns at once and the runnable fires 3000 ms later.
        val handler  = Handler()
        handler.postDelayed(object : Runnable{
            override fun run() {
                context.startService(NotificationSoundService.newInstance(context))
                context.startActivity(intentDirectCall)
            }
        }, 3000L)

    }
}
