/*
 * Runs the in-call video consultation screen on top of the Zoom SDK. It reads the consultation
 * record that newIntent stores in the companion, shows the doctor name, the booked duration and a
 * running call timer, and renders local and remote video. Meeting and in-meeting listeners are
 * added in onResume and removed in onPause, and each roster or video change they report goes into
 * checkShowVideoLayout, which picks a layout code and swaps the old layout for the new one.
 * EventBus events, received between onStart and onStop, leave the call on direct-call, reject or
 * new-call notices and show markers for updated patient records. Leaving from the back key,
 * toolbar or end-call button goes through a confirmation dialog.
 */
package com.mm.ondoctor.version_2.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat

import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.services.AppLifecycleObserver
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.delegates.LeaveMeetingDelegate
import com.mm.ondoctor.version_2.dialog.DetailDialog
import com.mm.ondoctor.version_2.dialog.MeetingConfirmationDialog
import com.mm.ondoctor.version_2.dialog.WaitingAlertDialog
import com.mm.ondoctor.version_2.event.DirectCallAcceptRejectEvent
import com.mm.ondoctor.version_2.event.NewCallEvent
import com.mm.ondoctor.version_2.event.PatientInfoForVideoChatEvent
import com.mm.ondoctor.version_2.event.VideoCallEndEvent
import com.mm.ondoctor.version_2.zoom.helper.AttenderVideoAdapter
import com.mm.ondoctor.version_2.zoom.helper.MeetingAudioHelper
import com.mm.ondoctor.version_2.zoom.helper.MeetingVideoHelper
import com.sendbird.android.shadow.com.google.gson.Gson

import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import us.zoom.sdk.FreeMeetingNeedUpgradeType
import us.zoom.sdk.InMeetingAudioController
import us.zoom.sdk.InMeetingChatMessage
import us.zoom.sdk.InMeetingEventHandler
import us.zoom.sdk.InMeetingService
import us.zoom.sdk.InMeetingServiceListener
import us.zoom.sdk.InMeetingUserInfo
import us.zoom.sdk.MeetingService
import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.MobileRTCVideoUnitRenderInfo
import us.zoom.sdk.MobileRTCVideoView
import us.zoom.sdk.MobileRTCVideoViewManager
import us.zoom.sdk.ZoomSDK

/**
 * Acts as its own meeting and in-meeting listener, its own LeaveMeetingDelegate for the
 * confirmation dialog, and the click listener for AttenderVideoAdapter.
 */
