/*
 * Shows the call screen for an incoming, outgoing or already accepted consultation and turns the
 * user's answer, decline or hang-up into accept or reject requests through VideoCallPresenter. A
 * successful accept, or an accept pushed over EventBus, is routed by providerType: 1 opens
 * VideoActivity, and 2 joins a Zoom meeting and then opens CustomZoomMeetingActivity. The Zoom
 * join can be started from onCreate, from the accept callbacks, from the SDK init result or from
 * an IDLE meeting status, so joinMeeting guards it with isAlreadyJoined and mJoinedMeetingId. Room
 * data is shared through the static mChatRoomVO, which newIntent sets before launch and
 * showMeetingUI clears after the hand-off. Every presenter result, a reject event, a timeout or an
 * already-handled event ends the screen with finish().
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.CallAcceptRequest
import com.mm.ondoctor.version_1.network.request.RejectCallRequest
import com.mm.ondoctor.version_1.services.CallService
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.AcceptRejectVO
import com.mm.ondoctor.version_2.dataVO.CancelReasonVO
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.event.AlreadyAcceptRejectEvent
import com.mm.ondoctor.version_2.event.CallTimerEvent
import com.mm.ondoctor.version_2.event.DirectCallAcceptRejectEvent
import com.mm.ondoctor.version_2.mvp.presenter.VideoCallPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_2.videochatfeature.VideoActivity
import com.mm.ondoctor.version_2.zoom.initsdk.AuthConstants
import com.mm.ondoctor.version_2.zoom.initsdk.InitAuthSDKCallback
import com.mm.ondoctor.version_2.zoom.initsdk.InitAuthSDKHelper
import com.mm.ondoctor.version_2.zoom.joinmeetingonly.JoinMeetingHelper
import com.sendbird.android.shadow.com.google.gson.Gson

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

import kotlinx.android.synthetic.main.activity_calling.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.ZoomSDK

class CallingActivity : BaseActivity(), ViewInterface.VideoCallResultView, InitAuthSDKCallback,
    MeetingServiceListener {

    companion object {
        const val CALLING_TIMER = "CALLING_TIMER"
        const val CALLER_NAME = "CALLER_NAME"
        const val CALLER_PROFILE = "CALLER_PROFILE"
        const val CALL_DATE = "CALL_DATE"
        const val CONSULTANT_ID = "CONSULTANT_ID"
        const val IS_ALREADY_ACCEPT = "IS_ALREADY_ACCEPT"
        const val IS_CALLING = "IS_CALLING"
        /**
         * Static, so it outlives any single instance: newIntent stores the room here instead of in
         * an extra, onCreate reads its Zoom credentials, and showMeetingUI sets it back to null
         * once the meeting screen is opened.
         */
        private var mChatRoomVO: ChatRoomVO? = null
        /**
         * Puts only the consultant id and the two mode flags into the Intent; callers that also
         * want the name, date, profile or Zoom credentials read in onCreate and initLayout must
         * add those extras themselves.
         */
        fun newIntent(
            context: Context,
            consultantId: Int,
            isAlreadyAccept: Boolean = false,
            isCalling: Boolean = false,
            chatRoomVO: ChatRoomVO? = null
        ): Intent {
            mChatRoomVO = chatRoomVO
            return Intent(context, CallingActivity::class.java).apply {
                putExtra(CONSULTANT_ID, consultantId)
                putExtra(IS_ALREADY_ACCEPT, isAlreadyAccept)
                putExtra(IS_CALLING, isCalling)
            }
        }

        const val ZOOM_SDK_KEY = "ZOOM_SDK_KEY"
        const val ZOOM_SDK_SECRET = "ZOOM_SDK_SECRET"
        const val ZOOM_APP_KEY = "ZOOM_APP_KEY"
        const val ZOOM_APP_SECRET = "ZOOM_APP_SECRET"
        const val MEETING_ID = "MEETING_ID"
        const val MEETING_PASSWORD = "MEETING_PASSWORD"
        const val MEETING_ZAK_TOKEN = "MEETING_ZAK_TOKEN"
    }

    private lateinit var mVideoCallPresenter: VideoCallPresenter
    private var mediaPlayer: MediaPlayer? = null
    private var mPendingMeeting: Boolean = true
    /**
     * Holds -1 until joinMeeting stores the value returned by joinMeetingWithNumber; it is never
     * reset, so after a join that changed it, every later joinMeeting call skips the join branch.
     */
    private var mJoinedMeetingId = -1
    private var isAlreadyJoined = false
    private var mMeetingId = ""
    private var mMeetingPassword = ""
    /**
     * Set when an accept arrives before the Zoom SDK is initialized; onZoomSDKInitializeResult
     * reads it to decide whether to join once initialization finishes.
     */
    private var isInitializeFailed = false
    /**
     * Set by every presenter result callback; once true, onTimerEvent no longer ends the call.
     */
    private var isAlreadyResponse = false
    /**
     * Last payload from DirectCallAcceptRejectEvent; onZoomSDKInitializeResult prefers its meeting
     * id and password over mChatRoomVO.
     */
    private var data: AcceptRejectVO? = null
    private var isAlreadyAccept: Boolean = false
    /**
     * Left empty: this screen shows no progress dialog while presenter requests run.
     */
    override fun onHideProgressDialog() {

    }

    override fun onShowProgressDialog() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calling)


        mVideoCallPresenter = VideoCallPresenter(this)
        Log.d("CALLING_LOG", "Calling Activity")

        // Extras are read first and then overwritten by mChatRoomVO when it is set; its zoomSDKKey
        // and zoomSDKSecret are force-unwrapped, so a room without them throws here.
        AuthConstants.SDK_KEY = intent.getStringExtra(ZOOM_SDK_KEY) ?: ""
        AuthConstants.SDK_SECRET = intent.getStringExtra(ZOOM_SDK_SECRET) ?: ""
        mMeetingId = intent.getStringExtra(MEETING_ID) ?: ""
        mMeetingPassword = intent.getStringExtra(MEETING_PASSWORD) ?: ""
        mChatRoomVO?.let {
            AuthConstants.SDK_KEY = it.zoomSDKKey!!
            AuthConstants.SDK_SECRET = it.zoomSDKSecret!!
            mMeetingId = it.zoomMeetingId
            mMeetingPassword = it.zoomMeetingPassword
        }


        // If the SDK is already up, the join starts at once; otherwise initialization is requested
        // only when both credentials are non-empty, and with isInitializeFailed still false the
        // init result just registers this listener.
        if (ZoomSDK.getInstance().isInitialized) {
            ZoomSDK.getInstance().meetingService!!.addListener(this)
            ZoomSDK.getInstance().meetingSettingsHelper.isCustomizedMeetingUIEnabled = true
            joinMeeting(mMeetingId, mMeetingPassword)

        } else {
            if (AuthConstants.SDK_KEY.isNotEmpty() && AuthConstants.SDK_SECRET.isNotEmpty()) {
                InitAuthSDKHelper.getInstance().initSDK(applicationContext, this)
            }
        }

        initLayout()

        clickEvents()
    }

    private fun initLayout() {
        // Three modes: accepted from a notification (stop the ringing services and send the accept
        // at once), outgoing call (show "calling" and loop the ringtone), or incoming call (show
        // answer and decline and wait for the user).
        if (intent.getBooleanExtra(IS_ALREADY_ACCEPT, false)) {
            isAlreadyAccept = true
            stopService(Intent(this,
                com.mm.ondoctor.version_1.services.CallService::class.java))
            stopService(Intent(this,
                com.mm.ondoctor.version_1.services.NotificationSoundService::class.java))
            fabEndCall.visibility = View.VISIBLE
            tvConnecting.visibility = View.VISIBLE
            btnDecline.visibility = View.GONE
            btnAnswer.visibility = View.GONE
            startVideoCall()
        } else if (intent.getBooleanExtra(IS_CALLING, false)) {
            tvConnecting.text = getString(R.string.calling)
            fabEndCall.visibility = View.VISIBLE
            tvConnecting.visibility = View.VISIBLE
            btnDecline.visibility = View.GONE
            btnAnswer.visibility = View.GONE
            playCallingSound()
        } else {
            fabEndCall.visibility = View.GONE
            tvConnecting.visibility = View.GONE
            btnDecline.visibility = View.VISIBLE
            btnAnswer.visibility = View.VISIBLE
        }

        tvCallerName.text = intent.getStringExtra(CALLER_NAME)
        tvCallDate.text = intent.getStringExtra(CALL_DATE)

        Glide.with(this)
            .load(intent.getStringExtra(CALLER_PROFILE))
            .circleCrop()
            .into(ivProfile)
    }


    private fun playCallingSound() {
        // The ringtone must already exist at OnDoctor/doctor_call_ringTone.mp3 under the app's
        // external files directory; it is exposed through the FileProvider whose authority is the
        // package name plus ".provider", and getUriForFile throws IllegalArgumentException if no
        // such provider covers that path.
        val file =
            File(getExternalFilesDir(null).toString() + "/OnDoctor" + "/doctor_call_ringTone.mp3")
        file.setReadable(true)
        file.setWritable(true)

        val contentUri =
            FileProvider.getUriForFile(
                this,
                applicationContext.packageName.toString() + ".provider",
                file
            )

        val mp = MediaPlayer()
        // prepareAsync returns before the player is ready, so playback is started from the
        // prepared callback.
        mp.setOnPreparedListener { mp_ -> mp_.start() }
        try {
            mp.setDataSource(applicationContext, contentUri)
            mp.prepareAsync()
            mp.isLooping = true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Stored even when setDataSource failed, so releasePlayer can still release it.
        mediaPlayer = mp

    }

    /**
     * stop is only valid in some player states, so its IllegalStateException is caught to make
     * sure release still runs.
     */
    private fun releasePlayer() {
        try {
            mediaPlayer?.stop()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        mediaPlayer?.release()
        // A released player must not be stopped again on a later call
        mediaPlayer = null
    }

    private fun clickEvents() {
        // Declining stops the ringing services, shows "call ended" and sends the reject; the
        // activity closes when the reject result arrives.
        btnDecline.setOnClickListener {
            stopService(Intent(this,
                com.mm.ondoctor.version_1.services.CallService::class.java))
            stopService(Intent(this,
                com.mm.ondoctor.version_1.services.NotificationSoundService::class.java))
            tvConnecting.visibility = View.VISIBLE
            tvConnecting.text = getString(R.string.call_ended)
            endVideoCall()
        }

        btnAnswer.setOnClickListener {
            // Marked accepted before the request is sent, so later Zoom status callbacks and
            // joinMeeting know they may open the meeting UI.
            isAlreadyAccept = true
            stopService(Intent(this,
                com.mm.ondoctor.version_1.services.CallService::class.java))
            stopService(Intent(this,
                com.mm.ondoctor.version_1.services.NotificationSoundService::class.java))
            startVideoCall()
            fabEndCall.visibility = View.VISIBLE
            tvConnecting.visibility = View.VISIBLE
            btnDecline.visibility = View.GONE
            btnAnswer.visibility = View.GONE
        }

        // Hang-up during a call or while ringing out: besides the services it also stops the local
        // looping ringtone before sending the reject.
        fabEndCall.setOnClickListener {
            stopService(Intent(this,
                com.mm.ondoctor.version_1.services.CallService::class.java))
            stopService(Intent(this,
                com.mm.ondoctor.version_1.services.NotificationSoundService::class.java))
            tvConnecting.visibility = View.VISIBLE
            tvConnecting.text = getString(R.string.call_ended)
            releasePlayer()
            endVideoCall()
        }

    }

    /**
     * Hides all three buttons so no second request can be sent while the reject is in flight; the
     * consultant id falls back to -1 when the extra is missing.
     */
    private fun endVideoCall() {
        if (ZoomSDK.getInstance().isInitialized) {
            ZoomSDK.getInstance().meetingService.leaveCurrentMeeting(true)
        }
        btnDecline.visibility = View.GONE
        btnAnswer.visibility = View.GONE
        fabEndCall.visibility = View.GONE
        mVideoCallPresenter.onRejectVideoCallPresenter(
            this,
            VersionModel(
                customerId = PreferenceUtils.getCustomerId(),
                sessionId = PreferenceUtils.getSessionId(),
                versionName = Constants.currentVersion,
                deviceType = 1,
                languageCode = Constants.languageCode
            ),
            RejectCallRequest(
                videoConsultantId = intent.getIntExtra(CONSULTANT_ID, -1)
            )
        )
    }

    /**
     * Sends the accept for the same consultant id; the routing to a call screen happens in
     * onVideoCallAcceptResultSuccess.
     */
    private fun startVideoCall() {
        mVideoCallPresenter.onAcceptVideoCallPresenter(
            this,
            VersionModel(
                customerId = PreferenceUtils.getCustomerId(),
                sessionId = PreferenceUtils.getSessionId(),
                versionName = Constants.currentVersion,
                deviceType = 1,
                languageCode = Constants.languageCode
            ),
            CallAcceptRequest(
                videoConsultantId = intent.getIntExtra(CONSULTANT_ID, -1),
            )
        )
    }

    /**
     * Left empty: this screen never starts a call itself.
     */
    override fun onVideoCallStartResultSuccess(response: ChatRoomVO) {

    }

    override fun onVideoCallStartResultFail(message: String, isNeedAction: Boolean) {
    }

    /**
     * Stores the response in the shared mChatRoomVO so showMeetingUI and onZoomSDKInitializeResult
     * can use it; for example providerType 2 with the SDK ready calls joinMeeting with the
     * response's Zoom id and password.
     */
    override fun onVideoCallAcceptResultSuccess(response: ChatRoomVO) {
        isAlreadyResponse = true
        CallService.isAlreadyAcceptOrReject = true
        mChatRoomVO = response
        if (response.providerType == 1) {
            startActivity(Intent(this, VideoActivity::class.java).apply {
                putExtra("DATA", Gson().toJson(response))
                putExtra("NAME", response.doctorName)
                putExtra("ROOM", response.meetingId)
                putExtra("TOKEN", response.meetingToken)
            })
            finish()
        } else if (response.providerType == 2) {

            // If the SDK is not ready, the flag makes onZoomSDKInitializeResult join once
            // initialization succeeds, using data when an event set it and mChatRoomVO otherwise.
            if (ZoomSDK.getInstance().isInitialized) {
                isAlreadyAccept = true
                joinMeeting(response.zoomMeetingId, response.zoomMeetingPassword)
            } else {
                isInitializeFailed = true
                InitAuthSDKHelper.getInstance().initSDK(this, this)
            }

        }
    }

    /**
     * Every accept or reject result, success or failure, marks the call as handled for CallService
     * and closes the screen.
     */
    override fun onVideoCallAcceptResultFail(message: String) {
        isAlreadyResponse = true
        CallService.isAlreadyAcceptOrReject = true
        finish()
    }

    override fun onVideoCallRejectResultSuccess(response: String) {
        isAlreadyResponse = true
        CallService.isAlreadyAcceptOrReject = true
        finish()
    }

    override fun onVideoCallRejectResultFail(message: String) {
        isAlreadyResponse = true
        CallService.isAlreadyAcceptOrReject = true
        finish()
    }

    /**
     * Registered only between onStart and onStop, so accept, reject and timer events posted while
     * the screen is stopped are not delivered here.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Handles an accept or reject made on the other side; the looping ringtone is released before
     * either branch runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAcceptRejectEvent(event: DirectCallAcceptRejectEvent) {
        CallService.isAlreadyAcceptOrReject = true
        releasePlayer()

        data = event.data
        if (data!!.notiType == ConstantData.NOTIFICATION_ACCEPT_CALL) {
            // The VideoActivity route uses the room from mChatRoomVO rather than the event
            // payload; if mChatRoomVO is null nothing is opened and the screen stays.
            if (data!!.providerType.toInt() == 1) {
                mChatRoomVO?.let {
                    startActivity(Intent(this, VideoActivity::class.java).apply {
                        putExtra("DATA", Gson().toJson(it))
                        putExtra("NAME", it.doctorName)
                        putExtra("ROOM", it.meetingId)
                        putExtra("TOKEN", it.meetingToken)
                    })
                    finish()
                }
            } else if (data!!.providerType.toInt() == 2) {
                // No initialization is started here; setting the flag only lets a later init
                // result join using data.
                if (ZoomSDK.getInstance().isInitialized) {
                    isAlreadyAccept = true
                    joinMeeting(data!!.zoomMeetingId, data!!.zoomMeetingPassword)
                } else {
                    isInitializeFailed = true
                }
            }
        } else if (data!!.notiType == ConstantData.NOTIFICATION_REJECT_CALL) {
            if (ZoomSDK.getInstance().isInitialized) {
                ZoomSDK.getInstance().meetingService.leaveCurrentMeeting(true)
            }
            tvConnecting.text = data!!.description
            stopService(Intent(applicationContext,
                com.mm.ondoctor.version_1.services.CallService::class.java))
            stopService(Intent(applicationContext,
                com.mm.ondoctor.version_1.services.NotificationSoundService::class.java))

            Handler().postDelayed({
                finish()
            }, 1500)
        }
    }

    /**
     * Joins at most once: the first call with isAlreadyJoined false and mJoinedMeetingId -1 starts
     * the join. Later calls, such as the one from an IDLE status, fall to the else branch and open
     * the meeting UI only if the call was accepted.
     */
    private fun joinMeeting(meetingId: String, meetingPw: String) {
        if (isAlreadyJoined.not() && mJoinedMeetingId == -1) {
            isAlreadyJoined = true
            ZoomSDK.getInstance().meetingService?.addListener(this)
            ZoomSDK.getInstance().meetingSettingsHelper.isCustomizedMeetingUIEnabled = true
            // The customer's name is force-unwrapped as the display name, so a stored customer
            // without a name throws here.
            mJoinedMeetingId = JoinMeetingHelper.getInstance().joinMeetingWithNumber(
                this,  // context
                meetingId,  // meetingNumber
                meetingPw,
                false,
                PreferenceUtils.getCustomer().name!!
            )

        } else {
            if (isAlreadyAccept && mJoinedMeetingId != -1) {
                showMeetingUI()
            }
        }
    }

    /**
     * Timeout for an unanswered call: it only acts while no presenter result has arrived, showing
     * "call ended" for 1.5 seconds before closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimerEvent(event: CallTimerEvent) {
        if (isAlreadyResponse.not()) {
            releasePlayer()
            tvConnecting.text = getString(R.string.call_ended)
            Handler().postDelayed({
                finish()
            }, 1500)
        }
    }

    /**
     * The call was already handled elsewhere, so the screen just closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlreadyAcceptRejectEvent(event: AlreadyAcceptRejectEvent) {
        finish()
    }


    /**
     * Resets the join and accept flags and frees the ringtone; the listener is removed only while
     * the SDK is initialized, because meetingService is used only then.
     */
    override fun onDestroy() {
        if (ZoomSDK.getInstance().isInitialized)
            ZoomSDK.getInstance().meetingService.removeListener(this)
        isAlreadyJoined = false
        isAlreadyAccept = false
        releasePlayer()
        super.onDestroy()
    }


    private val TAG = "EXPIRE"
    /**
     * The error codes are ignored; isInitialized is checked instead, and each failed result starts
     * another initialization. The first two branches join the pending meeting from data or
     * mChatRoomVO, and the last only registers this listener and enables the custom meeting UI.
     */
    override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {
        if (isInitializeFailed && data != null) {
            if (ZoomSDK.getInstance().isInitialized) {
                joinMeeting(data!!.zoomMeetingId, data!!.zoomMeetingPassword)
                isInitializeFailed = false
            } else {
                isInitializeFailed = true
                InitAuthSDKHelper.getInstance().initSDK(applicationContext, this)
            }
        } else if (isInitializeFailed && mChatRoomVO != null) {
            if (ZoomSDK.getInstance().isInitialized) {
                joinMeeting(mChatRoomVO!!.zoomMeetingId, mChatRoomVO!!.zoomMeetingPassword)
                isInitializeFailed = false
            } else {
                isInitializeFailed = true
                InitAuthSDKHelper.getInstance().initSDK(applicationContext, this)
            }
        } else {
            if (ZoomSDK.getInstance().isInitialized) {
                ZoomSDK.getInstance().meetingService?.addListener(this)
                ZoomSDK.getInstance().meetingSettingsHelper.isCustomizedMeetingUIEnabled = true
                isInitializeFailed = false
            } else {
                isInitializeFailed = true
                InitAuthSDKHelper.getInstance().initSDK(applicationContext, this)
            }
        }
    }

    /**
     * Only logged; an expired token does not end the call screen.
     */
    override fun onZoomAuthIdentityExpired() {

        Log.d(TAG, "TOKEN EXPIRED")
    }

    override fun onMeetingStatusChanged(
        meetingStatus: MeetingStatus?,
        errorCode: Int,
        internalErrorCode: Int
    ) {

        // Error code 4: the client is incompatible with the meeting
        if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED && errorCode == 4) {
            Toast.makeText(this, "Version of ZoomSDK is too low!", Toast.LENGTH_LONG).show()
        }

        // IDLE starts the join with the id and password read in onCreate; the guard in joinMeeting
        // keeps repeated IDLE reports from joining again.
        if (meetingStatus == MeetingStatus.MEETING_STATUS_IDLE) {
            joinMeeting(mMeetingId, mMeetingPassword)
        }

        Log.d("ZOOM_MEETING_STATE", meetingStatus.toString())

        // Any non-IDLE status after an accepted join hands off to the meeting screen, for example
        // a connecting status right after joinMeetingWithNumber.
        if (isAlreadyAccept && mJoinedMeetingId != -1 && meetingStatus != MeetingStatus.MEETING_STATUS_IDLE) {
            showMeetingUI()
        }

    }

    /**
     * Acts only while mChatRoomVO is set; clearing it, and the flags, turns later status callbacks
     * into no-ops before the activity finishes.
     */
    private fun showMeetingUI() {
        mChatRoomVO?.let {
            startActivity(CustomZoomMeetingActivity.newIntent(this, it))
            mChatRoomVO = null
            isAlreadyJoined = false
            isAlreadyAccept = false
            finish()
        }
    }

    /**
     * Cancel-reason and cancel-booking results are part of the presenter's view interface but have
     * no use on this screen, so they are left empty.
     */
    override fun onCancelReasonResultSuccess(response: List<CancelReasonVO>) {

    }

    override fun onCancelReasonResultFail(message: String) {

    }

    override fun onCancelBookingResultSuccess(response: String) {

    }

    override fun onCancelBookingResultFail(message: String) {

    }
}
