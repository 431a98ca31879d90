/*
 * Handles Firebase Cloud Messaging token refreshes and data pushes for the app. onMessageReceived
 * hands Beltabex chat pushes to that library. Every other push is routed by its "notiType" value:
 * dataJson turns the map into JSON and Gson parses it into a value object for that type. The
 * result is then shown with sendNotification, posted on EventBus, or turned into an incoming call
 * by callNotification. Each parsed object is kept in a field, and sendNotification picks the field
 * by the same notiType text to attach it to the tap Intent, so a branch must assign its field
 * before calling sendNotification.
 */
package com.mm.ondoctor.version_1.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.beltabex.mobicomkit.Beltabex
import com.beltabex.mobicomkit.BeltabexClient
import com.beltabex.mobicomkit.api.account.register.RegisterUserClientService
import com.beltabex.mobicomkit.api.account.user.MobiComUserPreference
import com.beltabex.mobicomkit.api.notification.MobiComPushReceiver
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.util.AlarmUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ArticleNotificationVO
import com.mm.ondoctor.version_1.vos.CommentNotiVO
import com.mm.ondoctor.version_1.vos.ReplyCommentNotiVO
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.dataVO.AcceptRejectVO
import com.mm.ondoctor.version_2.dataVO.DirectCallVO
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.dataVO.HospitalVideoChatConfirmNotiVO
import com.mm.ondoctor.version_2.dataVO.NotificationDefaultVO
import com.mm.ondoctor.version_2.dataVO.NotificationFromPortalVO
import com.mm.ondoctor.version_2.dataVO.NotificationLikeArticleVO
import com.mm.ondoctor.version_2.dataVO.NotificationLikeCommentVO
import com.mm.ondoctor.version_2.dataVO.PatientIInfoNotiVO
import com.mm.ondoctor.version_2.dataVO.PaymentNotiVO
import com.mm.ondoctor.version_2.dataVO.VideoChatConfirmNotiVO
import com.mm.ondoctor.version_2.event.DirectCallAcceptRejectEvent
import com.mm.ondoctor.version_2.event.HomeScreenRefreshEvent
import com.mm.ondoctor.version_2.event.NewCallEvent
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.event.PatientInfoForVideoChatEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OnDoctorMessagingService : FirebaseMessagingService() {

    /**
     * Each field holds the last payload parsed for its type and is read back by sendNotification
     * through the notiType switch. Fields start as default-constructed objects, so the first use
     * of a type sees empty values until its branch runs.
     */
    private var articleNotificationVO=ArticleNotificationVO()
    private  var commentNotificationVO=CommentNotiVO()
    private  var replyCommentNotificationVO=ReplyCommentNotiVO()
    private  var mPaymentNotiVO=PaymentNotiVO()
    private  var mVideoChatConfirmNotiVO=VideoChatConfirmNotiVO()
    private  var mHospitalVideoChatConfirmNotiVO=HospitalVideoChatConfirmNotiVO()
    private  var mDirectCallVO=DirectCallVO()
    private  var mNotificationFromPortalVO=NotificationFromPortalVO()
    private  var mNotificationDefaultVO=NotificationDefaultVO()
    private  var mNotificationLikeCommentVO=NotificationLikeCommentVO()
    private  var mNotificationLikeArticleVO=NotificationLikeArticleVO()

    override fun onNewToken(registrationId: String) {
        super.onNewToken(registrationId)

        // for  beltabex

        Beltabex.getInstance(this).deviceRegistrationId = registrationId
        val mobiComUserPreference = MobiComUserPreference.getInstance(this)
        // The token is always stored on the Beltabex instance. The server is told only for a
        // registered user, and a failed update is just logged.
        if (mobiComUserPreference.isRegistered) {
            try {
                // Runs only for a registered user, so a token that arrives before registration is
                // kept on the Beltabex instance and is not sent here.
                RegisterUserClientService(this).updatePushNotificationId(registrationId)
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Only the data map is read, so a push whose data map is empty does nothing here. notiType is
     * matched as text, and a missing key gives null, which falls to the else branch. For example,
     * data {"notiType":"3","title":"T","comment":"C"} goes through dataJson into CommentNotiVO and
     * then to sendNotification("T", "C", "3").
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {

            // Beltabex chat pushes are handed to the library and never reach the notiType switch.
            if (MobiComPushReceiver.isMobiComPushNotification(remoteMessage.data)) {
                MobiComPushReceiver.processMessageAsync(this, remoteMessage.data)
                return
            }

            // Logged at error level for every routed push, and prints "null" when the key is
            // absent.
            Log.e("NOTI_TYPE", "${remoteMessage.data["notiType"]}")

            // handle message
            when(remoteMessage.data["notiType"]){
                "1" -> {
                    // Each branch rebuilds JSON from the whole map, so Gson sees list values as
                    // arrays rather than strings.
                    val obj = dataJson(remoteMessage.data)
                    try {
                        articleNotificationVO = Gson().fromJson(obj, ArticleNotificationVO::class.java)
                        // The third argument is the parsed object's notiType turned back into
                        // text. sendNotification switches on it to choose which field to attach,
                        // so for this branch it must read "1".
                        sendNotification(articleNotificationVO.title, articleNotificationVO.description, articleNotificationVO.notiType.toString())
                    } catch (e: JsonSyntaxException) {
                        // malformed payload is ignored
                    }
                }

                "3" -> {
                    val obj = dataJson(remoteMessage.data)
                    try {
                        commentNotificationVO = Gson().fromJson(obj, CommentNotiVO::class.java)
                        sendNotification(commentNotificationVO.title, commentNotificationVO.comment, commentNotificationVO.notiType.toString())
                    } catch (e: JsonSyntaxException) {
                        // malformed payload is ignored
                    }
                }

                "4" -> {
                    val obj = dataJson(remoteMessage.data)
                    try {
                        replyCommentNotificationVO = Gson().fromJson(obj, ReplyCommentNotiVO::class.java)
                        // Reply pushes use the original comment as the title and the reply as the
                        // body.
                        sendNotification(replyCommentNotificationVO.comment, replyCommentNotificationVO.reply, replyCommentNotificationVO.notiType.toString())
                    } catch (e: JsonSyntaxException) {
                        // malformed payload is ignored
                    }
                }

                "5" -> {
                    val obj = dataJson(remoteMessage.data)
                    try {
                        mNotificationLikeCommentVO = Gson().fromJson(obj, NotificationLikeCommentVO::class.java)
                        sendNotification(mNotificationLikeCommentVO.title, mNotificationLikeCommentVO.comment, mNotificationLikeCommentVO.notiType.toString())
                    } catch (e: JsonSyntaxException) {
                        // malformed payload is ignored
                    }
                }

                "6" -> {
                    val obj = dataJson(remoteMessage.data)
                    try {
                        mNotificationLikeArticleVO = Gson().fromJson(obj, NotificationLikeArticleVO::class.java)
                        // Like-article pushes take their body from message, while like-comment
                        // pushes use comment.
                        sendNotification(mNotificationLikeArticleVO.title, mNotificationLikeArticleVO.message, mNotificationLikeArticleVO.notiType.toString())
                    } catch (e: JsonSyntaxException) {
                        // malformed payload is ignored
                    }
                }

                "7" -> {
                    val obj = dataJson(remoteMessage.data)
                    try {
                        // A portal message sets the update message count to 1. A failure there is
                        // only printed, and the event and notification still follow.
                        mNotificationFromPortalVO = Gson().fromJson(obj, NotificationFromPortalVO::class.java)
                        try {
                            PreferenceUtils.setUpdateMessageCount(1)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // A sticky post keeps the latest NotiCountEvent, so a subscriber that
                        // registers later still receives it.
                        EventBus.getDefault().postSticky(NotiCountEvent(EmptyVO()))
                        sendNotification(mNotificationFromPortalVO.title, mNotificationFromPortalVO.message, mNotificationFromPortalVO.notiType.toString())
                    } catch (e: JsonSyntaxException) {
                        // malformed payload is ignored
                    }
                }

                "8" -> {
                    val obj = dataJson(remoteMessage.data)
                    try {
                        mPaymentNotiVO = Gson().fromJson(obj, PaymentNotiVO::class.java)
                        sendNotification(mPaymentNotiVO.title, mPaymentNotiVO.description, mPaymentNotiVO.notiType.toString())
                    } catch (e: JsonSyntaxException) {
                        // malformed payload is ignored
                    }
                }

                "9" -> {
                    val obj = dataJson(remoteMessage.data)
                    try {
                        mVideoChatConfirmNotiVO = Gson().fromJson(obj, VideoChatConfirmNotiVO::class.java)

                        // A plain post reaches only subscribers registered at this moment. The
                        // refresh event goes out before the notification is shown.
                        EventBus.getDefault().post(HomeScreenRefreshEvent())
                        sendNotification(mVideoChatConfirmNotiVO.title, mVideoChatConfirmNotiVO.description, mVideoChatConfirmNotiVO.notiType.toString())
                    } catch (e: JsonSyntaxException) {
                        // malformed payload is ignored
                    }
                }

                "10" -> {
                    val obj = dataJson(remoteMessage.data)
                    try {
                        // Type 10 shows no notification. The patient info is only delivered as an
                        // event, so it is kept in a local value rather than a field.
                        val mPatientIInfoNotiVO = Gson().fromJson(obj, PatientIInfoNotiVO::class.java)

                        EventBus.getDefault().post(PatientInfoForVideoChatEvent(mPatientIInfoNotiVO))
                    } catch (e: JsonSyntaxException) {
                        // malformed payload is ignored
                    }
                }

                "11" -> {
                    val obj = dataJson(remoteMessage.data)
                    try {
                        mHospitalVideoChatConfirmNotiVO = Gson().fromJson(obj, HospitalVideoChatConfirmNotiVO::class.java)

                        EventBus.getDefault().post(HomeScreenRefreshEvent())
                        sendNotification(mHospitalVideoChatConfirmNotiVO.title, mHospitalVideoChatConfirmNotiVO.description, mHospitalVideoChatConfirmNotiVO.notiType.toString())
                    } catch (e: JsonSyntaxException) {
                        // malformed payload is ignored
                    }
                }

                //Video Calling Notification
                ConstantData.NOTIFICATION_DIRECT_CALL -> {
                    // callNotification needs videoConsultantId to be present and numeric text.
                    // Here only JsonSyntaxException is caught and logged. NewCallEvent is posted
                    // after the call UI has been started.
                    val obj = dataJson(remoteMessage.data)
                    try {
                        mDirectCallVO = Gson().fromJson(obj, DirectCallVO::class.java)
                        callNotification(mDirectCallVO)
                        EventBus.getDefault().post(NewCallEvent())
                    } catch (e: JsonSyntaxException) {
                        Log.e("TAG", "${e.message}")
                    }
                }

                ConstantData.NOTIFICATION_ACCEPT_CALL -> {
                    val obj = dataJson(remoteMessage.data)
                    try {
                        // An accept only posts the event. No service is stopped and no
                        // notification is shown.
                        val mAcceptRejectVO = Gson().fromJson(obj, AcceptRejectVO::class.java)
                        EventBus.getDefault().post(DirectCallAcceptRejectEvent(mAcceptRejectVO))
                    } catch (e: JsonSyntaxException) {
                        Log.e("TAG", "${e.message}")
                    }
                }

                ConstantData.NOTIFICATION_REJECT_CALL -> {
                    val obj = dataJson(remoteMessage.data)
                    try {
                        val mAcceptRejectVO = Gson().fromJson(obj, AcceptRejectVO::class.java)
                        // Both services are stopped before subscribers learn of the rejection.
                        // CallService is the one callNotification starts when the app is in the
                        // background.
                        stopService(Intent(applicationContext, CallService::class.java))
                        stopService(Intent(applicationContext, NotificationSoundService::class.java))
                        EventBus.getDefault().post(DirectCallAcceptRejectEvent(mAcceptRejectVO))
                    } catch (e: JsonSyntaxException) {
                        // malformed payload is ignored
                    }
                }

                "15" -> {
                    val obj = dataJson(remoteMessage.data)
                    try {
                        // Type 15 reuses the type 9 class and field. Besides the refresh and
                        // notification, it also clears a scheduled alarm.
                        mVideoChatConfirmNotiVO = Gson().fromJson(obj, VideoChatConfirmNotiVO::class.java)
                        EventBus.getDefault().post(HomeScreenRefreshEvent())
                        sendNotification(mVideoChatConfirmNotiVO.title, mVideoChatConfirmNotiVO.description, mVideoChatConfirmNotiVO.notiType.toString())

                        // The alarm is looked up by the consultation id as an Int, so
                        // videoConsultantId must be present and numeric. Clearing happens after
                        // the notification is posted.
                        AlarmUtils.removeAlarm(this,mVideoChatConfirmNotiVO.videoConsultantId!!.toInt())
                    } catch (e: JsonSyntaxException) {
                        // malformed payload is ignored
                    }
                }

                else -> {
                    // Any notiType not listed, including a missing one, is parsed as
                    // NotificationDefaultVO and shown with title and body.
                    val obj = dataJson(remoteMessage.data)
                    try {
                        mNotificationDefaultVO = Gson().fromJson(obj, NotificationDefaultVO::class.java)
                        sendNotification(mNotificationDefaultVO.title, mNotificationDefaultVO.body, mNotificationDefaultVO.notiType.toString())
                    } catch (e: JsonSyntaxException) {
                        // malformed payload is ignored
                    }
                }
            }
        }
    }

    /**
     * The data map as JSON for Gson. Nested lists arrive as quoted strings and become real JSON
     * arrays: {"ids":"[\"1\",\"2\"]"} becomes {"ids":["1","2"]}. Other values keep their quotes
     * and backslashes.
     */
    private fun dataJson(data: Map<String, String>): String = JSONObject(data.mapValues { (_, value) ->
        if (value.startsWith("[")) try { JSONArray(value) } catch (e: JSONException) { value } else value
    }).toString()

    /**
     * Builds a notification on the default channel and attaches a MainActivityV2 Intent carrying
     * the matching stored payload. It creates the channel on Oreo and later, then posts the
     * notification. Every caller passes all three arguments, so the empty-text defaults are not
     * used by the code shown.
     */
    private fun sendNotification(messageTitle: String? = "", messageBody: String? = "", notitype: String) {
        // The millisecond clock is cut to its low 32 bits, so the id can be negative. Two
        // notifications built in the same millisecond share an id, and the second replaces the
        // first.
        val notificationId = System.currentTimeMillis().toInt()

        // The channel id comes from the same string resource that the channel is created with
        // below. The two must stay equal or the notification is posted to a channel that was never
        // created.
        val notificationBuilder = NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
            .setSmallIcon(R.drawable.logo_notification)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.logo_notification))
            .setContentTitle(messageTitle)
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))// small icon background color
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setOngoing(false)

        val intent = Intent(this, MainActivityV2::class.java)
        // Together, NEW_TASK and CLEAR_TASK make a tap clear the app's current task and start
        // MainActivityV2 as its new root.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // message_json carries the notiType text, not JSON. The activity reads this together with
        // fromApp and the bundle.
        intent.putExtra("message_json", notitype)
        intent.putExtra("fromApp", true)
        // This switch picks the stored object for the type and wraps it in a Bundle under
        // "notificationData", which is also the extra's key. putSerializable requires each value
        // object to be Serializable.
        when(notitype){
            "1" -> {
                val packageBundle = Bundle()
                packageBundle.putSerializable("notificationData", articleNotificationVO)
                intent.putExtra("notificationData", packageBundle)
            }
            "3" -> {
                val packageBundle = Bundle()
                packageBundle.putSerializable("notificationData", commentNotificationVO)
                intent.putExtra("notificationData", packageBundle)
            }
            "4" -> {
                val packageBundle = Bundle()
                packageBundle.putSerializable("notificationData", replyCommentNotificationVO)
                intent.putExtra("notificationData", packageBundle)
            }
            "5" -> {
                val packageBundle = Bundle()
                packageBundle.putSerializable("notificationData", mNotificationLikeCommentVO)
                intent.putExtra("notificationData", packageBundle)
            }
            "6" -> {
                val packageBundle = Bundle()
                // Type 6 also repeats fromApp inside the bundle, in addition to the Intent extra.
                packageBundle.putBoolean("fromApp", true)
                packageBundle.putSerializable("notificationData", mNotificationLikeArticleVO)
                intent.putExtra("notificationData", packageBundle)
            }
            "7" -> {
                val packageBundle = Bundle()
                packageBundle.putSerializable("notificationData", mNotificationFromPortalVO)
                intent.putExtra("notificationData", packageBundle)
            }
            "8" -> {
                val packageBundle = Bundle()
                packageBundle.putSerializable("notificationData", mPaymentNotiVO)
                // The payment event is posted here, while the notification is being built, using
                // the object parsed in branch 8.
                EventBus.getDefault().post(PaymentSuccessEvent(mPaymentNotiVO))
            }
            "9" -> {
                val packageBundle = Bundle()
                packageBundle.putSerializable("notificationData", mVideoChatConfirmNotiVO)
                intent.putExtra("notificationData", packageBundle)
            }
            "11" -> {
                val packageBundle = Bundle()
                packageBundle.putSerializable("notificationData", mHospitalVideoChatConfirmNotiVO)
                intent.putExtra("notificationData", packageBundle)
            }
            else -> {
                val packageBundle = Bundle()
                packageBundle.putSerializable("notificationData", mNotificationDefaultVO)
                intent.putExtra("notificationData", packageBundle)
            }
        }

        try {
            // A tap target is attached only while no Beltabex video call is running; during a call
            // the notification opens nothing.
            if (!BeltabexClient.beltabexClient.videoCallStatus){
                // The notification id is the request code, so each notification keeps its own
                // PendingIntent and extras, since extras don't count when matching.
                notificationBuilder.setContentIntent(PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT))
            }
        } catch (e: Exception) {
            // If reading the call status throws, the notification still gets a tap target that
            // opens the app.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT))
        }

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = getString(R.string.default_notification_channel_id)
            // The description reuses the channel id text, and the visible channel name is the
            // package name.
            val channelDescription = getString(R.string.default_notification_channel_id)

            // IMPORTANCE_HIGH lets the notification appear as heads-up. Creating a channel that
            // already exists does not change its importance or the user's settings, so repeating
            // this on every notification is allowed.
            val channel = NotificationChannel(channelId, "com.mm.ondoctor", NotificationManager.IMPORTANCE_HIGH).apply {
                description = channelDescription
            }

            getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }

        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Posting under the millisecond id leaves earlier notifications in place unless the ids
        // collide.
        manager.notify(notificationId, notificationBuilder.build())
    }

    /**
     * Starts incoming-call handling in one of two ways. If the app is in the foreground, it
     * broadcasts to ForegroundIncomingBroadcast. Otherwise it starts CallService as a foreground
     * service. Both intents carry the same extra keys, which the receiver and the service must
     * read by exactly these names.
     */
    private fun callNotification(mDirectCallVO: DirectCallVO) {
        if(AppLifecycleObserver.isForeground){
            Log.d("CALLING_LOG", "Call Foreground")
            val intent2 = Intent(this, ForegroundIncomingBroadcast::class.java)
            intent2.putExtra("CALLER_NAME", mDirectCallVO.title)
            intent2.putExtra("CALL_DATE", mDirectCallVO.description)
            intent2.putExtra("CALLER_PROFILE", mDirectCallVO.doctorProfileImage)
            // videoConsultantId must be present and numeric text. Null fails at !! and non-numeric
            // text fails in parseInt, and neither error is a JsonSyntaxException.
            intent2.putExtra("CONSULTANT_ID",  Integer.parseInt(mDirectCallVO.videoConsultantId!!))
            intent2.putExtra("CALLING_TIMER", mDirectCallVO.callingTimer)
            intent2.putExtra("MEETING_PASSWORD", mDirectCallVO.zoomMeetingPassword)
            intent2.putExtra("MEETING_ID", mDirectCallVO.zoomMeetingId)
            intent2.putExtra("MEETING_ZAK_TOKEN", mDirectCallVO.zaKToken)
            intent2.putExtra("ZOOM_SDK_KEY", mDirectCallVO.zoomSDKKey)
            intent2.putExtra("ZOOM_SDK_SECRET", mDirectCallVO.zoomSDKSecret)

            intent2.putExtra("ZOOM_APP_KEY", mDirectCallVO.zoomAppKey)
            intent2.putExtra("ZOOM_APP_SECRET", mDirectCallVO.zoomAppSecret)
            // An explicit broadcast to the receiver class, delivered only while the app is
            // visible.
            sendBroadcast(intent2)
        }else{
            Log.d("CALLING_LOG", "Call Background")
            val intent2 = Intent(this, CallService::class.java)
            intent2.putExtra("CALLER_NAME", mDirectCallVO.title)
            intent2.putExtra("CALL_DATE", mDirectCallVO.description)
            intent2.putExtra("CALLER_PROFILE", mDirectCallVO.doctorProfileImage)
            // Same parse as the foreground path, so the same precondition on videoConsultantId
            // applies.
            intent2.putExtra("CONSULTANT_ID",  Integer.parseInt(mDirectCallVO.videoConsultantId!!))
            intent2.putExtra("CALLING_TIMER", mDirectCallVO.callingTimer)
            intent2.putExtra("MEETING_PASSWORD", mDirectCallVO.zoomMeetingPassword)
            intent2.putExtra("MEETING_ID", mDirectCallVO.zoomMeetingId)
            intent2.putExtra("MEETING_ZAK_TOKEN", mDirectCallVO.zaKToken)
            intent2.putExtra("ZOOM_SDK_KEY", mDirectCallVO.zoomSDKKey)
            intent2.putExtra("ZOOM_SDK_SECRET", mDirectCallVO.zoomSDKSecret)

            intent2.putExtra("ZOOM_APP_KEY", mDirectCallVO.zoomAppKey)
            intent2.putExtra("ZOOM_APP_SECRET", mDirectCallVO.zoomAppSecret)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Oreo and later, a service started this way must call startForeground within a
                // few seconds or the system stops the app.
                startForegroundService(intent2)
            } else {
                // Below Oreo, ContextCompat falls back to a plain startService.
                ContextCompat.startForegroundService(this, intent2)
            }
        }
    }



}
