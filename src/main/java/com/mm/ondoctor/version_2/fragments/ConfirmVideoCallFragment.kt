/*
 * Shows the patient's confirmed video consultations in a list and handles the actions on a row:
 * opening the medical record, placing a call, cancelling with a reason, and joining a video room.
 * Each action goes through one of two presenters. The presenters report back through the result
 * callbacks here, which open a calling, Twilio room or Zoom meeting screen, or show error dialogs.
 * Each resume fetches the list again, which re-arms a minute countdown on the first row, and also
 * makes sure the Zoom SDK is initialized and this fragment listens to its meeting events.
 * mChatRoomVO carries the chosen room from a tap to its later callbacks and is saved across
 * re-creation.
 */
package com.mm.ondoctor.version_2.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.CancelBookingSubmitDelegate
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.CallStartRequest
import com.mm.ondoctor.version_1.network.request.CancelBookingRequest
import com.mm.ondoctor.version_1.network.request.VideoChatStartRequest
import com.mm.ondoctor.version_1.network.request.VideoConsultantBookingListRequest
import com.mm.ondoctor.version_1.util.AlarmUtils
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.activities.CallingActivity
import com.mm.ondoctor.version_2.activities.CustomZoomMeetingActivity
import com.mm.ondoctor.version_2.activities.VideoMedicalRecordActivity
import com.mm.ondoctor.version_2.adapter.VideoCallPendingAdapter
import com.mm.ondoctor.version_2.dataVO.CancelReasonVO
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate
import com.mm.ondoctor.version_2.delegates.VideoCallPagerDelegate
import com.mm.ondoctor.version_2.delegates.VideoConfirmDelegate
import com.mm.ondoctor.version_2.dialog.CancelReasonDialog
import com.mm.ondoctor.version_2.dialog.ConfirmationPermissionRequestDialog
import com.mm.ondoctor.version_2.mvp.presenter.VideoCallPresenter
import com.mm.ondoctor.version_2.mvp.presenter.VideoChatRoomListPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_2.videochatfeature.VideoActivity
import com.mm.ondoctor.version_2.zoom.initsdk.AuthConstants
import com.mm.ondoctor.version_2.zoom.initsdk.InitAuthSDKCallback
import com.mm.ondoctor.version_2.zoom.initsdk.InitAuthSDKHelper
import com.mm.ondoctor.version_2.zoom.joinmeetingonly.JoinMeetingHelper
import com.sendbird.android.shadow.com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_video_call_pending.view.*

import us.zoom.sdk.MeetingError
import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.ZoomSDK

/**
 * One instance serves as the view for both presenters, the row delegate for the adapter, the
 * delegate for the permission and cancel-reason dialogs, and the Zoom init and meeting listener.
 * Because the only constructor parameter has a default, Kotlin also emits a no-argument
 * constructor, which the system needs to re-create the fragment.
 */
