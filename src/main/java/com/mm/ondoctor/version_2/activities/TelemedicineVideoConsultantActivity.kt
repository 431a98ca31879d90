/*
 * Shows the video consultation rooms for one hospital department and lets the user start a call in
 * one of them. The department comes from intent JSON in onCreate. onResume and pull-to-refresh
 * then ask TelemedicineHospitalDoctorPresenter for the rooms. A successful result fills the
 * adapter and starts a Handler countdown toward the first room's meeting start, which rewrites
 * item 0 once per counted minute. Tapping video call opens HospitalTelemedicineDialog, whose
 * access code comes back through onTapHospitalDoctor. That call sends a start request, and its
 * success opens VideoActivity. The header point balance is read from PreferenceUtils on resume,
 * and again on each PaymentSuccessEvent received between onStart and onStop.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.HospitalDoctorListRequest
import com.mm.ondoctor.version_1.network.request.VideoChatStartRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.VideoCallHospitalDoctorAdapter
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.dataVO.HospitalDepartmentVO
import com.mm.ondoctor.version_2.dataVO.HospitalVideoChatConfirmNotiVO
import com.mm.ondoctor.version_2.delegates.HospitalDoctorDelegate
import com.mm.ondoctor.version_2.delegates.VideoConfirmDelegate
import com.mm.ondoctor.version_2.dialog.HospitalTelemedicineDialog
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.mvp.presenter.TelemedicineHospitalDoctorPresenter
import com.mm.ondoctor.version_2.mvp.presenter.VideoChatRoomListPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_2.videochatfeature.VideoActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for both presenters and as the delegate for the adapter and dialog, since each
 * of them is built with `this` and reports results or taps back through these overrides.
 */
