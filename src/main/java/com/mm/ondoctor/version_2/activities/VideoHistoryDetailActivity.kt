/*
 * Shows the details of one past video consultation. A chat room arrives as JSON in the
 * "history_detail" intent extra and is stored in chatRoomData, and the presenter fetches that
 * consultation's detail by its videoConsultantId. The success callback stores the response in
 * mainDataList, fills the doctor header and builds a tabbed pager. The pager adapter receives this
 * activity, and the AskHomeDelegate methods post lists from mainDataList over EventBus. The header
 * point text and the notification badge come from PreferenceUtils and are refreshed on resume and
 * on EventBus events, which are received only between onStart and onStop.
 */
package com.mm.ondoctor.version_2.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.view.MenuItemCompat
import androidx.viewpager.widget.ViewPager

import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.activities.BaseActivity
import com.mm.ondoctor.version_1.delegate.AskHomeDelegate
import com.mm.ondoctor.version_1.network.event.PatientDrugAllergyEvent
import com.mm.ondoctor.version_1.network.event.PatientInstructionEvent
import com.mm.ondoctor.version_1.network.event.PatientMedicalRecordEvent
import com.mm.ondoctor.version_1.network.event.PatientMedicineEvent
import com.mm.ondoctor.version_1.network.request.VideoListDetailRequest
import com.mm.ondoctor.version_1.network.response.VideoListDetailResponse
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.PagerVideoDetailAdapter
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.dialog.DetailDialog
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.mvp.presenter.VideoListDetailPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.sendbird.android.shadow.com.google.gson.Gson

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_video_call_history_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoHistoryDetailActivity : BaseActivity(), AskHomeDelegate,
    ViewInterface.VideoListDetailResultView {

    /**
     * Created in initLayout, which must run before onNewIntent because onNewIntent uses the
     * presenter to start the request.
     */
    lateinit var videoDetailPresenter: VideoListDetailPresenter
    /**
     * Set only in onVideoListDetailResultSuccess, so any delegate callback that runs before a
     * successful load throws UninitializedPropertyAccessException.
     */
    lateinit var mainDataList: VideoListDetailResponse
    /**
     * Title passed to DetailDialog; the pager's page listener replaces the initial "Detail" with
     * the title of the current tab.
     */
    var dialogTitle: String = "Detail"
    /**
     * Null until initLayout creates it, which is why the show and hide methods check it first.
     */
    private var pd: AlertDialog? = null
    /**
     * Assigned only when an intent carries "history_detail"; the three button handlers read it, so
     * they depend on that extra having been present.
     */
    lateinit var chatRoomData:ChatRoomVO

    /**
     * Both stay null until onCreateOptionsMenu runs, and refreshNotiCount skips its update while
     * tvCount is null.
     */
    var badgeLayout: View? = null
    var tvCount: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_call_history_detail)
        initLayout()
        clickEvent()
        // Sends the launching intent through the same path as later intents, so the first load and
        // any re-delivered intent behave the same way.
        onNewIntent(intent)
    }

    private fun clickEvent() {
        toolbar_video_history_detail.setNavigationOnClickListener { finish() }
        btn_header_buy_point.setOnClickListener { gotoPointPurchaseActivity() }

        btn_medical_record.setOnClickListener {
            // The medical record screen opens only when the consultation id is present; otherwise
            // the tap does nothing.
            chatRoomData.videoConsultantId?.let {
                val intent = Intent(VideoMedicalRecordActivity.newIntent(this, chatRoomData))
                startActivity(intent)
            }

        }

        btn_doctor_detail.setOnClickListener {
            // The doctor id goes into the "detail" extra, together with a fixed "detail_status" of
            // "2" and the ask-again title.
            chatRoomData.doctorId?.let {
                val intent = Intent(this, DoctorDetailActivity::class.java)
                intent.putExtra("detail", it)
                intent.putExtra("detail_status", "2")
                intent.putExtra("title",getString(R.string.str_ask_again))
                startActivity(intent)
            }

        }

        btn_chat.setOnClickListener {
            // Chat requires a non-null, non-empty channel id.
            if (chatRoomData.doctorChannelId != null && chatRoomData.doctorChannelId != ""){
                // A null doctor name becomes "", which goToChat then replaces with "Customer
                // Support".
                goToChat(chatRoomData.doctorChannelId.toString(),chatRoomData.doctorName ?: "")
            }
        }


    }

    private fun onUpdatePoint() {
        // If reading the saved customer fails, the exception is swallowed and the header keeps its
        // previous text.
        try {
            val customerData = PreferenceUtils.getCustomer()
            tv_header_point.text = customerData.pointText
        } catch (e: Exception) {

        }
    }

    private fun gotoPointPurchaseActivity() {
        val intent = Intent(this, PointPurchaseActivity::class.java)
        startActivity(intent)
    }

    private fun initLayout() {
        setSupportActionBar(toolbar_video_history_detail)
        toolbar_title_video_history_detail.text = getString(R.string.str_video_call_detail)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        pd = DialogUtils.progressDialogCreate(this)

        videoDetailPresenter = VideoListDetailPresenter(this)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.let {

            // Intents without "history_detail" leave chatRoomData and the screen unchanged; each
            // intent that has it replaces chatRoomData and starts a new request.
            if (it.hasExtra("history_detail")) {
                val data =
                    Gson().fromJson(it.getStringExtra("history_detail"), ChatRoomVO::class.java)
                chatRoomData = data
                videoDetailPresenter.onStartVideoListDetailPresenter(
                    this,
                    VideoListDetailRequest(data.videoConsultantId)
                )
            }

        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_noti_v2, menu)
        // The notification item's action view holds both the count text and the card that is
        // hidden or shown.
        badgeLayout = MenuItemCompat.getActionView(menu!!.findItem(R.id.menu_notification))
        tvCount = badgeLayout?.findViewById<TextView>(R.id.tv_noti_count) as TextView
        badgeLayout?.setOnClickListener { goToNotificationList() }

        val count = PreferenceUtils.getMessageCount()

        tvCount?.text = count.toString()

        // The badge card is hidden at a count of zero and shown for any other value;
        // refreshNotiCount applies the same rule later.
        if (count == 0) {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        } else {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
        }

        return true
    }

    override fun onResume() {
        super.onResume()
        onUpdatePoint()
        // The count is read from preferences rather than from the event, so an empty event is
        // enough to resync the badge after returning to this screen.
        refreshNotiCount(NotiCountEvent(EmptyVO()))
    }

    override fun onStart() {
        super.onStart()
        // Checking first avoids registering twice, because EventBus throws when an already
        // registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // Dismisses any progress dialog still showing when the screen stops, so it does not remain
        // up while the activity is hidden.
        onHideProgressDialog()
    }


    private fun goToNotificationList() {
        val customer = PreferenceUtils.getCustomer()
        // The notification list opens only when the saved date-of-birth string is not empty.
        if (customer.dateOfBirth.toString() != "")
            startActivity(Intent(this, NotificationListActivity::class.java))
    }

    override fun onLoadPatientDrugAllergy(patientId: Long) {
        // Each of the four load callbacks posts its list only when that list is non-empty, so an
        // empty list produces no event for subscribers.
        if (mainDataList.patientDrugAllergyList!!.isNotEmpty()) {
            EventBus.getDefault()
                .post(PatientDrugAllergyEvent(mainDataList.patientDrugAllergyList!!))
        }
    }

    override fun onLoadPatientMedicalRecord(patientId: Long) {
        if (mainDataList.patientMedicalList!!.isNotEmpty()) {
            EventBus.getDefault()
                .post(PatientMedicalRecordEvent(mainDataList.patientMedicalList!!))
        }
    }

    override fun onLoadPatientInstruction(patientId: Long) {
        if (mainDataList.patientInstructionList!!.isNotEmpty()) {
            EventBus.getDefault()
                .post(PatientInstructionEvent(mainDataList.patientInstructionList!!))
        }
    }

    override fun onLoadPatientMedicine(patientId: Long) {
        if (mainDataList.patientMedicineList!!.isNotEmpty()) {
            EventBus.getDefault().post(PatientMedicineEvent(mainDataList.patientMedicineList!!))
        }
    }

    override fun onTapDetail(desc: String) {
        // Uses the title of the tab that was last scrolled to or selected.
        val detailDialog = DetailDialog(desc, dialogTitle, "1")
        detailDialog.show(supportFragmentManager, "Dialog")
    }

    override fun onVideoListDetailResultSuccess(response: VideoListDetailResponse) {
        // The response is stored before initPager runs, because the adapter's pages can call back
        // into the delegate methods that read mainDataList.
        mainDataList = response
        bindData(response)
        initPager()
    }

    private fun initPager() {
        val adapterPager =
            PagerVideoDetailAdapter(this, supportFragmentManager, this)
        val viewPager = findViewById<ViewPager>(R.id.vp_video_history_detail)
        viewPager.adapter = adapterPager
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout_video_history_detail)
        // Links the tabs to the pager so the tab titles and selection follow the adapter's pages.
        tabLayout.setupWithViewPager(vp_video_history_detail)

        vp_video_history_detail.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                try {
                    // Maps page 0 to allergies, 1 to log, 2 to take medicine and any other index
                    // to follow. During a swipe from page 1 to page 2, onPageScrolled reports
                    // position 1, so the title stays "log" until onPageSelected(2) runs.
                    dialogTitle = when (position) {
                        0
                        -> resources.getString(R.string.str_allergies_medicine)
                        1
                        -> resources.getString(R.string.str_log)
                        2
                        -> resources.getString(R.string.str_take_medicine)
                        else -> resources.getString(R.string.str_to_follow)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageSelected(position: Int) {
                try {
                    dialogTitle = when (position) {
                        0
                        -> resources.getString(R.string.str_allergies_medicine)
                        1
                        -> resources.getString(R.string.str_log)
                        2
                        -> resources.getString(R.string.str_take_medicine)
                        else -> resources.getString(R.string.str_to_follow)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


        })
    }

    @SuppressLint("SetTextI18n")
    private fun bindData(videoListDetailResponse: VideoListDetailResponse) {

        // Loads the doctor's photo with Glide; the profile icon appears while it loads and if the
        // load fails.
        Glide.with(applicationContext)
            .load(videoListDetailResponse.doctorProfileImage)
            .error(R.drawable.ic_account_profile)
            .placeholder(R.drawable.ic_account_profile)
            .into(findViewById<CircleImageView>(R.id.iv_video_history_detail))

        tv_video_detail_name.text = videoListDetailResponse.doctorName
        tv_video_detail_education.text = videoListDetailResponse.doctorEducation
        tv_video_detail_licence.text = videoListDetailResponse.doctorLicense

        tv_video_detail_discuss_date.text = videoListDetailResponse.meetingDate
        tv_video_detail_discuss_time.text = videoListDetailResponse.meetingTime
        tv_video_detail_discuss_duration.text = videoListDetailResponse.meetingDurationText
        tv_video_detail_discuss_speciality.text = videoListDetailResponse.specialtyName

    }

    override fun onVideoListDetailResultFail(message: String) {
        try {
            // The error dialog is skipped once the activity is destroyed, because its fragment
            // manager can no longer show a dialog.
            if (!isDestroyed) {
                val fragmentManager = supportFragmentManager
                DialogUtils.showErrorDialog("Oops!", message, "Retry", fragmentManager)
            }
        } catch (e: Exception) {

        }
    }

    override fun onShowProgressDialog() {
        try {
            if (!isDestroyed) {
                // The dialog is shown only if it is not already showing, so repeated calls from
                // the presenter do not stack.
                if (pd != null && !pd!!.isShowing) {
                    pd!!.show()
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        } catch (e: Exception) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            val customerData = PreferenceUtils.getCustomer()
            // Saves the remaining points from the payment into the stored customer first, so that
            // onUpdatePoint reads the new value.
            customerData.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(customerData)
            onUpdatePoint()
        } catch (e: Exception) {

        }
    }

    private fun goToChat(channelId: String, title: String) {
        if (channelId.isNotEmpty()) {

            // An empty title falls back to "Customer Support" as the display name.
            val name = if (title == "") "Customer Support" else title
            val intent = Intent(this, ConversationActivity::class.java)
            intent.putExtra("userId", channelId)
            intent.putExtra("displayName", name)
            intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            intent.putExtra("takeOrder", true)
            intent.putExtra("chatMessageShowHide", "false")
            startActivity(intent)

        }
    }

    /**
     * Because the subscription is sticky, the most recent NotiCountEvent is delivered again right
     * after registration in onStart. The count always comes from preferences, and the event's
     * contents are not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshNotiCount(event: NotiCountEvent) {
        val count = PreferenceUtils.getMessageCount()

        try {
            // Before the menu exists there is no badge to update; onCreateOptionsMenu reads the
            // stored count itself when it runs.
            if (tvCount != null) {
                tvCount?.text = count.toString()

                if (count == 0) {
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
                } else {
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}