class ConfirmVideoCallFragment(delegate : VideoCallPagerDelegate? = null)  : Fragment(),
    VideoConfirmDelegate, ViewInterface.VideoChatRoomListResultView, ViewInterface.VideoCallResultView,
    PermissionRequestDelegate, InitAuthSDKCallback, MeetingServiceListener, CancelBookingSubmitDelegate {
    lateinit var delegate : VideoCallPagerDelegate
    init {
        // Only a non-null argument is stored, so after re-creation the lateinit stays unset and
        // onAttach can detect that through isInitialized.
        if (delegate != null) this.delegate = delegate
    }
    /**
     * First row of the last loaded list; its Zoom key and secret are copied into AuthConstants.
     */
    private lateinit var mChatRoom : ChatRoomVO
    private lateinit var mVideoChatRoomListPresenter: VideoChatRoomListPresenter
    private lateinit var mVideoCallPresenter: VideoCallPresenter
    private lateinit var mVideoCallPendingAdapter:VideoCallPendingAdapter
    lateinit var mView: View
    private var pd: AlertDialog? = null
    /**
     * Built once in initLayout and reused for every list reload, including the one after a
     * successful cancel.
     */
    lateinit var request:VideoConsultantBookingListRequest
    /**
     * Counts permission rounds that ended with a permanent denial. Once it reaches maxDeniedCount,
     * an Allow tap opens the app settings instead of asking again.
     */
    var deniedCount = 0
    /**
     * Starts true and is cleared only by showMeetingUI. Until a meeting screen has been opened,
     * any meeting status change opens it.
     */
    private var mPendingMeeting: Boolean = true
    var maxDeniedCount = 3
    /**
     * Exists only so that isAdded can be checked before the first show; showMessageAlertDialog
     * swaps in an instance with the real title and message.
     */
    private var mConfirmationPermissionRequestDialog = ConfirmationPermissionRequestDialog("","",this)
    private lateinit var chatList:List<ChatRoomVO>

    private lateinit var roomData: ChatRoomVO
    /**
     * Room shared across the cancel, video-start and meeting-UI steps. It stays null until one of
     * them sets it, and code that needs it either checks for null or uses !!.
     */
    private var mChatRoomVO:ChatRoomVO? = null

    /**
     * When the system re-creates the fragment without a delegate, the host activity is taken as
     * the delegate.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!::delegate.isInitialized) delegate = context as VideoCallPagerDelegate
    }

    /**
     * The room picked for a cancel is kept, so a cancel-reason dialog re-created by the system
     * still submits for it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The saved value may itself be null, hence the nullable cast.
            mChatRoomVO = savedInstanceState.getSerializable("state_chat_room") as ChatRoomVO?
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("state_chat_room", mChatRoomVO)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_video_call_pending, container, false)
        // Must follow the inflate, since initLayout reads mView.context and the rv_pending view.
        initLayout()
        return mView
    }
    /**
     * If the SDK is ready, this attaches the meeting listener now. Otherwise it starts
     * initialization, and onZoomSDKInitializeResult attaches the listener. With an empty key or
     * secret nothing starts, because no room list has supplied them yet.
     */
    private fun registerListener() {
        if (ZoomSDK.getInstance().isInitialized) {
            ZoomSDK.getInstance().meetingService?.addListener(this)
            ZoomSDK.getInstance().meetingSettingsHelper.isCustomizedMeetingUIEnabled = true
        } else if (AuthConstants.SDK_KEY.isNotEmpty() && AuthConstants.SDK_SECRET.isNotEmpty()) {
            InitAuthSDKHelper.getInstance().initSDK(requireContext(), this)
        }
    }
    private fun initLayout(){
        pd = DialogUtils.progressDialogCreate(mView.context)
        mVideoChatRoomListPresenter = VideoChatRoomListPresenter(this)
        mVideoCallPresenter = VideoCallPresenter(this)
        // Created once and sent unchanged on every reload.
        request = VideoConsultantBookingListRequest(1,1)
        mView.rv_pending.layoutManager = LinearLayoutManager(mView.context)
        mView.rv_pending.setHasFixedSize(true)
        mVideoCallPendingAdapter = VideoCallPendingAdapter(this)
        mView.rv_pending.adapter = mVideoCallPendingAdapter
    }
    override fun onResume() {
        super.onResume()
        // The list reload comes first, so a resume both refreshes the rows and restarts the
        // countdown that onStop cancelled.
        mVideoChatRoomListPresenter.onStartVideoChatRoomListPresenter(mView.context, request)
        registerListener()
    }
    override fun onDestroy() {
        // Only removed when the SDK is initialized, matching the condition under which
        // registerListener or the init callback attached it.
        if (ZoomSDK.getInstance().isInitialized) {
            ZoomSDK.getInstance().meetingService.removeListener(this)
        }
        super.onDestroy()
    }

    override fun onTapVideoCall(data: ChatRoomVO) {
        // Stored before the permission check because startVideoCall reads roomData later, possibly
        // only after the dialog and permission request finish.
        roomData = data
        if(!checkPermissionForCameraAndMicrophone()){
            showMessageAlertDialog()
        }else{
            startVideoCall()
        }
    }


    override fun onTapDetail(data: ChatRoomVO) {
        val intent = VideoMedicalRecordActivity.newIntent(mView.context, data)
        // The intent from newIntent is copied into a new Intent and then started.
        startActivity(Intent(intent))
    }
    override fun onTapCall(data: ChatRoomVO) {
        val model = VersionModel(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(),
            Constants.currentVersion,
            1,
            Constants.languageCode
        )
        // A null videoConsultantId throws here. This path does not set mChatRoomVO.
        mVideoCallPresenter.onStartVideoCallPresenter(requireContext(), model, CallStartRequest(data.videoConsultantId!!))
    }
    override fun onTapCancel(data: ChatRoomVO) {
        // Kept so that onTapSubmit, after the reason dialog, knows which booking to cancel.
        mChatRoomVO = data
        val model = VersionModel(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(),
            Constants.currentVersion,
            1,
            Constants.languageCode
        )
        mVideoCallPresenter.onCancelReasonPresenter(requireContext(), model, null)
    }
    /**
     * Rows come in, and the first row also supplies the Zoom credentials and the countdown start.
     * An empty list just clears the adapter.
     */
    override fun onVideoChatRoomListResultSuccess(response: List<ChatRoomVO>) {
        chatList = response
        if(!chatList.isEmpty()){
            mVideoCallPendingAdapter.setNewData(chatList)
            mChatRoom = response[0]
            // Both fields must be non-null here, or !! throws. If the SDK is already initialized,
            // the new values are not applied to it by this method.
            AuthConstants.SDK_KEY = mChatRoom.zoomSDKKey!!
            AuthConstants.SDK_SECRET = mChatRoom.zoomSDKSecret!!
            if (!ZoomSDK.getInstance().isInitialized && AuthConstants.SDK_KEY.isNotEmpty() && AuthConstants.SDK_SECRET.isNotEmpty()) {
                InitAuthSDKHelper.getInstance().initSDK(requireContext(), this)
            }
            // A start time of 0 days, 0 hours and 0 minutes means no countdown runs. With any
            // other combination, a null in any of the three fields reaches the !! below and
            // throws.
            if(chatList[0].meetingStartDay != null && chatList[0].meetingStartDay == 0 &&
                chatList[0].meetingStartHour != null && chatList[0].meetingStartHour== 0 &&
                chatList[0].meetingStartMinute != null && chatList[0].meetingStartMinute== 0){

            }else{
                val mDay = response[0].meetingStartDay!!
                val mHour = response[0].meetingStartHour!!
                val mMinute = response[0].meetingStartMinute!!
                countDownStart(mDay,mHour,mMinute)
            }

        }else{
            mVideoCallPendingAdapter.setNewData(chatList)
        }

    }
    override fun onVideoChatRoomListResultFail(message: String) {
        try {
            if(!childFragmentManager.isDestroyed){
                // Any exception while showing the dialog is caught and discarded, like the other
                // try blocks in this class.
                DialogUtils.showErrorDialog("Oops!", message,"Retry",childFragmentManager)
            }
        }catch (e:Exception){ }
    }
    /**
     * Created with the constructing thread's looper, so the countdown runnable runs on that thread
     * and may touch the adapter.
     */
    private var handler = Handler()
    lateinit var runnable: Runnable
    /**
     * Becomes true once runnable is assigned. It guards removeCallbacks, because reading the
     * lateinit runnable before then would throw.
     */
    private var handlerRemove = false
    /**
     * Ticks once per second and writes the remaining time into row 0 each time a minute passes.
     * Any previous countdown is cancelled first, so reloads never stack runnables.
     */
    private fun countDownStart(mDay:Int,mHour:Int,mMinute:Int) {
        if(handlerRemove){
            handler.removeCallbacks(runnable)
        }
        // A minute rolls over when sec, decremented first, reaches 0, which takes 59 ticks.
        // Example: 0 d 1 h 2 m gives 0/1/1 after 59 s and 0/1/0 after 118 s. After 177 s it
        // becomes 0/0/59, borrowing an hour.
        var sec = 59
        var mm = mMinute
        var hh = mHour
        var dd = mDay

        var run = true
        handlerRemove = true
        runnable = object : Runnable {
            override fun run() {
                if (run) {
                    sec--
                    if (sec == 0) {
                        if (mm != 0) {
                            mm--
                            sec = 59
                            updateItemChange(dd,hh,mm)
                        } else {
                            if (hh != 0) {
                                hh--
                                mm = 59
                                sec = 59
                                updateItemChange(dd,hh,mm)
                            } else {
                                if (dd != 0) {
                                    dd--
                                    hh = 23
                                    mm = 59
                                    sec = 59
                                    updateItemChange(dd,hh,mm)
                                }else{
                                    // Everything has reached zero. The post below still runs once
                                    // more; on that run, run is false, so nothing further is
                                    // posted.
                                    run = false
                                    handler.removeCallbacks(runnable)
                                    Log.e("LOG","Remove")
                                }
                            }

                        }

                    }
                    // Posted after every tick, which chains the runnable at one-second intervals.
                    handler.postDelayed(this, 1000)
                }
            }
        }
        handler.postDelayed(runnable, 1000)
    }

    /**
     * Changes chatList[0] in place and redraws only row 0, leaving the other rows untouched.
     */
    private fun updateItemChange(dd: Int,hh: Int, mm: Int) {
        chatList[0].meetingStartDay = dd
        chatList[0].meetingStartHour = hh
        chatList[0].meetingStartMinute = mm
        mVideoCallPendingAdapter.notifyItemChanged(0)
    }

    override fun onStop() {
        super.onStop()
        if(handlerRemove){
            // Stops the ticking while the fragment is not visible; onResume restarts it through
            // the list reload.
            handler.removeCallbacks(runnable)
        }

        onHideProgressDialog()
    }


    /**
     * Does nothing when the room has no videoConsultantId. Otherwise the room is kept in
     * mChatRoomVO before the start request, so meeting callbacks can open its screen.
     */
    private fun startVideoCall() {
        if(roomData.videoConsultantId!= null){
            mChatRoomVO = roomData
            val request = VideoChatStartRequest(roomData.videoConsultantId!!)
            val model = VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                Constants.currentVersion,
                1,
                Constants.languageCode
            )
           mVideoChatRoomListPresenter.onStartVideoChatRoomStartPresenter(mView.context, model, request)
        }

    }

    /**
     * The server's room replaces mChatRoomVO. providerType 1 opens the Twilio VideoActivity and 2
     * joins a Zoom meeting; any other value, or null, starts nothing.
     */
    override fun onVideoChatRoomStartResultSuccess(response: ChatRoomVO) {
        mChatRoomVO = response
        if(response.providerType != null && response.providerType == PROVIDER_TWILIO){

            val roomIntent = Intent(requireContext(), VideoActivity::class.java)
            // The whole room is passed as JSON, alongside separate name, room and token extras.
            roomIntent.putExtra("DATA", Gson().toJson(response))
            roomIntent.putExtra("NAME", response.doctorName)
            roomIntent.putExtra("ROOM", response.meetingId)
            roomIntent.putExtra("TOKEN", response.meetingToken)
            startActivity(roomIntent)
        }else if(response.providerType != null && response.providerType == PROVIDER_ZOOM){
            if (ZoomSDK.getInstance().isInitialized) {
                // The customer name must be non-null, or !! throws.
                JoinMeetingHelper.getInstance().joinMeetingWithNumber(requireContext(), response.zoomMeetingId,response.zoomMeetingPassword,
                    false,PreferenceUtils.getCustomer().name!!)
            } else {
                // When the SDK is not ready, this call only starts initialization and does not
                // join the meeting.
                InitAuthSDKHelper.getInstance().initSDK(requireContext(), this)
            }
        }
    }

    override fun onVideoChatRoomStartResultFail(message: String) {
        try {
            // This fixed Zoom message is shown for every failure, whatever message says, before
            // the error dialog.
            Toast.makeText(requireContext(),"ZoomSDK has not been initialized successfully",Toast.LENGTH_LONG).show()
            if(!childFragmentManager.isDestroyed){
                DialogUtils.showErrorDialog("Oops!", message,"Retry",childFragmentManager)
            }
        }catch (e:Exception){}

    }

    /**
     * Builds a CallingActivity intent only when the response has a videoConsultantId; without one,
     * nothing is started.
     */
    override fun onVideoCallStartResultSuccess(response: ChatRoomVO) {
        val intent = if(response.videoConsultantId != null){
            val callIntent = CallingActivity.newIntent(requireContext(), response.videoConsultantId!!,
                false, true,response)
            callIntent.putExtra("CALLER_NAME", response.doctorName)
            callIntent.putExtra("CALL_DATE", response.meetingDate)
            callIntent.putExtra("CALLER_PROFILE", response.doctorProfileImage)
            callIntent.putExtra("CALLING_TIMER", response.callingTimer)
            callIntent
        }else{
            null
        }
        intent?.let { startActivity(it) }
    }

    override fun onVideoCallStartResultFail(message: String,isNeedAction:Boolean) {
        if(!childFragmentManager.isDestroyed){
            // The call-limit dialog needs a room. It uses the room last set by a cancel tap or a
            // video start, since onTapCall leaves mChatRoomVO unchanged.
            if(isNeedAction && mChatRoomVO != null){
                DialogUtils.showCallLimitDialog("Oops!", message,"Contact Support",childFragmentManager,mChatRoomVO!!)
            }else{
                DialogUtils.showErrorDialog("Oops!", message,"Retry",childFragmentManager)
            }
        }

    }

    /**
     * Accept and reject results need no handling in this screen, so all four of these bodies are
     * empty.
     */
    override fun onVideoCallAcceptResultSuccess(response: ChatRoomVO) {

    }

    override fun onVideoCallAcceptResultFail(message: String) {

    }

    override fun onVideoCallRejectResultSuccess(response: String) {

    }

    override fun onVideoCallRejectResultFail(message: String) {

    }

    override fun onCancelBookingResultSuccess(response: String) {
        Toast.makeText(requireContext(),response,Toast.LENGTH_SHORT).show()
        // The list is reloaded so the cancelled booking leaves the screen. Then the alarm keyed by
        // that booking's id is removed, and a null id throws there.
        mVideoChatRoomListPresenter.onStartVideoChatRoomListPresenter(mView.context, request)
        if(mChatRoomVO != null){
            AlarmUtils.removeAlarm(requireContext(),mChatRoomVO!!.videoConsultantId!!)
        }


    }

    override fun onCancelBookingResultFail(message: String) {
        if(!childFragmentManager.isDestroyed){
            DialogUtils.showErrorDialog("Oops!", message,"Retry",childFragmentManager)
        }
    }

    override fun onCancelReasonResultSuccess(response: List<CancelReasonVO>) {
        // Every fetched reason goes into the dialog. This fragment is its delegate, so the chosen
        // text comes back through onTapSubmit.
        CancelReasonDialog(this@ConfirmVideoCallFragment,response.toMutableList()).show(childFragmentManager,"")
    }

    override fun onCancelReasonResultFail(message: String) {
        Toast.makeText(context,message,Toast.LENGTH_SHORT).show()
    }

    override fun onShowProgressDialog() {
        try {
            if(!childFragmentManager.isDestroyed){
                // Both checks keep show from running twice, or on a destroyed child manager.
                if (pd != null && !pd!!.isShowing) {
                    pd!!.show()
                }
            }
        }catch (e:Exception){}


    }
    override fun onHideProgressDialog() {
        try {
            // Also called from onStop, so a dialog left open does not outlive the visible
            // fragment.
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        }catch (e:Exception){}


    }



    private fun checkPermissionForCameraAndMicrophone(): Boolean {
        val resultCamera = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
        val resultAudio = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO)
        // True only when both camera and audio are granted; either one missing sends the user
        // through the permission dialog.
        return resultCamera == PackageManager.PERMISSION_GRANTED && resultAudio == PackageManager.PERMISSION_GRANTED
    }

    override fun onTapPermissionAllow() {
        // Example: after three permanently denied rounds, deniedCount is 3, which is not below 3,
        // so the settings screen opens.
        if (deniedCount < maxDeniedCount) {
            requestStoragePermission()
        } else {
            goToSettings()
        }
    }
    private fun showMessageAlertDialog() {
        // The isAdded check prevents a second copy on screen. Each show gets a fresh dialog built
        // from string resources.
        if (!mConfirmationPermissionRequestDialog.isAdded) {
            if (!childFragmentManager.isDestroyed) {
                val dialogHeader = this.getString(R.string.permission_require)
                val dialogMessage = this.getString(R.string.require_permissions_needed)
                mConfirmationPermissionRequestDialog =
                    ConfirmationPermissionRequestDialog(dialogHeader, dialogMessage, this)
                mConfirmationPermissionRequestDialog.show(childFragmentManager, "Dialog")
            }
        }
    }

    /**
     * Asks for camera and audio together through Dexter, on the calling thread.
     */
    private  fun requestStoragePermission(){
        Dexter.withActivity(requireActivity()).withPermissions(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        ).withListener(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                // The two checks are independent. A partial grant with no permanent denial does
                // nothing, so the user must tap the call again.
                if (report.areAllPermissionsGranted()) {
                    startVideoCall()
                }
                if (report.isAnyPermissionPermanentlyDenied) {
                    deniedCount++
                    showMessageAlertDialog()
                }
            }
            override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest?>?, token: PermissionToken) {
                // No rationale is shown; the system request simply continues.
                token.continuePermissionRequest()
            }
        }).withErrorListener {
            Toast.makeText(
                requireContext(),
                "Error occurred! ", Toast.LENGTH_SHORT
            ).show()
        }
            .onSameThread()
            .check()
    }
    private val mPermissionRequestCode = 200
    /**
     * Opens this package's app-details settings. The result code is passed, but no result handling
     * is shown in this class.
     */
    private fun goToSettings() {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", "com.mm.ondoctor", null)
            intent.data = uri
            startActivityForResult(intent, mPermissionRequestCode)
        } catch (e: Exception) {
            // If the settings screen cannot be started, the count resets so the next Allow tap
            // asks again.
            deniedCount = 0
        }
    }

    /**
     * Both result codes are ignored. The listener and custom meeting UI are set whenever the SDK
     * provides the services.
     */
    override fun onZoomSDKInitializeResult(p0: Int, p1: Int) {
        ZoomSDK.getInstance().meetingService?.addListener(this)
        val mZoomSDK = ZoomSDK.getInstance()
        mZoomSDK.meetingSettingsHelper?.isCustomizedMeetingUIEnabled = true
    }

    /**
     * The meeting screen opens only if mChatRoomVO is set, so status changes before any room is
     * chosen open nothing.
     */
    override fun onMeetingStatusChanged(meetingStatus: MeetingStatus?, errorCode: Int, internalErrorCode: Int) {
        // Error notification if the version of ZoomSDK is too low
        if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED && errorCode == MeetingError.MEETING_ERROR_CLIENT_INCOMPATIBLE) {
            Toast.makeText(requireContext(), "Version of ZoomSDK is too low!", Toast.LENGTH_LONG).show()
        }
        // Show the meeting UI while connecting or when a meeting is still pending
        if (meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING || mPendingMeeting) {
            showMeetingUI()
        }
    }

    private fun showMeetingUI() {
        // Clears mPendingMeeting only when a screen actually opens. With no room, the flag stays
        // true for the next status change.
        if (mChatRoomVO != null) {
            mPendingMeeting = false
            startActivity(CustomZoomMeetingActivity.newIntent(requireContext(), mChatRoomVO!!))
        }
    }

    override fun onZoomAuthIdentityExpired() {

    }

    /**
     * Sends the chosen reason for the booking stored by onTapCancel or restored in onCreate. A
     * null room or id throws at the !!.
     */
    override fun onTapSubmit(message: String) {
        val model = VersionModel(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(),
            Constants.currentVersion,
            1,
            Constants.languageCode
        )
        mVideoCallPresenter.onCancelBookingPresenter(requireContext(), model, CancelBookingRequest(mChatRoomVO!!.videoConsultantId!!,message))
    }


    companion object {
        /**
         * Passes the delegate through the constructor. The no-argument path instead relies on
         * onAttach taking the activity.
         */
        fun getNewInstance(delegate: VideoCallPagerDelegate):ConfirmVideoCallFragment{
            return ConfirmVideoCallFragment(delegate)
        }

        /**
         * Compared against ChatRoomVO.providerType in onVideoChatRoomStartResultSuccess.
         */
        const val PROVIDER_TWILIO = 1
        const val PROVIDER_ZOOM = 2
    }
}