class TelemedicineVideoConsultantActivity : BaseActivity(), ViewInterface.HospitalDoctorListResultView,
    ViewInterface.VideoChatRoomListResultView, VideoConfirmDelegate, HospitalDoctorDelegate {

    /**
     * Created once in onCreate. The show and hide methods check it for null and skip the call when
     * it is.
     */
    private var pd: AlertDialog? = null
    private lateinit var mTelemedicineHospitalDoctorPresenter: TelemedicineHospitalDoctorPresenter
    private lateinit var mVideoChatRoomListPresenter: VideoChatRoomListPresenter
    private lateinit var mVideoCallHospitalDoctorAdapter: VideoCallHospitalDoctorAdapter
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mHospitalTelemedicineDialog: HospitalTelemedicineDialog
    private var mChatRoom: ChatRoomVO? = null
    /**
     * Assigned by the success callbacks. onHospitalDoctorListResultSuccess assigns it only for a
     * non-empty response. A countdown starts only after it holds at least one item, so
     * updateItemChange can index 0.
     */
    private lateinit var chatList: List<ChatRoomVO>

    /**
     * onLoadingData sends no request while this department's hospitalDepartmentId is -1. If
     * neither expected extra is present, it stays this freshly built instance.
     */
    private var mCategory = HospitalDepartmentVO()

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_telemedicine_video_consultant)

        // Only this dialog is shown and hidden by onShowProgressDialog and onHideProgressDialog.
        pd = DialogUtils.progressDialogCreate(this)

        mTelemedicineHospitalDoctorPresenter =
            TelemedicineHospitalDoctorPresenter(this@TelemedicineVideoConsultantActivity)
        findViewById<RecyclerView>(R.id.rv_video_consultant_list).layoutManager =
            LinearLayoutManager(
                this
            )
        findViewById<RecyclerView>(R.id.rv_video_consultant_list).setHasFixedSize(true)
        mVideoChatRoomListPresenter =
            VideoChatRoomListPresenter(this@TelemedicineVideoConsultantActivity)
        mVideoCallHospitalDoctorAdapter = VideoCallHospitalDoctorAdapter(this)
        findViewById<RecyclerView>(R.id.rv_video_consultant_list).adapter =
            mVideoCallHospitalDoctorAdapter

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)

        // Gives the property an instance before the first tap, so the isAdded check in
        // onTapVideoCall can run. Each tap replaces it with a dialog that carries real text.
        mHospitalTelemedicineDialog = HospitalTelemedicineDialog("", "", this)

        // The full department JSON is preferred. A notification payload only supplies
        // hospitalDeptId, which is copied into an otherwise default HospitalDepartmentVO.
        if (intent.hasExtra("hospitalDepartment")) {
            mCategory = Gson().fromJson<HospitalDepartmentVO>(
                intent.getStringExtra("hospitalDepartment"),
                HospitalDepartmentVO::class.java
            )
        } else if (intent.hasExtra("hospitalNotificationDepartment")) {
            val hospitalDepartmentNoti = Gson().fromJson<HospitalVideoChatConfirmNotiVO>(
                intent.getStringExtra("hospitalNotificationDepartment"),
                HospitalVideoChatConfirmNotiVO::class.java
            )
            val category = HospitalDepartmentVO()
            category.hospitalDepartmentId = hospitalDepartmentNoti.hospitalDeptId
            mCategory = category
        }

        // A pull repeats the same department request. The spinner is switched off in the
        // doctor-list success and fail callbacks.
        mSwipeRefreshLayout.setOnRefreshListener {
            onLoadingData()
        }
        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )

        clickEvent()

    }

    /**
     * Shows progress and requests the department's room list, which arrives in
     * onHospitalDoctorListResultSuccess or onHospitalDoctorListResultFail. Nothing is sent for
     * department id -1, and the progress dialog stays hidden in that case.
     */
    private fun onLoadingData() {
        if (mCategory.hospitalDepartmentId != -1) {
            onShowProgressDialog()
            val model = HospitalDoctorListRequest(mCategory.hospitalDepartmentId!!)
            mTelemedicineHospitalDoctorPresenter.onStartTelemedicineHospitalDoctorListPresenter(
                this, model
            )
        }
    }

    /**
     * Reloads on every return to the foreground, for example after PointPurchaseActivity or
     * VideoActivity closes, so both the list and the point text are current.
     */
    override fun onResume() {
        super.onResume()
        onLoadingData()
        onUpdatePoint()
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered checks keep register and unregister paired across repeated
        // onStart/onStop calls. onPaymentFillPortal therefore only receives events while the
        // activity is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The progress dialog is hidden whenever the activity stops, even if a request is still
        // running.
        onHideProgressDialog()
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message, including the countdown
        // runnable, so no tick touches the adapter after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun clickEvent() {
        findViewById<Toolbar>(R.id.toolbar_telemedicine_video).setNavigationOnClickListener { finish() }
        findViewById<MaterialButton>(R.id.btn_header_buy_point).setOnClickListener { gotoPointPurchaseActivity() }
    }

    private fun gotoPointPurchaseActivity() {
        startActivity(
            Intent(
                this, PointPurchaseActivity::class.java
            )
        )
    }

    /**
     * Shows the cached customer's pointText. Any exception, such as no stored customer, is
     * swallowed and leaves the header text unchanged.
     */
    private fun onUpdatePoint() {
        try {
            val pointText = PreferenceUtils.getCustomer().pointText
            findViewById<AppCompatTextView>(R.id.tv_header_point).text = pointText
        } catch (_: Exception) {
        }
    }

    /**
     * The first room becomes the countdown target unless its day, hour and minute are all 0. For
     * example, (0, 0, 5) starts a countdown, (1, 0, 0) starts one, and (0, 0, 0) starts none. An
     * empty response clears the adapter instead.
     */
    override fun onHospitalDoctorListResultSuccess(response: List<ChatRoomVO>) {
        try {
            onHideProgressDialog()
            if (response.size > 0) {
                chatList = response
                if (chatList.isNotEmpty()) {
                    try {
                        mVideoCallHospitalDoctorAdapter.setNewData(chatList)
                        mChatRoom = chatList[0]
                        if (chatList[0].meetingStartDay == 0 && chatList[0].meetingStartHour == 0) {
                            if (chatList[0].meetingStartMinute == 0) {
                            } else {
                                countDownStart(
                                    chatList[0].meetingStartDay!!,
                                    chatList[0].meetingStartHour!!,
                                    chatList[0].meetingStartMinute!!
                                )
                            }
                        } else {
                            countDownStart(
                                chatList[0].meetingStartDay!!,
                                chatList[0].meetingStartHour!!,
                                chatList[0].meetingStartMinute!!
                            )
                        }
                    } catch (_: Exception) {
                    }
                }
            } else {
                mVideoCallHospitalDoctorAdapter.setNewData(ArrayList<ChatRoomVO>())
            }
            // Runs after both branches, so the refresh spinner stops whether or not rooms were
            // returned.
            mSwipeRefreshLayout.isRefreshing = false
        } catch (_: Exception) {

        }
    }

    /**
     * The error dialog is shown only while the activity is not destroyed, and the refresh spinner
     * is cleared in the same case.
     */
    override fun onHospitalDoctorListResultFail(message: String) {
        try {
            onHideProgressDialog()
            if (!this.isDestroyed) {
                DialogUtils.showErrorDialog(
                    "Oops!", message, "Retry", supportFragmentManager
                )
                mSwipeRefreshLayout.isRefreshing = false
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Uses the same countdown rule as the doctor-list success. Here chatList is assigned even for
     * an empty response, but an empty list leaves the adapter data unchanged and the progress
     * dialog untouched.
     */
    override fun onVideoChatRoomListResultSuccess(response: List<ChatRoomVO>) {
        chatList = response
        if (chatList.isNotEmpty()) {
            mVideoCallHospitalDoctorAdapter.setNewData(chatList)
            mChatRoom = chatList[0]
            if (chatList[0].meetingStartDay == 0 && chatList[0].meetingStartHour == 0) {
                if (chatList[0].meetingStartMinute == 0) {
                } else {
                    countDownStart(
                        chatList[0].meetingStartDay!!,
                        chatList[0].meetingStartHour!!,
                        chatList[0].meetingStartMinute!!
                    )
                }
            } else {
                countDownStart(
                    chatList[0].meetingStartDay!!,
                    chatList[0].meetingStartHour!!,
                    chatList[0].meetingStartMinute!!
                )
            }
        }
    }

    override fun onVideoChatRoomListResultFail(message: String) {
        try {
            onHideProgressDialog()
            if (!this.isDestroyed) {
                DialogUtils.showErrorDialog(
                    "Oops!", message, "Retry", supportFragmentManager
                )
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Passes the whole room as JSON under DATA, serialized with the Gson class from the
     * com.sendbird package, along with the doctor name, meeting id and meeting token for
     * VideoActivity.
     */
    override fun onVideoChatRoomStartResultSuccess(response: ChatRoomVO) {
        val intent = Intent(this, VideoActivity::class.java)
        intent.putExtra("DATA", com.sendbird.android.shadow.com.google.gson.Gson().toJson(response))
        intent.putExtra(
            "NAME", response.doctorName
        )
        intent.putExtra("ROOM", response.meetingId)
        intent.putExtra("TOKEN", response.meetingToken)
        startActivity(intent)
    }

    override fun onVideoChatRoomStartResultFail(message: String) {
        try {
            onHideProgressDialog()
            if (!this.isDestroyed) {
                DialogUtils.showErrorDialog(
                    "Oops!", message, "Retry", supportFragmentManager
                )
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Shows the dialog only if the activity is alive and the dialog is not already showing, so
     * repeated calls do not stack.
     */
    override fun onShowProgressDialog() {
        try {
            if (!this.isDestroyed && pd != null) {
                if (!pd!!.isShowing) {
                    pd!!.show()
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Dismisses the dialog only when it is showing, so it is safe to call from several callbacks
     * in a row.
     */
    override fun onHideProgressDialog() {
        try {
            if (pd != null) {
                if (pd!!.isShowing) {
                    pd!!.dismiss()
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * The no-argument Handler uses the Looper of the thread that builds the activity, so the
     * runnables run where the adapter can be touched.
     */
    private var handler = Handler()
    private lateinit var runnable: Runnable
    /**
     * Stays false until the first countdown. It guards removeCallbacks, because runnable is
     * lateinit and unset before then.
     */
    private var handlerRemove = false

    /**
     * Counts down from the given day, hour and minute, ticking once per 1000 ms on the handler.
     * mSec starts at 59 and a minute rolls over when it reaches 0, so the first minute lasts 59
     * ticks. Each call removes the previous runnable, then posts a new one.
     */
    private fun countDownStart(mDay: Int, mHour: Int, mMinute: Int) {
        // Cancels the previous countdown before starting a new one, so a reload never leaves two
        // runnables ticking.
        if(handlerRemove){
            handler.removeCallbacks(runnable)
        }
        // These locals are captured and mutated by the runnable, so each countdown keeps its own
        // remaining time.
        var mDay = mDay
        var mHour = mHour
        var mMinute = mMinute
        var mSec = 59
        var isRunning = true
        handlerRemove = true
        runnable = object : Runnable {
            override fun run() {
                if (isRunning) {
                    // Trace for (0, 1, 0): after 59 ticks mSec hits 0 and the minute is 0, so the
                    // hour drops to 0 and the minute becomes 59. updateItemChange(0, 0, 59) then
                    // runs, and each later minute takes 59 more ticks.
                    mSec--
                    if (mSec == 0) {
                        if (mMinute != 0) {
                            mMinute--
                            mSec = 59
                            updateItemChange(mDay, mHour, mMinute)
                        } else if (mHour != 0) {
                            mHour--
                            mMinute = 59
                            mSec = 59
                            updateItemChange(mDay, mHour, mMinute)
                        } else if (mDay != 0) {
                            mDay--
                            mHour = 23
                            mMinute = 59
                            mSec = 59
                            updateItemChange(mDay, mHour, mMinute)
                        } else {
                            // Reached when every unit is 0. The post below still runs once more,
                            // but that run sees isRunning false and does not repost.
                            isRunning = false
                            handler.removeCallbacks(runnable)
                            Log.e("LOG", "Remove")
                        }
                    }
                    // Reposts itself every second while the countdown is running.
                    handler.postDelayed(this, 1000)
                }
            }
        }
        // The first tick comes one second after the start, not at once.
        handler.postDelayed(runnable, 1000)
    }

    /**
     * Writes the remaining time back into the first room, then rebinds only position 0 so the list
     * item shows the new values.
     */
    private fun updateItemChange(mDay: Int, mHour: Int, mMinute: Int) {
        chatList[0].meetingStartDay = mDay
        chatList[0].meetingStartHour = mHour
        chatList[0].meetingStartMinute = mMinute
        mVideoCallHospitalDoctorAdapter.notifyItemChanged(0)
    }

    /**
     * Set by onTapVideoCall and read by onTapHospitalDoctor, which the dialog calls after that
     * tap.
     */
    private lateinit var roomData: ChatRoomVO

    override fun onTapVideoCall(data: ChatRoomVO) {
        roomData = data
        // Skips opening when a dialog is already added or the fragment manager is destroyed, so
        // double taps do not stack dialogs. Each new dialog prefixes the doctor's name to a string
        // resource.
        if (!mHospitalTelemedicineDialog.isAdded) {
            if (!supportFragmentManager.isDestroyed) {
                mHospitalTelemedicineDialog =
                    HospitalTelemedicineDialog("${data.doctorName} ${getString(R.string.str_conjunction)}",
                        getString(R.string.str_description),
                        this
                    )
                // Show
                mHospitalTelemedicineDialog.show(supportFragmentManager, "Dialog")
            }
        }
    }

    override fun onTapCall(data: ChatRoomVO) {
    }

    override fun onTapCancel(data: ChatRoomVO) {
    }

    override fun onTapDetail(data: ChatRoomVO) {
        // The intent built by VideoMedicalRecordActivity.newIntent for this room is copied into a
        // new Intent before starting.
        startActivity(Intent(VideoMedicalRecordActivity.newIntent(this, data)))
    }

    /**
     * Sends the start request only when the stored room has a videoConsultantId. The session
     * fields and current version name travel in VersionModel, and the result comes back in
     * onVideoChatRoomStart callbacks.
     */
    override fun onTapHospitalDoctor(accessCode: String) {
        roomData.videoConsultantId?.let {
            val model = VideoChatStartRequest(it, accessCode)
            val videoVersionModel = VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                getPackNameInfo(),
                1,
                Constants.languageCode
            )
            mVideoChatRoomListPresenter.onStartVideoChatRoomStartPresenter(
                this, videoVersionModel, model
            )
        }
    }

    /**
     * Returns the installed versionName and also stores it in Constants.currentVersion. If the
     * package lookup throws NameNotFoundException, "1.0" is returned and Constants is left
     * unchanged.
     */
    private fun getPackNameInfo(): String {
        var currentVersion = "1.0"
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            currentVersion = pInfo.versionName
            try {
                Constants.currentVersion = currentVersion
            } catch (ex: PackageManager.NameNotFoundException) {
                ex.printStackTrace()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return currentVersion
    }

    /**
     * Delivered on the main thread. The event's remaining point text is saved into the stored
     * customer before the header is refreshed from that stored copy. Any exception leaves both the
     * stored customer and the header as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            val customerRelation = PreferenceUtils.getCustomer()
            customerRelation.pointText = event.data.remainingPointText

            PreferenceUtils.setCustomer(customerRelation)
            onUpdatePoint()
        } catch (_: Exception) {
        }
    }

}