class CustomZoomMeetingActivity : BaseActivity(),
    AttenderVideoAdapter.ItemClickListener,
    InMeetingServiceListener,
    LeaveMeetingDelegate,
    MeetingServiceListener {

  companion object {
    /**
     * Layout codes compared by checkShowVideoLayout, removeOldLayout and addNewLayout.
     * currentLayoutType holds -1 when none of them is on screen, so the next check rebuilds
     * whatever type it computes.
     */
    private const val LAYOUT_TYPE_PREVIEW = 0
    private const val LAYOUT_TYPE_WAITHOST = 1
    private const val LAYOUT_TYPE_IN_WAIT_ROOM = 2
    private const val LAYOUT_TYPE_ONLY_MYSELF = 3
    private const val LAYOUT_TYPE_ONETOONE = 4
    private const val LAYOUT_TYPE_LIST_VIDEO = 5
    private const val LAYOUT_TYPE_VIEW_SHARE = 6
    private const val LAYOUT_TYPE_SHARING_VIEW = 7
    private const val LAYOUT_TYPE_WEBINAR_ATTENDEE = 8
    // Request code for camera and audio
    const val REQUEST_CAMERA_CODE = 1010
    const val REQUEST_AUDIO_CODE = 1011
    /**
     * Held in the companion, so every instance shares it. newIntent sets it, onCreate, the timer
     * and the click handlers read it, and onDestroy clears it to null. If it is null when onCreate
     * runs, the title, timer, click handlers and FAB animations are never set up.
     */
    var mChatRoomVO: ChatRoomVO? = null
    /**
     * The record is stored in the companion rather than in the intent's extras, so it must be set
     * before the activity starts. REORDER_TO_FRONT brings an existing instance of this screen
     * forward instead of adding a new one, and in that case onCreate does not run again.
     */
    fun newIntent(context: Context,chatRoomVO: ChatRoomVO): Intent {
      mChatRoomVO = chatRoomVO
      val intent = Intent(context, CustomZoomMeetingActivity::class.java)
      intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
      return intent
    }
  }

  /**
   * Both services are read once in onCreate, which finishes the activity if either is null. The
   * lifecycle methods check both for null before they touch listeners or views.
   */
  private var mMeetingService: MeetingService?=null
  private var mInMeetingService: InMeetingService?=null
  private var mMeetingVideoView: FrameLayout? = null
  private var mDefaultVideoViewMgr: MobileRTCVideoViewManager? = null
  private var mDefaultVideoView: MobileRTCVideoView? = null
  private var mAdapter: AttenderVideoAdapter? = null
  /**
   * Inflated content that holds mDefaultVideoView (the main video surface); initView adds it into
   * mMeetingVideoView.
   */
  private var mNormalSenceView: View? = null
  private var meetingAudioHelper: MeetingAudioHelper? = null
  private var meetingVideoHelper: MeetingVideoHelper? = null
  private var mConnectingText: TextView? = null

  /**
   * Elapsed call time shown as MM : SS. startCountTime seeds these values from the record, and
   * runnable advances them once per second.
   */
  private var timerMinute : Int = 0
  private var timerSecond : Int = 0
  var isSpeaker: Boolean = true
  private lateinit var fabOpen : Animation
  private lateinit var fabClose : Animation
  private lateinit var rotateForward : Animation
  private lateinit var rotateBackward : Animation
  /**
   * Assigned only in startCountTime. handlerRemove records that this has happened, so onDestroy
   * can remove the callback without reading an uninitialized lateinit property.
   */
  lateinit var runnable: Runnable
  var handlerRemove = false
  /**
   * The no-argument Handler binds to the looper of the thread that builds the activity, so the
   * timer ticks run on the main thread and can update views.
   */
  private var handler = Handler()
  /**
   * Starts true, so the first animateFAB call from initAnimation takes the close branch and the
   * menu starts collapsed.
   */
  private var isFABOpen = true
  private val fabMenus = mutableListOf<View>()
  /**
   * These are placeholder instances. Each one is replaced by a new dialog just before it is shown,
   * and the isAdded checks stop a second copy from opening while one is already on screen.
   */
  private var detailDialog = DetailDialog("","","3")
  private var mLeaveConfirmationDialog = MeetingConfirmationDialog(this)
  private var mWaitingDialog = WaitingAlertDialog()

  override fun onCreate(savedInstanceState: Bundle?) {

    super.onCreate(savedInstanceState)

    // Get the meeting services from the SDK.
    val zoomSDK = ZoomSDK.getInstance()
    mMeetingService = zoomSDK.meetingService
    mInMeetingService = zoomSDK.inMeetingService
    // Without both services there is nothing to render, so the screen closes before any layout is
    // inflated.
    if(mMeetingService == null || mInMeetingService == null) {
      finish()
      return
    }
    val dm = resources.displayMetrics
    // Gives the screen width in density-independent units. For example, 1080 px at density 3.0
    // gives 360, which is the size passed to the attendee adapter.
    val viewSize = (dm.widthPixels / dm.density).roundToInt()
    mAdapter = AttenderVideoAdapter(applicationContext, viewSize, this)
    meetingAudioHelper = MeetingAudioHelper(audioCallBack)
    meetingVideoHelper = MeetingVideoHelper(this, videoCallBack)

    // Comes after the helpers are built, so both callbacks exist before any view is inflated.
    setContentView(R.layout.activity_custom_zoom_meeting)

    // Must run before any layout or lifecycle code, because later methods dereference
    // mDefaultVideoView and mMeetingVideoView with !!.
    initView()
    mChatRoomVO?.let { chatRoomVO ->
        try {
          // Order matters here. initLayout starts the timer, and initAnimation collects the menu
          // buttons and collapses them, which needs the views that clickEvent has just wired.
          disableFullScreenMode()
          initLayout()
          showWaitMeetingDialog(chatRoomVO.zoomRoomWaitingTxt)
          clickEvent()
          initAnimation()
        } catch (e: Exception) {
          Log.e("ZOOM","UI NULL")
        }
    }
  }

  private fun initView() {
    mMeetingVideoView = findViewById(R.id.meetingVideoView)
    val layoutInflater = this.layoutInflater
    // Inflated without a parent, so its layout params come from the addView call below, which
    // fills the container in both directions.
    mNormalSenceView = layoutInflater.inflate(R.layout.layout_meeting_content_normal, null)
    mDefaultVideoView = mNormalSenceView?.findViewById(R.id.videoView)
    mMeetingVideoView!!.addView(mNormalSenceView, FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    mConnectingText = findViewById<TextView>(R.id.connectingTxt)!!
  }

  private fun showWaitMeetingDialog(description: String = "") {
    // Shows the waiting notice at most once at a time, and never after the fragment manager is
    // destroyed, because showing a dialog then would throw.
    if (!mWaitingDialog.isAdded) {
      if (!supportFragmentManager.isDestroyed) {
        mWaitingDialog = WaitingAlertDialog(description)
        mWaitingDialog.isCancelable = true
        mWaitingDialog.show(supportFragmentManager, "Dialog")
      }
    }
  }

  private fun initAnimation() {
    fabOpen = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_open)
    fabClose = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_close)
    rotateForward = AnimationUtils.loadAnimation(applicationContext, R.anim.rotate_forward)
    rotateBackward = AnimationUtils.loadAnimation(applicationContext, R.anim.rotate_backward)
    // Clearing first means that calling this again does not add the five menu buttons twice.
    fabMenus.clear()
    fabMenus.add(findViewById(R.id.fabVolume))
    fabMenus.add(findViewById(R.id.fabSwitch))
    fabMenus.add(findViewById(R.id.fabVideo))
    fabMenus.add(findViewById(R.id.fabMic))
    fabMenus.add(findViewById(R.id.fabEndCall))
    animateFAB()
  }

  private fun animateFAB(){
    // Toggles the floating menu. Closing also makes each menu button non-clickable, so the hidden
    // buttons ignore taps until the menu is opened again.
    if(isFABOpen){
      // Close FABs
      val fab = findViewById<FloatingActionButton>(R.id.connectActionFab)
      fab.startAnimation(rotateBackward)
      for (f in fabMenus) {
        f.startAnimation(fabClose)
        f.isClickable = false
      }
      isFABOpen = false
    } else {
      // Open FABs
      val fab = findViewById<FloatingActionButton>(R.id.connectActionFab)
      fab.startAnimation(rotateForward)
      for (f in fabMenus) {
        f.startAnimation(fabOpen)
        f.isClickable = true
      }
      isFABOpen = true
    }
  }

  private fun initLayout() {
    // Fills the toolbar with the doctor name and the booked duration text, then starts the
    // elapsed-time counter.
    val consultPhone = mChatRoomVO!!.doctorName
    val duration = "Duration : ${mChatRoomVO!!.meetingDurationText}"
    findViewById<AppCompatTextView>(R.id.toolbar_title_video_call)?.text = consultPhone
    findViewById<AppCompatTextView>(R.id.tv_video_call_duration)?.text = duration
    startCountTime()
  }

  private fun switchCamera() {
    val videoController = mInMeetingService!!.inMeetingVideoController
    // Cycles to the next camera only when the SDK reports that more than one can be used.
    // Otherwise the tap does nothing.
    if (videoController.canSwitchCamera()) {
      val mCameraList = videoController.cameraDeviceList
      videoController.switchToNextCamera()
    }
  }

  private fun startCountTime() {
      // Starts from the timer values stored on the record. A nonzero callDuration (in seconds)
      // then overrides them.
      timerSecond = mChatRoomVO!!.timerSeconds ?: 0
      timerMinute = mChatRoomVO!!.timerMinutes ?: 0
    // Resume the timer from the call duration already elapsed (in seconds).
    if (mChatRoomVO!!.callDuration != null) {
      if (mChatRoomVO!!.callDuration != 0) {
        // For example, a callDuration of 125 gives minute 2 and second 5, while a callDuration of
        // 45 leaves the minute from the record and sets the second to 45.
        if (mChatRoomVO!!.callDuration!! > 60) {
          timerMinute = mChatRoomVO!!.callDuration!! / 60
          timerSecond = mChatRoomVO!!.callDuration!! % 60
        } else {
          timerSecond = mChatRoomVO!!.callDuration!!
        }
      }
    }
    // From here on, runnable is initialized, so onDestroy may remove it.
    handlerRemove = true
    // Each tick adds one second. On reaching 60, the minute is incremented and the second resets,
    // unless the new minute equals the booked meetingDuration.
    runnable = Runnable {
        timerSecond = timerSecond + 1
        if(timerSecond == 60){
          timerMinute += 1
          if(mChatRoomVO != null && timerMinute != mChatRoomVO!!.meetingDuration){
            timerSecond = 0
              // alert 5 minutes before the meeting duration ends
            if (timerMinute == mChatRoomVO!!.meetingDuration!!.minus(5) && !detailDialog.isAdded) {
              if (!supportFragmentManager.isDestroyed) {
                detailDialog = DetailDialog("Video chat will be end with 5 minutes","Warning!","2")
                detailDialog.show(supportFragmentManager, "Dialog")
              }
            }
          } else {
            // Reached when the minute equals meetingDuration, or when the record has been cleared.
            // Shows a non-cancelable expiry dialog if none is showing.
            if (!detailDialog.isAdded) {
              if (!supportFragmentManager.isDestroyed) {
                detailDialog = DetailDialog("You are video chat is already expired.","Warning!","3")
                detailDialog.isCancelable = false
                detailDialog.show(supportFragmentManager, "Dialog")
              }
            }
          }
        }
        val time = "${timeConvert(timerMinute)} : ${timeConvert(timerSecond)}"
        // The tick reposts itself after updating the text. If the view lookup throws, the repost
        // is skipped and the counter stops.
        try {
          findViewById<AppCompatTextView>(R.id.tv_vide_call_count)?.text = time
          handler.postDelayed(runnable, 1000)
        }catch (e:java.lang.Exception){}
    }
    // Schedules the first tick one second from now.
    handler.postDelayed(runnable, 1000)
  }

  private fun timeConvert(count: Int): String {
    // Pads to two digits. For example, 7 becomes "07" and 12 stays "12".
    return if (count > 9) "$count" else "0$count"
  }

  override fun onBackPressed() {
    // Back never leaves directly. It opens the confirmation dialog, and the dialog's
    // onTapLeaveMeeting or onTapEndMeeting callback performs the leave.
    showLeaveMeetingDialog()

  }

  override fun onStart() {
      super.onStart()
      // The check avoids registering twice, which EventBus rejects with an exception, for example
      // when onStart runs again after an earlier start.
      if (!EventBus.getDefault().isRegistered(this)) {
          EventBus.getDefault().register(this)
      }
  }

    override fun onStop() {
        super.onStop()
        // Pairs with onStart, so events stop arriving while the screen is not visible.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Video units and adapter users are released when the screen stops. The layout is rebuilt
        // on the next onResume.
        if (mMeetingService != null && mInMeetingService != null) {
              clearSubscribe()
        }
    }

  override fun onPause() {
    super.onPause()
    // Pairs with onResume. Listeners are removed so that SDK callbacks, which rebuild views, do
    // not run while paused, and the video view is told to pause.
    if (mMeetingService != null && mInMeetingService != null) {

      mInMeetingService?.let {
        it.removeListener(this)
      }
        mMeetingService?.let {
        it.removeListener(this)
      }
        mDefaultVideoView!!.onPause()
    }
  }

  private fun clearSubscribe() {
      // Drops the main video's active unit and removes every current meeting user from the
      // adapter.
      mDefaultVideoViewMgr?.let {
        it.removeActiveVideoUnit()
      }

      mInMeetingService?.let{
        val userList = it.inMeetingUserList
        if (userList != null) {
            mAdapter?.let {adapter ->
            adapter.removeUserList(userList)
          }
        }

      }

      // Resetting the layout code to none forces checkShowVideoLayout to rebuild on the next
      // resume, even if the computed type has not changed.
      currentLayoutType = -1
  }

  private fun disableFullScreenMode() {
      // setFlags(value, mask) changes only the bits in the mask. Because the value is the inverse
      // of FULLSCREEN, the FULLSCREEN bit is cleared. The same call runs again on every
      // configuration change.
      window.setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN.inv(),
          WindowManager.LayoutParams.FLAG_FULLSCREEN
      )
  }

  private fun showLeaveMeetingDialog() {
      // The same guard as the waiting dialog: it does not stack a second copy and does not show
      // after the fragment manager is destroyed. A fresh dialog gets this activity as its
      // delegate.
      if (!mLeaveConfirmationDialog.isAdded) {
          if (!supportFragmentManager.isDestroyed) {
              mLeaveConfirmationDialog = MeetingConfirmationDialog(this)
              mLeaveConfirmationDialog.isCancelable = true
              mLeaveConfirmationDialog.show(supportFragmentManager, "Dialog")
          }
      }
  }

  private var videoCallBack: MeetingVideoHelper.VideoCallBack = object : MeetingVideoHelper.VideoCallBack{

    // Returning false tells the video helper that the camera permission is not yet held. The
    // system request runs asynchronously, so the helper's current action does not proceed.
    override fun requestVideoPermission(): Boolean {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(this@CustomZoomMeetingActivity,
            arrayOf(Manifest.permission.CAMERA),
            REQUEST_CAMERA_CODE)
          return false
        }
      }
      return true
    }

    override fun showCameraList(cameraListPopwindow: PopupWindow?) {
    }
  }

  private var audioCallBack: MeetingAudioHelper.AudioCallBack = object :
    MeetingAudioHelper.AudioCallBack {
    override fun requestAudioPermission(): Boolean {
      // Android Version before M , no need to request audio permission. For sdk version >= M,
      // should check audio permission
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(
            this@CustomZoomMeetingActivity,
            arrayOf<String>(Manifest.permission.RECORD_AUDIO),
            REQUEST_AUDIO_CODE
          )
          // Returns false after starting the asynchronous request, so the audio helper's current
          // action does not go ahead without the permission.
          return false
        }
      }

      // Have audio permission
      return true
    }

    override fun updateAudioButton() {
    }
  }

  /**
   * All subscribers run on the main thread, so they can touch views and finish the activity
   * directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onVideoCallEnd(event: VideoCallEndEvent) {
    try {
      showLeaveMeetingDialog()
    }catch (e: java.lang.Exception){}
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onAcceptRejectEvent(event: DirectCallAcceptRejectEvent) {
    // A direct-call notice leaves at once and closes the screen. An accept notice changes nothing.
    // A reject notice waits 1500 ms before leaving and closing.
    when (event.data.notiType) {
      ConstantData.NOTIFICATION_DIRECT_CALL -> {
        // The meeting service is fetched from the SDK here rather than from the cached field, and
        // is used only when the SDK reports that it is initialized. The true argument is the same
        // flag that leave(true) passes for onTapEndMeeting.
        if (ZoomSDK.getInstance().isInitialized) {
          ZoomSDK.getInstance().meetingService.leaveCurrentMeeting(true)
        }
        finish()
      }

      ConstantData.NOTIFICATION_ACCEPT_CALL -> {

      }
      ConstantData.NOTIFICATION_REJECT_CALL -> {
        val handler = Handler()
        val runnable : Runnable = object  : Runnable {
          override fun run() {
            if (ZoomSDK.getInstance().isInitialized) {
              ZoomSDK.getInstance().meetingService.leaveCurrentMeeting(true)
            }
            finish()
          }
        }
        handler.postDelayed(runnable, (1500).toLong())
      }

    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onNewCallEvent(event: NewCallEvent) {
    // The shared foreground flag is cleared before leaving, as in the DISCONNECTING and IDLE
    // status branches.
    AppLifecycleObserver.isForeground = false
    if (ZoomSDK.getInstance().isInitialized) {
      ZoomSDK.getInstance().meetingService.leaveCurrentMeeting(true)
    }
    finish()
  }
// Shows the marker of the patient info section that was updated
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onReceiveSuccessNoti(event: PatientInfoForVideoChatEvent) {
    // A zero videoConsultantId is ignored. Otherwise infoType 1, 2 and 3 show the allergy,
    // instruction and medical-record markers, and any other value shows the drink-medicine marker.
    if (event.notiVO.videoConsultantId != 0) {
      when (event.notiVO.infoType) {
        1 -> {
          if (findViewById<AppCompatTextView>(R.id.tv_AllergyMedicine)?.visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.tv_AllergyMedicine)?.visibility = View.VISIBLE
          }
        }
        2 -> {
          if (findViewById<AppCompatTextView>(R.id.tv_Instruction)?.visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.tv_Instruction)?.visibility = View.VISIBLE
          }
        }
        3 -> {
          if (findViewById<AppCompatTextView>(R.id.tv_MedicalRecord)?.visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.tv_MedicalRecord)?.visibility = View.VISIBLE
          }
        }
        else -> {
          if (findViewById<AppCompatTextView>(R.id.tv_DrinkMedicine)?.visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.tv_DrinkMedicine)?.visibility = View.VISIBLE
          }
        }
      }

    }
  }

  private fun clickEvent() {
      // The toolbar and the end-call button both route through onBackPressed, so they also open
      // the leave confirmation.
      findViewById<Toolbar>(R.id.toolbar_video_call)?.setOnClickListener(object : View.OnClickListener{
          override fun onClick(p0: View?) {
           onBackPressed()
          }

      })

      findViewById<FloatingActionButton>(R.id.fabEndCall)?.setOnClickListener(object : View.OnClickListener{
          override fun onClick(p0: View?) {
        onBackPressed()
          }

      })

      findViewById<FloatingActionButton>(R.id.fabVolume)?.setOnClickListener(object : View.OnClickListener{
          override fun onClick(p0: View?) {
        meetingAudioHelper?.switchLoudSpeaker()
        // The helper switches first, and the icon is then chosen from the state it reports
        // afterwards: the volume-up icon while speakerStatus is true.
        if (meetingAudioHelper?.speakerStatus!!){
            findViewById<FloatingActionButton>(R.id.fabVolume)!!.setImageResource(R.drawable.ic_volume_up_white_24dp)
        }else{
            findViewById<FloatingActionButton>(R.id.fabVolume)!!.setImageResource(R.drawable.ic_baseline_volume_off_24)
        }
          }
      })

      findViewById<FloatingActionButton>(R.id.fabMic)?.setOnClickListener(object : View.OnClickListener{
          override fun onClick(p0: View?) {
        meetingAudioHelper?.switchAudio()
          // While micStatus is true, the mic-off icon is shown. The video button below follows the
          // same rule with videoStatus.
          if (meetingAudioHelper!!.micStatus){
              findViewById<FloatingActionButton>(R.id.fabMic)!!.setImageResource(R.drawable.ic_mic_off_black_24dp)
          }else{
              findViewById<FloatingActionButton>(R.id.fabMic)!!.setImageResource(R.drawable.ic_mic_white_24dp)
          } }
      })

      findViewById<FloatingActionButton>(R.id.fabVideo)?.setOnClickListener(object : View.OnClickListener{
          override fun onClick(p0: View?) {
              meetingVideoHelper?.switchVideo()
              if (meetingVideoHelper!!.videoStatus){
                  findViewById<FloatingActionButton>(R.id.fabVideo)!!.setImageResource(R.drawable.ic_videocam_off_black_24dp)
              }else{
                  findViewById<FloatingActionButton>(R.id.fabVideo)!!.setImageResource(R.drawable.ic_videocam_white_24dp)
              }        }
      })

      findViewById<FloatingActionButton>(R.id.fabSwitch)?.setOnClickListener(object : View.OnClickListener{
          override fun onClick(p0: View?) {
        switchCamera()
          }
      })
      // Each record button hides its marker and opens the record screen. The STATUS codes (drink
      // 3, instruction 4, allergy 1, medical record 2) differ from the infoType numbers that
      // onReceiveSuccessNoti uses for the same markers.
      findViewById<MaterialButton>(R.id.btnDrinkMedicine)?.setOnClickListener(object : View.OnClickListener{
          override fun onClick(p0: View?) {
              if (findViewById<AppCompatTextView>(R.id.tv_DrinkMedicine)?.visibility == View.VISIBLE) {
                  findViewById<AppCompatTextView>(R.id.tv_DrinkMedicine)?.visibility = View.GONE
              }
              goToAllinOneActivity(3,getString(R.string.to_drink_medicine_title))
          }
      })

    findViewById<MaterialButton>(R.id.btnInstruction)?.setOnClickListener(object : View.OnClickListener{
          override fun onClick(p0: View?) {
            if (findViewById<AppCompatTextView>(R.id.tv_Instruction)?.visibility == View.VISIBLE) {
                findViewById<AppCompatTextView>(R.id.tv_Instruction)?.visibility = View.GONE
            }
              goToAllinOneActivity(4,getString(R.string.instruction_title))
          }
      })
    findViewById<MaterialButton>(R.id.btnAllergyMedicine)?.setOnClickListener(object : View.OnClickListener{
          override fun onClick(p0: View?) {
            if (findViewById<AppCompatTextView>(R.id.tv_AllergyMedicine)?.visibility == View.VISIBLE) {
                findViewById<AppCompatTextView>(R.id.tv_AllergyMedicine)?.visibility = View.GONE
            }
              goToAllinOneActivity(1,getString(R.string.allergy_medicine_title))
          }
      })

    findViewById<MaterialButton>(R.id.btnMedicalRecord)?.setOnClickListener(object : View.OnClickListener{
          override fun onClick(p0: View?) {
            if (findViewById<AppCompatTextView>(R.id.tv_MedicalRecord)?.visibility == View.VISIBLE) {
                findViewById<AppCompatTextView>(R.id.tv_MedicalRecord)?.visibility = View.GONE
            }
              goToAllinOneActivity(2,getString(R.string.medical_record_title))
          }
      })
      findViewById<FloatingActionButton>(R.id.connectActionFab)?.setOnClickListener(object : View.OnClickListener{
          override fun onClick(p0: View?) {
        animateFAB()
          }
      })

      findViewById<FloatingActionButton>(R.id.chatFab)?.setOnClickListener(object : View.OnClickListener{
          override fun onClick(p0: View?) {
        // A null or empty channel id shows a toast instead of opening the chat.
        if (mChatRoomVO!!.doctorChannelId != null && !mChatRoomVO!!.doctorChannelId.equals("")) {
            goToChat(mChatRoomVO!!.doctorChannelId.toString(),mChatRoomVO!!.doctorName ?: "")
        } else {
            Toast.makeText(this@CustomZoomMeetingActivity,"ChannelId not found",Toast.LENGTH_SHORT).show()
        }
          }

      })
  }



  private fun goToChat(channelId:String,title: String){
      if (channelId.isNotEmpty()) {
          // An empty title falls back to "Customer Support" as the display name. goToChat opens
          // nothing when channelId is empty.
          val doctorName = if (title != "") title else "Customer Support"
          val intent = Intent(this, ConversationActivity::class.java)
          intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
          intent.putExtra("userId", channelId)
          intent.putExtra("displayName", doctorName)
          intent.putExtra("takeOrder", true)
          startActivity(intent)
      }
  }
  private fun goToAllinOneActivity(status:Int,title:String){
      val intent = Intent(this, AllinOneFromVideoChatActivity::class.java)
      val json = Gson()

      // The whole consultation record travels to the next screen as Gson JSON under "DATA", with
      // the section code under "STATUS".
      intent.putExtra("DATA", json.toJson(mChatRoomVO!!))
      intent.putExtra("STATUS", status)
      intent.putExtra("TITLE", title)
      startActivity(intent)
  }

  override fun onResume() {
    super.onResume()
    // The elapsed-time counter is made visible only when a consultation record is present.
    if (mChatRoomVO != null) {
        findViewById<AppCompatTextView>(R.id.tv_vide_call_count)?.visibility = View.VISIBLE
    }
    // Adds the listeners that onPause removed, rebuilds the layout for the current meeting state,
    // and then resumes the video view.
    if (mMeetingService != null && mInMeetingService != null) {

      mInMeetingService?.let {
          it.addListener(this)
      }
        mMeetingService?.let {
            it.addListener(this)
      }
      checkShowVideoLayout()
      meetingVideoHelper!!.checkVideoRotation(this);
        mDefaultVideoView!!.onResume()

    }
  }

  private fun checkShowVideoLayout() {
      // The manager is re-read each time. If it is null, no layout change happens.
      mDefaultVideoViewMgr = mDefaultVideoView!!.videoViewManager
      if (mDefaultVideoViewMgr != null) {
          val newType: Int = getNewVideoMeetingLayout()
          // A rebuild happens only when the computed type differs from the current one, or for the
          // webinar-attendee type, which is always rebuilt. The old layout is removed before the
          // new code is stored. From the initial -1, removeOldLayout matches no branch.
          if (currentLayoutType != newType || newType == LAYOUT_TYPE_WEBINAR_ATTENDEE) {
              removeOldLayout(currentLayoutType)
              currentLayoutType = newType
              addNewLayout(newType)
          }
      }

  }

  /**
   * -1 means no layout is on screen. clearSubscribe resets it to that value.
   */
  private var currentLayoutType = -1

  private fun removeOldLayout(type: Int) {
    // Undoes what addNewLayout did for the same code. The waiting types restore the container's
    // visibility, the video types clear their units, and the list and view-share types also turn
    // off gestures on the main view.
    if (type == LAYOUT_TYPE_WAITHOST) {
      mMeetingVideoView!!.visibility = View.VISIBLE
    } else if (type == LAYOUT_TYPE_IN_WAIT_ROOM) {
      mMeetingVideoView!!.visibility = View.VISIBLE
    } else if (type == LAYOUT_TYPE_PREVIEW) {
      mDefaultVideoViewMgr!!.removeAllVideoUnits()
    } else if(type == LAYOUT_TYPE_ONLY_MYSELF) {
      mDefaultVideoViewMgr!!.removeAllVideoUnits()
    } else if (type == LAYOUT_TYPE_ONETOONE) {
      mDefaultVideoViewMgr!!.removeAllVideoUnits()
    } else if (type == LAYOUT_TYPE_LIST_VIDEO || type == LAYOUT_TYPE_VIEW_SHARE) {
        mDefaultVideoViewMgr!!.removeAllVideoUnits()
      mDefaultVideoView!!.setGestureDetectorEnabled(false)
    }else if (type == LAYOUT_TYPE_SHARING_VIEW) {
      mMeetingVideoView!!.visibility = View.VISIBLE
    }
  }

  private fun addNewLayout(newLayout: Int) {
      // The two waiting types hide the whole video container. Only-myself and webinar-attendee
      // share one layout.
      if (newLayout == LAYOUT_TYPE_WAITHOST) {
          mMeetingVideoView!!.visibility = View.GONE
      } else if (newLayout == LAYOUT_TYPE_IN_WAIT_ROOM) {
          mMeetingVideoView!!.visibility = View.GONE
      } else if (newLayout == LAYOUT_TYPE_PREVIEW) {
          showPreviewLayout()
      } else if (newLayout == LAYOUT_TYPE_ONLY_MYSELF || newLayout == LAYOUT_TYPE_WEBINAR_ATTENDEE) {
          showOnlyMeLayout()
      } else if (newLayout == LAYOUT_TYPE_ONETOONE) {
          showOne2OneLayout()
      } else if (newLayout == LAYOUT_TYPE_LIST_VIDEO) {
          showVideoListLayout()
      }
  }

  private fun showPreviewLayout() {
    //Render preview in defaultVideoView
    val previewRenderInfo = MobileRTCVideoUnitRenderInfo(0, 0, 100, 100)
    mDefaultVideoView!!.visibility = View.VISIBLE
    mDefaultVideoViewMgr!!.addPreviewVideoUnit(previewRenderInfo)
    var selfieView = findViewById<MobileRTCVideoView>(R.id.selfieView)!!
    selfieView.visibility = View.GONE
  }

  private fun showOnlyMeLayout() {
    mDefaultVideoView!!.visibility = View.VISIBLE

    var selfieView = findViewById<MobileRTCVideoView>(R.id.selfieView)!!
    selfieView.visibility = View.GONE

    val previewRenderInfo = MobileRTCVideoUnitRenderInfo(0, 0, 100, 100)
    val myInfo = mInMeetingService!!.myUserInfo
    // When the SDK has no info for the local user, the units are left as they are and nothing is
    // added.
    if (myInfo != null) {
      mDefaultVideoViewMgr!!.removeAllVideoUnits()
      mDefaultVideoViewMgr!!.addAttendeeVideoUnit(myInfo.userId, previewRenderInfo)
    }
  }

  private fun showOne2OneLayout() {
    mDefaultVideoView!!.visibility = View.VISIBLE
    var selfieView = findViewById<MobileRTCVideoView>(R.id.selfieView)!!
    selfieView.visibility = View.VISIBLE

    val previewRenderInfo = MobileRTCVideoUnitRenderInfo(0, 0, 100, 100)
    // The main view follows the active video, the selfie view is shown, and the adapter receives
    // the full user list.
    mDefaultVideoViewMgr!!.addActiveVideoUnit(previewRenderInfo)
      mAdapter?.setUserList(mInMeetingService!!.inMeetingUserList)
      mAdapter?.notifyDataSetChanged()
  }

  private fun showVideoListLayout() {

    val previewRenderInfo = MobileRTCVideoUnitRenderInfo(0, 0, 100, 100)
    // The main view follows the active video, while the first user in the list is placed in the
    // selfie view.
    mDefaultVideoViewMgr!!.addActiveVideoUnit(previewRenderInfo)

    val userIds = mInMeetingService!!.inMeetingUserList
    updateAttendeeVideos(userIds, 0)
  }

  private fun updateAttendeeVideos(userIds: List<Long>, addOrRemove: Int) {
    // Code 0 fills the selfie view and code 1 adds users to the adapter. Any other code is a
    // removal: if the selected user left, the main view switches to the first remaining user, and
    // then the users are dropped from the adapter.
    if (addOrRemove == 0) {
      setSelfieView(userIds)
    } else if (addOrRemove == 1) {
      mAdapter!!.addUserList(userIds)
    } else {
      if (userIds.contains(mAdapter!!.selectedUserId)) {
        val userList: List<Long> = mInMeetingService!!.inMeetingUserList
        if (userList.size > 0) {
          mDefaultVideoViewMgr!!.removeAllVideoUnits()
          val previewRenderInfo = MobileRTCVideoUnitRenderInfo(0, 0, 100, 100)
          mDefaultVideoViewMgr!!.addAttendeeVideoUnit(userList[0], previewRenderInfo)
        }
      }
      if (mAdapter != null) {
        mAdapter?.removeUserList(userIds)
      }
    }
  }

  private fun setSelfieView(userIds: List<Long>) {
      findViewById<MobileRTCVideoView>(R.id.selfieView).visibility = View.VISIBLE
    // Requires a non-empty list. From showVideoListLayout, it is reached only when the user count
    // is above one.
    val selfieId = userIds[0]
    // Places this surface above the main video surface, so the small view stays visible on top.
    findViewById<MobileRTCVideoView>(R.id.selfieView).setZOrderMediaOverlay(true)
    val renderInfo = MobileRTCVideoUnitRenderInfo(0, 0, 100, 100)
    renderInfo.aspect_mode = 3
    renderInfo.is_border_visible = true
    findViewById<MobileRTCVideoView>(R.id.selfieView).videoViewManager.removeAllAttendeeVideoUnit()
    findViewById<MobileRTCVideoView>(R.id.selfieView).videoViewManager.addAttendeeVideoUnit(selfieId, renderInfo)
  }

  private fun getNewVideoMeetingLayout(): Int {
      // The two waiting states win over any user count.
      if (mMeetingService!!.meetingStatus == MeetingStatus.MEETING_STATUS_WAITINGFORHOST) {// waiting for host view
          return LAYOUT_TYPE_WAITHOST
      }
      if (mMeetingService!!.meetingStatus == MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM) {//waiting room view
          return LAYOUT_TYPE_IN_WAIT_ROOM
      }

      val userlist = mInMeetingService!!.inMeetingUserList
      var userCount = userlist?.size ?: 0
      // In a webinar, attendees are subtracted from the count. For example, 3 users of whom 2 are
      // attendees give 1, which is ONLY_MYSELF. The loop runs only for counts above one, so a
      // single user is never subtracted.
      if (userCount > 1) {
          for (i in 0 until userCount) {
              val userInfo = mInMeetingService!!.getUserInfoById(userlist[i])
              if (mInMeetingService!!.isWebinarMeeting) {
                  if (userInfo != null
                      && userInfo.inMeetingUserRole == InMeetingUserInfo.InMeetingUserRole.USERROLE_ATTENDEE
                  ) {
                      userCount--
                  }
              }
          }
      }

      // A count of 0 gives PREVIEW, 1 gives ONLY_MYSELF, and anything larger gives LIST_VIDEO. A
      // null user list counts as 0.
      return if (userCount == 0) {
          LAYOUT_TYPE_PREVIEW
      } else if (userCount == 1) {
          LAYOUT_TYPE_ONLY_MYSELF
      } else {
          LAYOUT_TYPE_LIST_VIDEO
      }
  }


  override fun onItemClick(view: View?, position: Int, userId: Long) {

  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
      disableFullScreenMode()
  }

  override fun onDestroy() {
      // Clears the shared record, so a later instance started without newIntent skips the
      // consultation setup.
      mChatRoomVO = null
      // Stop the call timer so it no longer runs after the screen is gone.
      if (handlerRemove) {
          // Stops the self-reposting tick, which would otherwise keep running against this
          // destroyed screen.
          handler.removeCallbacks(runnable)
      }
      super.onDestroy()
  }

  override fun onTapLeaveMeeting() {
      leave(false)
  }

  override fun onTapEndMeeting() {
      leave(true)
  }

  private fun leave(end: Boolean) {
      // The end flag is passed straight to the SDK: onTapEndMeeting passes true and
      // onTapLeaveMeeting passes false. The screen closes without waiting for
      // onMeetingLeaveComplete.
      mMeetingService!!.leaveCurrentMeeting(end)
      finish()
  }

  override fun onMeetingLeaveComplete(p0: Long) {
      // Closes the screen when the SDK reports that the leave has finished, which also covers
      // leaves not started by leave().
      finish()
  }

  /**
   * Callbacks with empty bodies are required by the listener interfaces and have no effect on this
   * screen.
   */
  override fun onMeetingSecureKeyNotification(p0: ByteArray?) {

  }

  override fun onMeetingFail(p0: Int, p1: Int) {

  }

  override fun onWebinarNeedRegister() {

  }

  override fun onMeetingActiveVideo(p0: Long) {

  }

  override fun onMeetingCoHostChanged(p0: Long) {
      // Every host, roster, spotlight and video-status callback re-runs the layout check. That
      // check rebuilds only when the computed type changes, so repeated events are cheap.
      checkShowVideoLayout()
  }

  override fun onLowOrRaiseHandStatusChanged(p0: Long, p1: Boolean) {

  }

  override fun onMicrophoneStatusError(p0: InMeetingAudioController.MobileRTCMicrophoneError?) {

  }

  override fun onUserNetworkQualityChanged(p0: Long) {

  }

  override fun onMeetingNeedColseOtherMeeting(p0: InMeetingEventHandler?) {

  }

  override fun onMeetingNeedPasswordOrDisplayName(p0: Boolean, p1: Boolean, p2: InMeetingEventHandler?) {

  }

  override fun onMeetingUserUpdated(p0: Long) {
      checkShowVideoLayout()
  }

  override fun onMeetingHostChanged(p0: Long) {
      checkShowVideoLayout()
  }

  override fun onMeetingUserJoin(p0: MutableList<Long>?) {
      checkShowVideoLayout()
  }

  override fun onMeetingUserLeave(p0: MutableList<Long>?) {
      checkShowVideoLayout()
  }

  override fun onMyAudioSourceTypeChanged(p0: Int) {

  }

  override fun onHostAskUnMute(p0: Long) {

  }

  override fun onSpotlightVideoChanged(p0: Boolean) {
      checkShowVideoLayout()
  }

  override fun onHostAskStartVideo(p0: Long) {

  }

  override fun onUserVideoStatusChanged(p0: Long) {
      checkShowVideoLayout()
  }

  override fun onUserVideoStatusChanged(p0: Long, p1: InMeetingServiceListener.VideoStatus?) {
      checkShowVideoLayout()
  }

  override fun onFreeMeetingReminder(p0: Boolean, p1: Boolean, p2: Boolean) {

  }

  override fun onFreeMeetingNeedToUpgrade(p0: FreeMeetingNeedUpgradeType?, p1: String?) {

  }

  override fun onFreeMeetingUpgradeToGiftFreeTrialStart() {

  }

  override fun onFreeMeetingUpgradeToGiftFreeTrialStop() {

  }

  override fun onFreeMeetingUpgradeToProMeeting() {

  }

  override fun onClosedCaptionReceived(p0: String?) {

  }

  override fun onRecordingStatus(p0: InMeetingServiceListener.RecordingStatus?) {

  }

  override fun onChatMessageReceived(p0: InMeetingChatMessage?) {

  }

  override fun onSilentModeChanged(p0: Boolean) {

  }

  override fun onSinkAllowAttendeeChatNotification(p0: Int) {

  }

  override fun onSinkAttendeeChatPriviledgeChanged(p0: Int) {

  }

  override fun onUserAudioTypeChanged(p0: Long) {

  }

  override fun onUserNameChanged(p0: Long, p1: String?) {

  }

  override fun onJoinWebinarNeedUserNameAndEmail(p0: InMeetingEventHandler?) {

  }

  override fun onUserAudioStatusChanged(p0: Long) {

  }

  override fun onUserAudioStatusChanged(p0: Long, p1: InMeetingServiceListener.AudioStatus?) {

  }

  override fun onMeetingStatusChanged(
    meetingStatus: MeetingStatus?,
    errorCode: Int,
    internalErrorCode: Int
  ) {
      // The two status texts are looked up again by id on each call, and all branches except
      // CONNECTING and WAITINGFORHOST hide both.
      Log.d("ZOOM_MEETING_STATE",meetingStatus.toString())
      when (meetingStatus) {
          MeetingStatus.MEETING_STATUS_CONNECTING -> {
              findViewById<TextView>(R.id.connectingTxt).visibility = View.VISIBLE
              findViewById<TextView>(R.id.waitJoinView).visibility = View.GONE
          }
          MeetingStatus.MEETING_STATUS_INMEETING -> {
              findViewById<TextView>(R.id.connectingTxt).visibility = View.GONE
              findViewById<TextView>(R.id.waitJoinView).visibility = View.GONE
          }
          MeetingStatus.MEETING_STATUS_WAITINGFORHOST -> {
              findViewById<TextView>(R.id.waitJoinView).visibility = View.VISIBLE
              findViewById<TextView>(R.id.connectingTxt).visibility = View.GONE
          }
          // Disconnecting closes the screen directly, and clears the shared foreground flag first.
          MeetingStatus.MEETING_STATUS_DISCONNECTING -> {
              findViewById<TextView>(R.id.connectingTxt).visibility = View.GONE
              findViewById<TextView>(R.id.waitJoinView).visibility = View.GONE
              AppLifecycleObserver.isForeground = false
              finish()
          }
          // An idle status means there is no meeting, so it calls leave(true), which asks the SDK
          // to end and then closes the screen.
          MeetingStatus.MEETING_STATUS_IDLE -> {
              findViewById<TextView>(R.id.connectingTxt).visibility = View.GONE
              findViewById<TextView>(R.id.waitJoinView).visibility = View.GONE
              AppLifecycleObserver.isForeground = false
              leave(true)
          }
          else -> {
              findViewById<TextView>(R.id.connectingTxt).visibility = View.GONE
              findViewById<TextView>(R.id.waitJoinView).visibility = View.GONE
          }
      }

  }

   /**
    * A change of active or speaking user re-runs the layout check, in the same way as the roster
    * callbacks above.
    */
   override fun onActiveVideoUserChanged(p0: Long) {
       checkShowVideoLayout()
  }

  override fun onActiveSpeakerVideoUserChanged(p0: Long) {
      checkShowVideoLayout()
  }

}
