/*
 * Schedules and cancels a wake-up broadcast to AlarmReceiver for a video consultation. The
 * consultant id is the PendingIntent request code, so each id has one alarm, and removeAlarm
 * cancels only what setAlarm scheduled under the same id.
 */
package com.mm.ondoctor.version_1.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.mm.ondoctor.version_1.services.AlarmReceiver
import com.mm.ondoctor.version_2.dataVO.BookingAutoVO
import java.text.SimpleDateFormat
import java.util.Locale

object AlarmUtils {

    fun setAlarm(context: Context, videoListVO: BookingAutoVO) {
        val date = "${videoListVO.meetingDate} ${videoListVO.meetingTime}"
        // hh is the 12-hour clock and a is the AM/PM marker; Locale.ENGLISH lets the marker parse
        // whatever the device language is.
        val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH)
        val result = sdf.parse(date)

        val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.putExtra("CONSULTANT_ID",videoListVO.videoConsultantId)
        intent.putExtra("TITLE",videoListVO.alarmTitle)
        intent.putExtra("DATE",date)

        // FLAG_UPDATE_CURRENT keeps the existing alarm slot for this id but replaces its extras
        // with the new title and date.
        val alarmIntent = PendingIntent.getBroadcast(context, videoListVO.videoConsultantId, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // This fires alarmNotify minutes early; for example, alarmNotify 15 subtracts 15 * 60 *
        // 1000 = 900000 ms from the meeting time.
        val timeInMilliSeconds = result!!.time - (videoListVO.alarmNotify * 60 * 1000)


        // If the alarm service cast fails, nothing is scheduled and no error is raised.
        alarmMgr?.set(AlarmManager.RTC_WAKEUP, timeInMilliSeconds, alarmIntent)
    }

    fun removeAlarm(
        context: Context, videoConsultantId: Int) {
        val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        val intent = Intent(context, AlarmReceiver::class.java)

        val alarmIntent = PendingIntent.getBroadcast(context, videoConsultantId, intent, 0)
        alarmMgr?.cancel(alarmIntent)
    }
}
