/*
 * Drives the patient home screen: a header card for the next booking with a live countdown,
 * rotating ad, hospital and telemedicine pagers, a discussion grid, and entry points into chat,
 * video call and Zoom meeting flows. Data comes in through getToken, whose Firebase token triggers
 * the header request. onChatRoomListResultSuccess then fills each section and keeps the first
 * booking in mChatRoomVO, which the call, cancel, access-code and meeting paths read later. Chat
 * and calls pass a terms check and a runtime permission check before presenter requests, whose
 * result callbacks open the next dialog or activity. Handlers rotate pagers and tick the
 * countdown; onStop cancels the countdown and ad timer, and the Zoom meeting listener lives from
 * resume or SDK init until onDestroy.
 */
package com.mm.ondoctor.version_2.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.button.MaterialButton
import com.google.firebase.iid.FirebaseInstanceId
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.mm.ondoctor.BuildConfig
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.CancelBookingSubmitDelegate
import com.mm.ondoctor.version_1.delegate.RetryAskDelegate
import com.mm.ondoctor.version_1.dialogs.RetryAskDialog
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.AddQuestionPresenter
import com.mm.ondoctor.version_1.mvp.presenter.PatientListPresenter
import com.mm.ondoctor.version_1.mvp.presenter.SubscriptionExpirePresenter
import com.mm.ondoctor.version_1.network.request.AddQuestionRequest
import com.mm.ondoctor.version_1.network.request.CallStartRequest
import com.mm.ondoctor.version_1.network.request.CancelBookingRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionExpireRequest
import com.mm.ondoctor.version_1.network.request.VideoChatStartRequest
import com.mm.ondoctor.version_1.network.response.ChatRoomListForHeaderResponse
import com.mm.ondoctor.version_1.services.DownloadTask
import com.mm.ondoctor.version_1.util.AlarmUtils
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.AddQuestionVO
import com.mm.ondoctor.version_1.vos.OnDoctorSubscriptionExpireVO
import com.mm.ondoctor.version_1.vos.PatientListVO
import com.mm.ondoctor.version_1.vos.PatientMedicineVO
import com.mm.ondoctor.version_2.activities.CallingActivity
import com.mm.ondoctor.version_2.activities.CustomZoomMeetingActivity
import com.mm.ondoctor.version_2.activities.HomeConversationActivity
import com.mm.ondoctor.version_2.activities.HospitalAndClinicListActivity
import com.mm.ondoctor.version_2.activities.HospitalDetailActivity
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.activities.PromoCodeActivity
import com.mm.ondoctor.version_2.activities.VideoMedicalRecordActivity
import com.mm.ondoctor.version_2.adapter.DoctorDiscussAdapter
import com.mm.ondoctor.version_2.adapter.HospitalSliderAdapter
import com.mm.ondoctor.version_2.adapter.HospitalViewPagerAdapter
import com.mm.ondoctor.version_2.adapter.PublicHospitalMultiImagePagerAdapter
import com.mm.ondoctor.version_2.adapter.SliderAdapter
import com.mm.ondoctor.version_2.dataVO.CancelReasonVO
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.dataVO.CustomerServiceVO
import com.mm.ondoctor.version_2.dataVO.DoctorDiscussVO
import com.mm.ondoctor.version_2.dataVO.HomeHospitalVO
import com.mm.ondoctor.version_2.delegates.DoctorDiscussDelegate
import com.mm.ondoctor.version_2.delegates.HomeHospitalDelegate
import com.mm.ondoctor.version_2.delegates.HomeVideoDelegate
import com.mm.ondoctor.version_2.delegates.HospitalDoctorDelegate
import com.mm.ondoctor.version_2.delegates.MainDelegate
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate
import com.mm.ondoctor.version_2.dialog.CancelReasonDialog
import com.mm.ondoctor.version_2.dialog.ConfirmationPermissionRequestDialog
import com.mm.ondoctor.version_2.dialog.HospitalTelemedicineDialog
import com.mm.ondoctor.version_2.dialog.InAppMessageStyleDialog
import com.mm.ondoctor.version_2.dialog.OnDoctorChatLoadingFullScreenDialog
import com.mm.ondoctor.version_2.dialog.VideoAndMRTermsAndConditionsStyleDialog
import com.mm.ondoctor.version_2.event.HomeScreenRefreshEvent
import com.mm.ondoctor.version_2.mvp.presenter.ChatRoomListForHeaderPresenter
import com.mm.ondoctor.version_2.mvp.presenter.VideoCallPresenter
import com.mm.ondoctor.version_2.mvp.presenter.VideoChatRoomListPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_2.videochatfeature.VideoActivity
import com.mm.ondoctor.version_2.zoom.initsdk.AuthConstants
import com.mm.ondoctor.version_2.zoom.initsdk.InitAuthSDKCallback
import com.mm.ondoctor.version_2.zoom.initsdk.InitAuthSDKHelper
import com.mm.ondoctor.version_2.zoom.joinmeetingonly.JoinMeetingHelper
import com.sendbird.android.shadow.com.google.gson.Gson
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.ZoomSDK

/**
 * Implements the presenter result views and the dialog delegates, so each network result or dialog
 * tap calls back into this fragment. The host must be a MainActivityV2 that is also a
 * MainDelegate, as onAttach casts the context to both.
 */
class HomeFragmentV2 : Fragment(), ViewInterface.ChatRoomListResultView, ViewInterface.VideoChatRoomListResultView,
    HomeHospitalDelegate, DoctorDiscussDelegate, PermissionRequestDelegate,
    com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.PatientListResultView,
    com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.SubscriptionExpireResultView, RetryAskDelegate,
    CancelBookingSubmitDelegate, InitAuthSDKCallback, MeetingServiceListener,
    com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.AddQuestionResultView, HospitalDoctorDelegate,
    ViewInterface.VideoCallResultView {


    /**
     * The delegate is kept in a companion field, so one value is shared by every instance of this
     * fragment and survives after any single instance is gone.
     */
    companion object {

        var mVideoDelegate: HomeVideoDelegate? = null

        fun newInstance(
            videoDelegate: HomeVideoDelegate
        ): Fragment {
            mVideoDelegate = videoDelegate
            return HomeFragmentV2()
        }
    }


    /**
     * Both are assigned in onAttach from the same context: mDelegate handles navigation taps, and
     * mActivity receives the point balance and serves as the context for hospital screens.
     */
    lateinit var mDelegate: MainDelegate
    lateinit var mActivity: MainActivityV2
    /**
     * Root view from onCreateView; every view lookup goes through it, so nothing that touches
     * views may run before onCreateView.
     */
    lateinit var mView: View
    private lateinit var chatRoomListPresenter: ChatRoomListForHeaderPresenter
    /**
     * First booking of the latest header response, set only when that booking has a start day; it
     * stays null until then and is never cleared by a later empty response.
     */
    private var mChatRoomVO: ChatRoomVO? = null
    private lateinit var mVideoChatRoomListPresenter: VideoChatRoomListPresenter
    /**
     * Main-thread handler that runs the booking countdown; runnable holds the countdown step
     * created by countDownStart.
     */
    private val handler = Handler()
    lateinit var runnable: Runnable
    /**
     * Interval in milliseconds for both the hospital banner timer and the public health care pager
     * timer.
     */
    private var delay: Long = 7000
    /**
     * Page the hospital banner timer moves from on its next tick; swipes also update it through
     * the page listener.
     */
    private var hospitalPage = 0
    lateinit var msliderAdapter: SliderAdapter
    private lateinit var mInAppMessageStyleDialog: InAppMessageStyleDialog
    lateinit var mHospitalSlideAdapter: HospitalSliderAdapter
    /**
     * Ad banner interval in milliseconds: 5000 until a response carries autoRotateRate, then that
     * rate times 1000.
     */
    private var mHomeBannerDelay = (5 * 1000).toLong()
    private lateinit var chatRoomList: List<ChatRoomVO>

    private val EVENT_DATE_TIME = "2020-06-04 10:30:00"
    private val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    private lateinit var timerun: Runnable

    private lateinit var mVideoCallPresenter: VideoCallPresenter
    private val hospitalHandler = Handler()
    /**
     * Starts true so the first meeting status change opens the meeting screen; showMeetingUI
     * clears it once a booking is known.
     */
    private var mPendingMeeting: Boolean = true
    /**
     * Firebase instance token sent as the device token with the header request; empty until the
     * first successful fetch.
     */
    private var mToken: String = ""

    /**
     * Handler of the running ad banner timer, null when none runs; it is cleared before each new
     * timer and in onStopBannerTimer.
     */
    private var handlerAds: Handler? = null
    /**
     * Becomes true once countDownStart has assigned runnable. It guards each removeCallbacks call,
     * because reading the lateinit runnable before that assignment would throw.
     */
    private var handlerRemove = false

    /**
     * Counts permanent denials in the video permission flow. While it is below maxDeniedCount, the
     * allow button asks again; after three permanent denials the count is 3, no longer below 3, so
     * goToSettings opens instead.
     */
    var deniedCount = 0
    private val mPermissionRequestCode = 200
    private var maxDeniedCount = 3
    /**
     * Chooses which permission flow onTapPermissionAllow and goToSettings serve; the call buttons
     * set it to true and the chat entries set it to false.
     */
    private var isVideo = true
    /**
     * Built when the fragment is constructed so isAdded can be read before the first show;
     * showMessageAlertDialog replaces it with a dialog carrying the real title and text.
     */
    private var mConfirmationPermissionRequestDialog: ConfirmationPermissionRequestDialog =
        ConfirmationPermissionRequestDialog("", "", this)

    /**
     * Counterpart of deniedCount and maxDeniedCount for the chat permissions.
     */
    var chatDeniedCount = 0
    private val mChatPermissionRequestCode = 300
    var chatMaxDeniedCount = 3
    /**
     * Built early for the isAdded check; showChatMessageAlertDialog replaces it with the chat
     * wording.
     */
    private var mChatConfirmationPermissionRequestDialog: ConfirmationPermissionRequestDialog =
        ConfirmationPermissionRequestDialog("", "", this)

    private var isFromSubscription = false
    /**
     * 1 after a successful subscription check or a finished chat start, 0 after a failed check
     * that still continues; conversation intents send chatMessageShowHide as true only when it is
     * 1.
     */
    var isSubscriptionExpire = 0

    /**
     * Created in initLayout; startChat shows it, and hideFullScreenLoading dismisses it from the
     * patient list failure, the add-question results, onRetryAsk and the branch of onTapOk that
     * opens an existing conversation.
     */
    private lateinit var mOnDoctorChatLoadingFullScreenDialog: OnDoctorChatLoadingFullScreenDialog
    lateinit var myPresenter: PatientListPresenter
    private lateinit var mSubscriptionExpire: SubscriptionExpirePresenter
    private lateinit var myAddPresenter: AddQuestionPresenter

    /**
     * Patients from the latest patient list result; starts empty, and the subscription and retry
     * paths check its size before using patientinfo.
     */
    var patientList: List<PatientListVO> = ArrayList()
    /**
     * Patient at ConstantData.selectedPatientPosition in patientList, assigned only when the list
     * is non-empty; its id is stored before each add-question request.
     */
    private lateinit var patientinfo: PatientListVO

    /**
     * Built at construction so isAdded can be read; each show creates a fresh instance with this
     * fragment as its delegate.
     */
    private var mRetryAskDialog: RetryAskDialog = RetryAskDialog(this)

    private lateinit var hospitalTimeRun: Runnable
    lateinit var hosAdapter: HospitalViewPagerAdapter
    /**
     * Created in initLayout and replaced by showAccessCodeDialog with the doctor's name in its
     * title.
     */
    private lateinit var mHospitalTelemedicineDialog: HospitalTelemedicineDialog
    private val publicHandler = Handler()
    lateinit var mDoctorDiscussAdapter: DoctorDiscussAdapter
    private var isInitializeFail = false

    /**
     * Telemedicine type id handed to onTapPublicHealthCare: the first type of the latest response,
     * then the id of whichever public health care page the user selects.
     */
    private var mCurrentSelectedItem = 0
    private lateinit var timerPublic: Runnable
    /**
     * Page the public health care timer moves from on its next tick; swipes update it too.
     */
    private var mPublicPage = 0

    /**
     * Fragment pager adapter; getID maps a page position to its telemedicine type id.
     */
    lateinit var mPublicHospitalMultiImagePagerAdapter: PublicHospitalMultiImagePagerAdapter

    /**
     * The same context is cast to both types, so attaching to any other host throws
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mDelegate = context as MainDelegate
        mActivity = context as MainActivityV2
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent. initLayout has to run before clickEvent, because the click
        // handlers use the presenters, adapters and dialogs that initLayout creates.
        mView = inflater.inflate(R.layout.fragment_home_v2, null)
        initLayout()
        clickEvent()
        return mView
    }

    private fun initLayout() {
        // Progress dialog used by onShowProgressDialog and onHideProgressDialog; both check it for
        // null, as it is only created here.
        progressDialog = DialogUtils.progressDialogCreate(mView.context)
        mVideoChatRoomListPresenter = VideoChatRoomListPresenter(this)
        mVideoCallPresenter = VideoCallPresenter(this)
        msliderAdapter = SliderAdapter(mView.context)
        mHospitalSlideAdapter = HospitalSliderAdapter(mView.context)
        // Both banner pagers get their adapters now, empty, and are filled later by the header
        // response.
        mView.findViewById<ViewPager>(R.id.vp_home_banner).adapter = msliderAdapter
        mView.findViewById<ViewPager>(R.id.vp_hospital_banner).adapter = mHospitalSlideAdapter
        mInAppMessageStyleDialog = InAppMessageStyleDialog("", "")
        mView.findViewById<ViewPager>(R.id.vp_home_banner).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                page = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        mView.findViewById<ViewPager>(R.id.vp_hospital_banner).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the hospital timer in step with swipes, so the next tick continues from the
            // page the user left.
            override fun onPageSelected(position: Int) {
                hospitalPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Advances the hospital banner every delay milliseconds and reposts itself. hospitalPage
        // resets to 0 only when it equals the adapter count; with 3 banners and page 0 the ticks
        // give 1, 2, 3, then 0.
        hospitalTimeRun = object : Runnable {
            override fun run() {

                if (mHospitalSlideAdapter.count == hospitalPage) {
                    hospitalPage = 0
                } else {
                    hospitalPage++
                }
                mView.findViewById<ViewPager>(R.id.vp_hospital_banner)
                    .setCurrentItem(hospitalPage, true)
                // Each step reposts itself; only posts from onResume start the chain, and nothing
                // in this class removes it.
                hospitalHandler.postDelayed(this, delay)
            }
        }

        chatRoomListPresenter = ChatRoomListForHeaderPresenter(this)
        // Pages are fragments, so the adapter uses the child fragment manager tied to this
        // fragment.
        mPublicHospitalMultiImagePagerAdapter = PublicHospitalMultiImagePagerAdapter(childFragmentManager)
        mView.findViewById<ViewPager>(R.id.vp_home_public_health_care).adapter = mPublicHospitalMultiImagePagerAdapter


        mView.findViewById<ViewPager>(R.id.vp_home_public_health_care).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Keeps the timer position and maps the shown page to its telemedicine type id for the
            // public health care call button.
            override fun onPageSelected(position: Int) {
                mPublicPage = position
                mCurrentSelectedItem = mPublicHospitalMultiImagePagerAdapter.getID(position)
            }

        })

        // Same wrap rule as hospitalTimeRun: resets to 0 when mPublicPage equals the adapter
        // count, otherwise steps forward.
        timerPublic = object : Runnable {
            override fun run() {
                // Any exception is swallowed, and because the repost sits inside the try, a failed
                // step ends the chain until onResume posts the runnable again.
                try {
                    if (mPublicHospitalMultiImagePagerAdapter.count == mPublicPage) {
                        mPublicPage = 0

                    } else {
                        mPublicPage++
                    }
                    mView.findViewById<ViewPager>(R.id.vp_home_public_health_care).setCurrentItem(mPublicPage, true)
                    publicHandler.postDelayed(this, delay)
                } catch (e: Exception) {
                }
            }
        }


        // Passing this makes hospital item taps arrive in onTapHomeHospital.
        hosAdapter = HospitalViewPagerAdapter(mView.context, this)
        mView.findViewById<ViewPager>(R.id.vpHospital).adapter = hosAdapter
        val indicator = mView.findViewById<SpringDotsIndicator>(R.id.dots_indicator)
        indicator.setViewPager(mView.findViewById<ViewPager>(R.id.vpHospital))

        //Discuss List
        mDoctorDiscussAdapter = DoctorDiscussAdapter(this)
        // Two-column grid for the four discussion entries built by setDiscussData.
        mView.findViewById<RecyclerView>(R.id.rv_discuss_list).layoutManager =
            GridLayoutManager(mView.context, 2)
        mView.findViewById<RecyclerView>(R.id.rv_discuss_list).adapter = mDoctorDiscussAdapter
        mView.findViewById<RecyclerView>(R.id.rv_discuss_list).setHasFixedSize(true)

        // Needs the activity, so it is created here rather than as a field initializer that runs
        // before attachment.
        mOnDoctorChatLoadingFullScreenDialog =
            OnDoctorChatLoadingFullScreenDialog(requireActivity())

        // Presenters for the chat flow's subscription check and question creation; they report
        // back through the matching result callbacks.
        mSubscriptionExpire = SubscriptionExpirePresenter(this)
        myAddPresenter = AddQuestionPresenter(this)
        setUpHospitalList()
        // The discussion grid is local and fixed, so it is filled at once without waiting for the
        // network.
        setDiscussData()
        // Initial dialogs give the isAdded checks an instance; the show methods replace them with
        // titled ones.
        mVideoAndMRTermsAndConditionsStyleDialog = VideoAndMRTermsAndConditionsStyleDialog("", "")
        mHospitalTelemedicineDialog = HospitalTelemedicineDialog("", "", this)
    }

    /**
     * Each resume reloads the header through getToken and posts the hospital and public pager
     * timers. If Zoom is already initialized it only registers the meeting listener and turns on
     * the custom meeting UI, then returns; otherwise it starts SDK init, whose result callback
     * does that registration.
     */
    override fun onResume() {
        super.onResume()
        getToken()
        hospitalHandler.postDelayed(hospitalTimeRun, delay)

        publicHandler.postDelayed(timerPublic, delay)

        val zoomSDK = ZoomSDK.getInstance()
        val isInitialized = zoomSDK.isInitialized
        if (isInitialized) {
            // Safe-call on meetingService: when the SDK reports no service, no listener is added.
            ZoomSDK.getInstance().meetingService?.addListener(this)
            val meetingSettingsHelper =
                ZoomSDK.getInstance().meetingSettingsHelper
            meetingSettingsHelper.isCustomizedMeetingUIEnabled = true
            return
        }

        // Key and secret live in AuthConstants and are filled from the booking in
        // onChatRoomListResultSuccess; while either is empty, init is skipped here.
        if (AuthConstants.SDK_KEY.isNotEmpty() && AuthConstants.SDK_SECRET.isNotEmpty()) {
            InitAuthSDKHelper.getInstance().initSDK(requireContext(), this)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Fetches the Firebase instance token asynchronously and sends the header request only when
     * the task succeeds; a failed task returns without a request, so the screen keeps its previous
     * content.
     */
    private fun getToken() {
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(OnCompleteListener { t ->
            if (!t.isSuccessful) {
                return@OnCompleteListener
            }

            // A successful task with no token still sends the request, with an empty device token.
            val token = t.result?.token ?: ""
            mToken = token
            chatRoomHeaderApiCall()
        })
    }

    /**
     * Builds the header request from the stored customer. customerId and sessionId use !!, so a
     * missing stored value throws here before anything is sent.
     */
    private fun chatRoomHeaderApiCall() {
        val model = VersionModel(
            PreferenceUtils.getCustomer().customerId!!,
            PreferenceUtils.getCustomer().sessionId!!,
            Constants.getCurrentVersion(),
            1, deviceToken = mToken
        )

        // The result arrives in onChatRoomListResultSuccess or onChatRoomListResultFail.
        chatRoomListPresenter.onStartChatRoomListForHeaderPresenter(mView.context, model)
    }

    private fun clickEvent() {

        mView.findViewById<CardView>(R.id.cv_health_knowledge).setOnClickListener {
            mDelegate.onTapVideoCall()
        }

        mView.findViewById<CardView>(R.id.cv_ask_private_doctor).setOnClickListener {
            mDelegate.onTapAskPrivateDoctor()
        }

        // Same chat start as discussion item 1: without all four chat permissions it shows the
        // explanation dialog, whose allow tap runs requestChatPermission because isVideo is false.
        mView.findViewById<CardView>(R.id.cv_ask_ondoctor).setOnClickListener {
            isVideo = false
            //Check permission is ok or not
            if (!checkPermissionForChat()) {
                showChatMessageAlertDialog()
            } else {
                startChat()
            }
        }

        mView.findViewById<CardView>(R.id.cv_article).setOnClickListener {
            mDelegate.onTapArticles()
        }

        mView.findViewById<CardView>(R.id.cv_video).setOnClickListener {
        }

        mView.findViewById<CardView>(R.id.cv_conversation).setOnClickListener {
            startActivity(HomeConversationActivity.newIntent(requireContext(), true))
        }

//        Video COnference
        mView.findViewById<MaterialButton>(R.id.btn_home_doctor_ask).setOnClickListener {
            // Without accepted terms only the terms dialog opens; the call does not continue
            // afterwards and needs another tap.
            if (!PreferenceUtils.getVideoAndMedicalRecordTermsAndConditions()) {
                showVideoAndMedicalRecordTermsAndConditionDialog()
            } else {
                isVideo = true
                //Check permission is ok or not
                if (!checkPermissionForCameraAndMicrophone()) {
                    showMessageAlertDialog()
                } else {
                    if (mChatRoomVO?.videoBookingType == 2) {
                        showAccessCodeDialog()
                    } else {
                        joinVideoCall()
                    }
                }
            }
        }

        mView.findViewById<MaterialButton>(R.id.btn_public_health_care_video_call).setOnClickListener {
            // Sends the telemedicine type id of the selected public health care page, or of the
            // first type when the user has not swiped.
            mDelegate.onTapPublicHealthCare(mCurrentSelectedItem)
        }

        mView.findViewById<MaterialButton>(R.id.btn_continue_hospital).setOnClickListener {
            startActivity(
                HospitalAndClinicListActivity.newInstance(mActivity)
            )
        }

        mView.findViewById<MaterialButton>(R.id.btn_redeem_promo_code).setOnClickListener {
            startActivity(
                PromoCodeActivity.newIntent(requireActivity().applicationContext)
            )
        }


        // Opens support chat only when a support channel id has been saved from a header response.
        mView.findViewById<ImageButton>(R.id.fab_chat_message).setOnClickListener {
            chatMessageHead()
        }


    }


    /**
     * Fills the profile header from customerInfo or hides it when that is absent, shows a pending
     * welcome message once, passes the point balance to the activity, then checks media
     * permissions.
     */
    private fun onUpdateProfile(response: ChatRoomListForHeaderResponse) {
        if (response.customerInfo != null) {
            mView.findViewById<ConstraintLayout>(R.id.layout_header_home).visibility = View.VISIBLE
            // Inside this block name, phoneNo, genderDesc and profilePhoto refer to the customer
            // info of the response.
            with(response.customerInfo!!) {
                Glide.with(mActivity.applicationContext).load(profilePhoto).circleCrop()
                    .error(R.drawable.ic_account_profile)
                    .placeholder(R.drawable.ic_account_profile)
                    .into(mView.findViewById<AppCompatImageView>(R.id.iv_profile))
                mView.findViewById<AppCompatTextView>(R.id.tv_name).text = name
                mView.findViewById<AppCompatTextView>(R.id.tv_phone).text = phoneNo
                mView.findViewById<AppCompatTextView>(R.id.tv_gender).text = genderDesc

                // Works on the stored customer: the welcome title and message must both be
                // non-blank, are shown once, and are cleared before saving, so later refreshes do
                // not show them again.
                PreferenceUtils.getCustomer().apply {
                    pointText = response.customerInfo?.pointText
                    if (welcomeTile.toString().isNotBlank() && welcomeMessage.toString().isNotBlank()) {
                        showInAppMessageDialog(welcomeTile.toString(), welcomeMessage.toString())
                        welcomeTile = ""
                        welcomeMessage = ""
                    }
                    PreferenceUtils.setCustomer(this)
                }

                // pointText uses !!, so a missing value throws into the catch of
                // onChatRoomListResultSuccess and stops the rest of that screen update.
                mActivity.onUpdateLatestPoint(response.customerInfo!!.pointText!!)
            }
        } else {
            mView.findViewById<ConstraintLayout>(R.id.layout_header_home).visibility = View.GONE
        }
        
        // Runs whether or not customerInfo was present. When any of the six media permissions is
        // missing it asks for them, and the granted branch of requestStoragePermission continues
        // into the call flow; when all are granted, DownloadTask starts with the ring tone link.
        if (!checkPermissionForCameraAndMicrophone()) {
            requestStoragePermission()
        } else {
            DownloadTask(context, response.ringToneLink)
        }
    }

    /**
     * Fills the screen from one header response in a fixed order: profile, booking card and
     * countdown, ads, hospital pager, hospital banners, call center phone, support chat values,
     * then telemedicine types. The whole body is one try block that swallows any exception, so a
     * null hit by !! partway leaves the remaining sections as they were.
     */
    override fun onChatRoomListResultSuccess(response: ChatRoomListForHeaderResponse) {
        try {
            // bookingList uses !!, so a response without a booking list ends the update before
            // even the profile is filled.
            chatRoomList = response.bookingList!!

            onUpdateProfile(response)

            // Stops the countdown of the previous response before a new one may start, so repeated
            // refreshes never run two countdowns on the same text views.
            if (handlerRemove) {
                handler.removeCallbacks(runnable)
            }
            // Without a booking the header card is hidden and the later sections still show.
            if (chatRoomList.isNotEmpty() && chatRoomList[0].meetingStartDay != null) {
                mView.findViewById<CardView>(R.id.cv_header_home).visibility = View.VISIBLE
                mChatRoomVO = response.bookingList!![0]

                mChatRoomVO?.let {
                    // The Zoom key and secret come from the booking and are stored globally before
                    // init; either one null throws at the !! and ends this update at the catch.
                    AuthConstants.SDK_KEY = it.zoomSDKKey!!
                    AuthConstants.SDK_SECRET = it.zoomSDKSecret!!

                    if (!ZoomSDK.getInstance().isInitialized && AuthConstants.SDK_KEY.isNotEmpty() && AuthConstants.SDK_SECRET.isNotEmpty()) {
                        InitAuthSDKHelper.getInstance().initSDK(requireContext(), this)
                    }
                }

                // The countdown starts only when some part is non-zero; day 0, hour 0, minute 5
                // starts it, while all zeros leave the static values shown. Hour and minute use
                // !!, so a null there throws.
                with(chatRoomList[0]) {
                    if (
                        (meetingStartDay != 0)
                        || (meetingStartHour != 0)
                        || (meetingStartMinute != 0)
                    ) {
                        countDownStart(meetingStartDay!!, meetingStartHour!!, meetingStartMinute!!)

                    }
                }

                mView.findViewById<CardView>(R.id.cv_header_home).visibility = View.VISIBLE
                with(chatRoomList[0]) {
                    mView.findViewById<AppCompatTextView>(R.id.tv_home_doctor_name).text =
                        doctorName
                    mView.findViewById<AppCompatTextView>(R.id.tv_home_doctor_speciality).text =
                        specialtyName
                    mView.findViewById<AppCompatTextView>(R.id.tv_home_date).text =
                        "$meetingDate $meetingTime"
                    mView.findViewById<AppCompatTextView>(R.id.tv_home_hour).text =
                        meetingStartHour.toString()
                    mView.findViewById<AppCompatTextView>(R.id.tv_home_minute).text =
                        meetingStartMinute.toString()
                    mView.findViewById<AppCompatTextView>(R.id.tv_home_day).text =
                        meetingStartDay.toString()
                    mView.findViewById<AppCompatTextView>(R.id.tv_home_duration).text =
                        "Duration : $meetingDurationText"

                    // The three show flags of the booking decide which of the call, start and
                    // cancel buttons appear.
                    if (showCallButton) {
                        mView.findViewById<MaterialButton>(R.id.btnCall).visibility = View.VISIBLE
                    } else {
                        mView.findViewById<MaterialButton>(R.id.btnCall).visibility = View.GONE
                    }
                    if (showStartBtn) {
                        mView.findViewById<MaterialButton>(R.id.btn_home_doctor_ask).visibility =
                            View.VISIBLE
                    } else {
                        mView.findViewById<MaterialButton>(R.id.btn_home_doctor_ask).visibility =
                            View.GONE
                    }
                    if (showCancelButton) {
                        mView.findViewById<MaterialButton>(R.id.btnCancel).visibility =
                            View.VISIBLE
                    } else {
                        mView.findViewById<MaterialButton>(R.id.btnCancel).visibility = View.GONE
                    }
                    // Listeners are set again on each refresh and capture this booking's
                    // consultant id, replacing the previous listener. A tap goes through terms,
                    // then permissions, then the call-start request, whose success opens
                    // CallingActivity.
                    mView.findViewById<MaterialButton>(R.id.btnCall).setOnClickListener {
                        if (!PreferenceUtils.getVideoAndMedicalRecordTermsAndConditions()) {
                            showVideoAndMedicalRecordTermsAndConditionDialog()
                        } else {
                            isVideo = true
                            if (!checkPermissionForCameraAndMicrophone()) {
                                showMessageAlertDialog()
                            } else {
                                mVideoCallPresenter.onStartVideoCallPresenter(
                                    requireContext(),
                                    VersionModel(
                                        PreferenceUtils.getCustomerId(),
                                        PreferenceUtils.getSessionId(),
                                        Constants.getCurrentVersion(),
                                        1,
                                        Constants.getLanguageCode()
                                    ),
                                    CallStartRequest(videoConsultantId!!)
                                )
                            }
                        }
                    }

                    // Cancelling first fetches the reasons; onCancelReasonResultSuccess shows them
                    // in a dialog, whose submit comes back to onTapSubmit.
                    mView.findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener {
                        mVideoCallPresenter.onCancelReasonPresenter(
                            requireContext(),
                            VersionModel(
                                PreferenceUtils.getCustomerId(),
                                PreferenceUtils.getSessionId(),
                                Constants.getCurrentVersion(),
                                1,
                                Constants.getLanguageCode()
                            ), null
                        )
                    }

                    // Opens the medical record screen for the first booking once terms are
                    // accepted.
                    mView.findViewById<MaterialButton>(R.id.btn_home_doctor_detail)
                        .setOnClickListener {
                            if (!PreferenceUtils.getVideoAndMedicalRecordTermsAndConditions()) {
                                showVideoAndMedicalRecordTermsAndConditionDialog()
                            } else {
                                startActivity(
                                    VideoMedicalRecordActivity.newIntent(
                                        mView.context,
                                        response = chatRoomList[0]
                                    )
                                )
                            }
                        }

                    Glide.with(mView.context).load(doctorProfileImage).circleCrop()
                        .error(R.drawable.ic_account_profile)
                        .placeholder(R.drawable.ic_account_profile)
                        .into(mView.findViewById<AppCompatImageView>(R.id.iv_home_doctor))

                    // Final visibility of the booking card depends on the minute text, which the
                    // lines above have just written.
                    if (mView.findViewById<AppCompatTextView>(R.id.tv_home_minute).text.toString().isNotEmpty()) {
                        mView.findViewById<CardView>(R.id.cv_header_home).visibility = View.VISIBLE
                    } else {
                        mView.findViewById<CardView>(R.id.cv_header_home).visibility = View.GONE
                    }
                }
            } else {
                mView.findViewById<CardView>(R.id.cv_header_home).visibility = View.GONE
            }

            if (response.adsBanners.isNotEmpty()) {
                // Clears the timer of the previous response so each refresh runs at most one ad
                // timer.
                if (handlerAds != null) {
                    handlerAds!!.removeCallbacksAndMessages(null)
                    handlerAds = null
                }
                // autoRotateRate is in seconds: a rate of 4 gives 4000 ms. A null rate throws at
                // !!, the empty catch ignores it, and the previous delay stays.
                try {
                    mHomeBannerDelay = response.adsBanners[0].autoRotateRate!! * 1000L
                } catch (e: Exception) {
                }
                // Index of the last banner, where the ad timer wraps; with 3 banners it is 2,
                // giving pages 0, 1, 2, 0.
                mNumberOfPages = response.adsBanners.size - 1
                mView.findViewById<CardView>(R.id.cv_home_cover).visibility = View.VISIBLE
                mView.findViewById<ViewPager>(R.id.vp_home_banner).visibility = View.VISIBLE
                mView.findViewById<SpringDotsIndicator>(R.id.banner_dots_indicator).visibility =
                    View.VISIBLE
                msliderAdapter.setItem(response.adsBanners)
                onAdsBannerTimer()

                val indicator = mView.findViewById<SpringDotsIndicator>(R.id.banner_dots_indicator)
                indicator.setViewPager(mView.findViewById<ViewPager>(R.id.vp_home_banner))
            } else {
                mView.findViewById<CardView>(R.id.cv_home_cover).visibility = View.GONE
                mView.findViewById<ViewPager>(R.id.vp_home_banner).visibility = View.GONE
                mView.findViewById<SpringDotsIndicator>(R.id.banner_dots_indicator).visibility =
                    View.GONE
            }

            // An empty list equals a new ArrayList, so the outer else handles the empty case; the
            // inner size check covers the same case again.
            if (response.hospitalList != ArrayList<HomeHospitalVO>()) {
                if (response.hospitalList!!.size > 0) {
                    val hospitalId = response.hospitalList!![0].hospitalId
                    // The first hospital's id goes with the list; a null id throws at !! into the
                    // outer catch.
                    hosAdapter.setHospitalId(hospitalId!!, response.hospitalList!!)
                    mView.findViewById<ViewPager>(R.id.vpHospital).visibility = View.VISIBLE
                    mView.findViewById<SpringDotsIndicator>(R.id.dots_indicator).visibility =
                        View.VISIBLE
                } else {
                    mView.findViewById<ViewPager>(R.id.vpHospital).visibility = View.GONE
                    mView.findViewById<SpringDotsIndicator>(R.id.dots_indicator).visibility =
                        View.GONE
                }
            } else {
                mView.findViewById<ViewPager>(R.id.vpHospital).visibility = View.GONE
                mView.findViewById<SpringDotsIndicator>(R.id.dots_indicator).visibility = View.GONE
            }

            // Same equality test as for hospitals: an empty banner list hides the hospital banner
            // card and its title.
            if (response.hospitalBannerImageList != ArrayList<Any>()) {
                if (response.hospitalBannerImageList!!.size > 0) {
                    mHospitalSlideAdapter.setItem(response.hospitalBannerImageList!!)
                    mView.findViewById<CardView>(R.id.cv_hospital).visibility = View.VISIBLE
                    mView.findViewById<AppCompatTextView>(R.id.appTextView).visibility =
                        View.VISIBLE
                } else {
                    mView.findViewById<AppCompatTextView>(R.id.appTextView).visibility = View.GONE
                    mView.findViewById<CardView>(R.id.cv_hospital).visibility = View.GONE
                }
            } else {
                mView.findViewById<AppCompatTextView>(R.id.appTextView).visibility = View.GONE
                mView.findViewById<CardView>(R.id.cv_hospital).visibility = View.GONE
            }

            // Saved only when non-empty, so an empty value keeps the previously saved number.
            if (response.pointPurchasePhoneNo != "") {
                PreferenceUtils.setCallCenterPhone(response.pointPurchasePhoneNo)
            }

            // Starts from a new CustomerServiceVO and copies only non-empty fields; it is saved
            // only when it has a channel id, which chatMessageHead needs later.
            with(CustomerServiceVO()) {

                if (response.supportChannelId != "") {
                    supportChannelId = response.supportChannelId.toString()
                }

                if (response.supportChatTitle != "") {
                    supportChatTitle = response.supportChatTitle.toString()
                }

                if (this.supportChannelId != "") {
                    PreferenceUtils.setCustomerServiceValue(this)
                }
            }

            // telemedicineTypeList uses !!, so a null list throws into the catch; a non-empty one
            // also resets the selection to its first type.
            if(response.telemedicineTypeList!!.size > 0) {
                mCurrentSelectedItem = response.telemedicineTypeList!![0].telemedicineTypeId!!
                mView.findViewById<CardView>(R.id.cv_public_health_care).visibility = View.VISIBLE
                mPublicHospitalMultiImagePagerAdapter.setData(response.telemedicineTypeList!!)
            } else {
                mView.findViewById<CardView>(R.id.cv_public_health_care).visibility = View.GONE
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Hides the progress dialog, then shows a Retry error dialog only while the child fragment
     * manager is alive; any exception while showing is swallowed.
     */
    override fun onChatRoomListResultFail(message: String) {
        try {
            onHideProgressDialog()
            if (!childFragmentManager.isDestroyed) {
                DialogUtils.showErrorDialog(
                    "Oops!", message,
                    "Retry", childFragmentManager
                )
            }
        } catch (e: Exception) {
        }
    }

    override fun onVideoChatRoomListResultSuccess(response: List<ChatRoomVO>) {
    }

    override fun onVideoChatRoomListResultFail(message: String) {
    }

    /**
     * providerType chooses the video backend. Type 1 opens VideoActivity with the booking as JSON
     * plus its doctor name, room and token; type 2 joins a Zoom meeting by number when the SDK is
     * ready, or otherwise starts SDK init, and no join follows here. Any other type does nothing.
     */
    override fun onVideoChatRoomStartResultSuccess(response: ChatRoomVO) {
        if (response.providerType?.toInt() == 1) {
            val intent = Intent(requireContext(), VideoActivity::class.java)
            intent.putExtra("DATA", Gson().toJson(response))
            intent.putExtra("NAME", response.doctorName)
            intent.putExtra("ROOM", response.meetingId)
            intent.putExtra("TOKEN", response.meetingToken)
            startActivity(intent)
        } else if (response.providerType?.toInt() == 2) {
            if (ZoomSDK.getInstance().isInitialized) {
                // The display name in the meeting is the stored customer name; a null name throws
                // at !!.
                JoinMeetingHelper.getInstance()
                    .joinMeetingWithNumber(
                        requireContext(),
                        response.zoomMeetingId,
                        response.zoomMeetingPassword,
                        false,
                        PreferenceUtils.getCustomer().name!!
                    )
            } else {
                InitAuthSDKHelper.getInstance().initSDK(requireContext(), this)
            }
        }
    }

    /**
     * Same guarded Retry dialog as the other failure callbacks.
     */
    override fun onVideoChatRoomStartResultFail(message: String) {
        try {
            onHideProgressDialog()
            if (!childFragmentManager.isDestroyed) {
                DialogUtils.showErrorDialog(
                    "Oops!", message,
                    "Retry", childFragmentManager
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Opens CallingActivity as an outgoing call for the booking's consultant, adding doctor name,
     * date, profile image and timer as extras. When videoConsultantId is null no intent is built
     * and nothing opens.
     */
    override fun onVideoCallStartResultSuccess(response: ChatRoomVO) {
        var intent: Intent? = null
        if (response.videoConsultantId != null) {
            intent = CallingActivity.newIntent(
                requireContext(),
                consultantId = response.videoConsultantId!! as Int,
                isAlreadyAccept = false,
                isCalling = true,
                chatRoomVO = response
            )
            intent.putExtra("CALLER_NAME", response.doctorName)
            intent.putExtra("CALL_DATE", response.meetingDate)
            intent.putExtra("CALLER_PROFILE", response.doctorProfileImage)
            intent.putExtra("CALLING_TIMER", response.callingTimer)
        }
        intent?.let { startActivity(it) }
    }

    /**
     * When the server marks the failure as needing action and a booking is known, the call-limit
     * dialog with a Contact Support button opens with that booking; otherwise a Retry error
     * dialog. Only IllegalStateException is caught here.
     */
    override fun onVideoCallStartResultFail(message: String, isNeedAction: Boolean) {
        try {
            if (!childFragmentManager.isDestroyed) {
                if (isNeedAction && mChatRoomVO != null) {
                    DialogUtils.showCallLimitDialog(
                        "Oops!",
                        message,
                        "Contact Support",
                        childFragmentManager,
                        mChatRoomVO!!
                    )
                } else {
                    DialogUtils.showErrorDialog(
                        "Oops!",
                        message,
                        "Retry",
                        childFragmentManager
                    )
                }
            }
        } catch (e: IllegalStateException) {
        }
    }

    override fun onVideoCallAcceptResultSuccess(response: ChatRoomVO) {
    }

    override fun onVideoCallAcceptResultFail(message: String) {
    }

    override fun onVideoCallRejectResultSuccess(response: String) {
    }

    override fun onVideoCallRejectResultFail(message: String) {
    }

    /**
     * After cancelling, the reminder alarm keyed by the consultant id is removed and getToken
     * reloads the header, which hides or replaces the booking card.
     */
    override fun onCancelBookingResultSuccess(response: String) {
        Toast.makeText(requireContext(), response, Toast.LENGTH_SHORT).show()
        mChatRoomVO?.let {
            AlarmUtils.removeAlarm(requireContext(), it.videoConsultantId!!)
        }
        getToken()
    }

    override fun onCancelBookingResultFail(message: String) {
        // Shows the Retry dialog only while the child fragment manager is alive.
        if (!childFragmentManager.isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!", message,
                "Retry", childFragmentManager
            )
        }
    }

    /**
     * The reason list is copied into a mutable list for the dialog, and this fragment receives its
     * submit through onTapSubmit.
     */
    override fun onCancelReasonResultSuccess(response: List<CancelReasonVO>) {
        CancelReasonDialog(this, response.toMutableList()).show(childFragmentManager, "")
    }

    override fun onCancelReasonResultFail(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private var progressDialog: AlertDialog? = null

    /**
     * Shows the dialog only when it exists, is not already visible and the child manager is not
     * destroyed; errors are ignored.
     */
    override fun onShowProgressDialog() {
        try {
            if (!childFragmentManager.isDestroyed) {
                if (progressDialog != null) {
                    if (!progressDialog!!.isShowing) {
                        progressDialog!!.show()
                    }
                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Dismisses only a visible dialog; errors are ignored, so a dialog whose window is gone is
     * left alone.
     */
    override fun onHideProgressDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Ticks once a second from the given day, hour and minute, with seconds starting at 59. At
     * seconds 0 it borrows from minutes, then hours, then days. Example: day 0, hour 0, minute 1
     * takes 59 ticks until minute becomes 0 with seconds back at 59, then 59 more until all parts
     * are zero, when the card hides. Day, hour and minute texts are rewritten each tick; seconds
     * are never shown.
     */
    private fun countDownStart(
        meetingDay: Int,
        meetingHour: Int, meetingMinute: Int
    ) {
        var running = true
        var sec = 59
        var minute = meetingMinute
        var hour = meetingHour
        var day = meetingDay
        // Marks runnable as assigned, so onStop and the next response may remove it.
        handlerRemove = true
        runnable = object : Runnable {

            override fun run() {
                // running is local to this countdown; once false, any tick still queued does
                // nothing and does not repost, which ends the chain.
                if (running) {
                    sec--

                    if (sec == 0) {
                        if (minute != 0) {
                            minute--
                            sec = 59
                        } else if (hour != 0) {
                            hour--
                            minute = 59
                            sec = 59
                        } else if (day != 0) {
                            day--
                            hour = 23
                            minute = 59
                            sec = 59
                        } else {
                            // At zero the booking card is hidden, even though the texts below are
                            // still rewritten in this same tick.
                            mView.findViewById<CardView>(R.id.cv_header_home).visibility =
                                View.GONE
                            running = false
                            handler.removeCallbacks(runnable)
                        }
                    }
                    mView.findViewById<AppCompatTextView>(R.id.tv_home_minute).text =
                        minute.toString()

                    mView.findViewById<AppCompatTextView>(R.id.tv_home_hour).text = hour.toString()

                    mView.findViewById<AppCompatTextView>(R.id.tv_home_day).text = day.toString()

                    handler.postDelayed(this, 1000)
                }

            }
        }

        // First tick after one second; each tick posts the next.
        handler.postDelayed(runnable, 1000)
    }

    private var page = 0

    /**
     * Delivered on the main thread while the fragment is registered between onStart and onStop;
     * reloads the header through getToken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: HomeScreenRefreshEvent) {
        getToken()
    }

    /**
     * Unregisters from EventBus and cancels the countdown and the ad timer; the hospital and
     * public pager timers are not removed here.
     */
    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        if (handlerRemove) {
            handler.removeCallbacks(runnable)
        }
        onStopBannerTimer()
        onHideProgressDialog()
    }

    /**
     * Registration is checked first because register throws when the same subscriber is already
     * registered.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Called by the hospital pager adapter when a hospital is tapped.
     */
    override fun onTapHomeHospital(data: HomeHospitalVO) {
        startActivity(
            HospitalDetailActivity.newInstance(mActivity, data)
        )
    }

    /**
     * ids match those built in setDiscussData; id 1 runs the same permission-gated chat start as
     * the ask card, and any id other than 1, 2 or 3 opens the hospital and lab guides.
     */
    override fun onTapDoctorDiscuss(data: DoctorDiscussVO) {
        when (data.id) {
            1 -> {   // ondoctor to discuss
                isVideo = false
                //Check permission is ok or not
                if (!checkPermissionForChat()) {
                    showChatMessageAlertDialog()
                } else {
                    startChat()
                }
            }
            2 -> {
                mDelegate.onTapAskPrivateDoctorHistory()
            }
            3 -> {
                mDelegate.onTapAskVideoCallHistory()
            }
            else -> {
                mDelegate.onTapHospitalAndLabGuides()
            }
        }
    }

    /**
     * Builds the four fixed discussion entries whose ids onTapDoctorDiscuss switches on; titles
     * come from string resources, so the fragment must be attached.
     */
    private fun setDiscussData() {
        val discussList = ArrayList<DoctorDiscussVO>().apply {
            add(
                DoctorDiscussVO(id = 1, title = getString(R.string.str_home_ondoctor_discuss))
            )
            add(
                DoctorDiscussVO(id = 2, title = getString(R.string.str_home_private_discuss))
            )
            add(
                DoctorDiscussVO(id = 3, title = getString(R.string.str_home_video_discuss))
            )
            add(
                DoctorDiscussVO(
                    id = 4,
                    title = getString(R.string.str_hospital_and_lab_guide_v2)
                )
            )
        }
        mDoctorDiscussAdapter.setNewData(discussList)
    }

    /**
     * Opens the support conversation from the values saved by the header response; without a saved
     * channel id the tap does nothing, and an empty title falls back to Customer Support.
     */
    private fun chatMessageHead() {
        try {
            val map = PreferenceUtils.getCustomerServiceValue()
            if (map != null && map.supportChannelId.isNotEmpty()) {
                val supportChatIntent = Intent(requireContext(), ConversationActivity::class.java)
                val title = if (map.supportChatTitle != "") {
                    map.supportChatTitle
                } else {
                    "Customer Support"
                }
                supportChatIntent.putExtra("userId", map.supportChannelId)
                supportChatIntent.putExtra("LANGUAGE_CODE", Constants.getLanguageCode())
                supportChatIntent.putExtra("displayName", title)
                supportChatIntent.putExtra("takeOrder", true)
                supportChatIntent.putExtra("PATIENT_INFORMATION_SHOW_HIDE", "false")
                startActivity(supportChatIntent)
            }
        } catch (e: Exception) {
        }


    }

    private var mNumberOfPages = 0

    /**
     * Creates a Handler on the current thread's looper and posts a step that reposts itself every
     * mHomeBannerDelay ms; with no looper handlerAds stays null and the banner never rotates. Each
     * step moves to the next page, or back to 0 when the current page is mNumberOfPages.
     */
    private fun onAdsBannerTimer() {
        try {
            if (mView.findViewById<ViewPager>(R.id.vp_home_banner) != null) {
                handlerAds = Looper.myLooper()?.let { Handler(it) }
                handlerAds?.postDelayed(object : Runnable {
                    override fun run() {
                        if (mView.findViewById<ViewPager>(R.id.vp_home_banner).currentItem == mNumberOfPages) {
                            mView.findViewById<ViewPager>(R.id.vp_home_banner)
                                .setCurrentItem(0, true)
                        } else {
                            mView.findViewById<ViewPager>(R.id.vp_home_banner).setCurrentItem(
                                mView.findViewById<ViewPager>(R.id.vp_home_banner).currentItem + 1,
                                true
                            )
                        }
                        // Reposting through handlerAds means that once onStopBannerTimer sets it
                        // to null, a running step cannot schedule another.
                        handlerAds?.postDelayed(this, mHomeBannerDelay)
                    }
                }, mHomeBannerDelay)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Removes every queued ad step and drops the handler, so no further step is posted until a new
     * ads response starts a timer.
     */
    private fun onStopBannerTimer() {
        try {
            if (handlerAds != null) {
                handlerAds?.removeCallbacksAndMessages(null)
                handlerAds = null
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Sends the call-start request only when a booking with a consultant id is known; the result
     * lands in onVideoCallStartResultSuccess or onVideoCallStartResultFail.
     */
    private fun startVideoCall() {
        if (mChatRoomVO != null && mChatRoomVO?.videoConsultantId != null) {
            mVideoCallPresenter.onStartVideoCallPresenter(
                mView.context,
                VersionModel(
                    PreferenceUtils.getCustomerId(),
                    PreferenceUtils.getSessionId(),
                    Constants.getCurrentVersion(),
                    1,
                    Constants.getLanguageCode()
                ),
                CallStartRequest(mChatRoomVO!!.videoConsultantId!!)
            )
        }
    }


    /**
     * True only when all six permissions that requestStoragePermission asks for are granted:
     * camera, audio, both storage and both calendar ones.
     */
    private fun checkPermissionForCameraAndMicrophone(): Boolean {
        val resultCamera = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.CAMERA
        )
        val resultVideo = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.RECORD_AUDIO
        )
        val resultWrite = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val resultRead = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val writeCalendar = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.WRITE_CALENDAR
        )
        val readCalendar = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.READ_CALENDAR
        )
        return (resultCamera == PackageManager.PERMISSION_GRANTED &&
                resultVideo == PackageManager.PERMISSION_GRANTED
                && resultWrite == PackageManager.PERMISSION_GRANTED &&
                resultRead == PackageManager.PERMISSION_GRANTED && readCalendar == PackageManager.PERMISSION_GRANTED && writeCalendar == PackageManager.PERMISSION_GRANTED)
    }


    /**
     * isVideo picks the flow: each one asks again until its denial count reaches three, and then
     * opens app settings instead.
     */
    override fun onTapPermissionAllow() {
        if (isVideo) {
            if (deniedCount < maxDeniedCount) requestStoragePermission() else goToSettings()
        } else {
            if (chatDeniedCount < chatMaxDeniedCount) requestChatPermission() else goToSettings()
        }
    }

    /**
     * Skips when the dialog is already added or the child manager is destroyed, so repeated
     * denials never stack dialogs.
     */
    private fun showMessageAlertDialog() {
        if (!mConfirmationPermissionRequestDialog.isAdded) {
            if (!childFragmentManager.isDestroyed) {
                mConfirmationPermissionRequestDialog = ConfirmationPermissionRequestDialog(
                    getString(R.string.permission_require),
                    getString(R.string.require_permissions_needed),
                    this
                )
                mConfirmationPermissionRequestDialog.show(childFragmentManager, "Dialog")
            }
        }
    }

    /**
     * Asks for the six video permissions through Dexter. When all are granted it continues into
     * the access-code dialog for booking type 2, or startVideoCall otherwise; any permanent denial
     * raises deniedCount and shows the explanation dialog again. Rationale requests continue at
     * once, and errors show a toast.
     */
    private fun requestStoragePermission() {
        Dexter.withActivity(requireActivity())
            .withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR
            ).withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(permissions: MultiplePermissionsReport) {
                    if (permissions.areAllPermissionsGranted()) {
                        if (mChatRoomVO?.videoBookingType == 2) {
                            showAccessCodeDialog()
                        } else {
                            startVideoCall()
                        }
                    }
                    if (permissions.isAnyPermissionPermanentlyDenied) {
                        // show alert dialog navigating to Settings
                        deniedCount += 1
                        showMessageAlertDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest?>?,
                    token: PermissionToken
                ) {
                    // Continuing the token lets the system prompt appear without a rationale
                    // screen.
                    token.continuePermissionRequest()
                }
            }).withErrorListener {
                Toast.makeText(requireContext(), "Error occurred! ", Toast.LENGTH_SHORT)
                    .show()
            }
            .onSameThread()
            .check()
    }

    /**
     * Opens this app's details page in system settings under the request code of the current flow;
     * if starting it throws, only deniedCount is reset, whichever flow was active.
     */
    private fun goToSettings() {
        try {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", BuildConfig.APPLICATION_ID, null)
                if (isVideo) {
                    startActivityForResult(this, mPermissionRequestCode)
                } else {
                    startActivityForResult(this, mChatPermissionRequestCode)
                }
            }

        } catch (e: Exception) {
            deniedCount = 0
        }
    }

    /**
     * Skips when a message dialog is already added; the shown dialog cannot be dismissed by back
     * or an outside tap.
     */
    private fun showInAppMessageDialog(title: String, message: String) {
        if (!mInAppMessageStyleDialog.isAdded) {
            if (!childFragmentManager.isDestroyed) {
                mInAppMessageStyleDialog = InAppMessageStyleDialog(title, message)
                mInAppMessageStyleDialog.show(childFragmentManager, "Dialog")
                mInAppMessageStyleDialog.isCancelable = false
            }
        }
    }

    /**
     * Starts the chat flow: the full-screen loader shows, then patients are fetched;
     * onPatientListResultSuccess continues with the subscription check and then onTapOk. A new
     * presenter is made for each start.
     */
    private fun startChat() {
        if (!mOnDoctorChatLoadingFullScreenDialog.isAdded) {
            mOnDoctorChatLoadingFullScreenDialog.show(childFragmentManager, "ChatLoading")
        }
        myPresenter = PatientListPresenter(this)
        myPresenter.onStartPatientListPresenter(
            requireContext(),
            VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                "3.4",
                1
            )
        )
    }

    /**
     * Checks the four permissions that requestChatPermission asks for; the calendar permissions of
     * the video flow are not needed here.
     */
    private fun checkPermissionForChat(): Boolean {
        val resultCamera =
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
        val resultAudio =
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            )
        val resultWrite =
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        val resultRead =
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        return (
                resultCamera == PackageManager.PERMISSION_GRANTED &&
                        resultAudio == PackageManager.PERMISSION_GRANTED &&
                        resultWrite == PackageManager.PERMISSION_GRANTED &&
                        resultRead == PackageManager.PERMISSION_GRANTED
                )
    }

    /**
     * Same guard as showMessageAlertDialog, with the chat wording.
     */
    private fun showChatMessageAlertDialog() {
        if (!mChatConfirmationPermissionRequestDialog.isAdded) {
            if (!childFragmentManager.isDestroyed) {
                mChatConfirmationPermissionRequestDialog = ConfirmationPermissionRequestDialog(
                    getString(R.string.permission_require),
                    getString(R.string.require_permissions_needed_for_chat),
                    this
                )
                mChatConfirmationPermissionRequestDialog.show(childFragmentManager, "Dialog")
            }
        }
    }

    /**
     * Asks for the four chat permissions; when all are granted startChat runs, and any permanent
     * denial raises chatDeniedCount and shows the chat explanation dialog again.
     */
    private fun requestChatPermission() {
        Dexter.withActivity(requireActivity())
            .withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(permissions: MultiplePermissionsReport) {
                    if (permissions.areAllPermissionsGranted()) {
                        startChat()
                    }
                    if (permissions.isAnyPermissionPermanentlyDenied) {
                        // show alert dialog navigating to Settings
                        chatDeniedCount += 1
                        showChatMessageAlertDialog()

                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest?>?,
                    token: PermissionToken
                ) {
                    token.continuePermissionRequest()
                }
            }).withErrorListener {
                Toast.makeText(requireContext(), "Error occurred! ", Toast.LENGTH_SHORT)
                    .show()
            }
            .onSameThread()
            .check()
    }

    /**
     * response uses !!, so a null list throws. patientinfo is picked only for a non-empty list,
     * but the subscription check follows in every case.
     */
    override fun onPatientListResultSuccess(response: List<PatientListVO>?) {
        patientList = response!!

        if (response.size > 0) {
            patientinfo = patientList[ConstantData.selectedPatientPosition]
        }

        checkSubscriptionExpire()
    }

    /**
     * Its result decides whether the chat flow continues and which chatMessageShowHide value the
     * conversation gets.
     */
    private fun checkSubscriptionExpire() {
        mSubscriptionExpire.onSubscriptionExpirePresenter(
            requireContext(),
            VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                "3.4",
                1
            ),
            SubscriptionExpireRequest(
                PreferenceUtils.getCustomerId().toLong()
            ), false
        )
    }

    override fun onPatientListResultFail(message: String) {
        hideFullScreenLoading()
        if (isAdded) {
            if (!childFragmentManager.isDestroyed) {
                DialogUtils.showErrorDialog(
                    "Oops!",
                    message,
                    "Retry",
                    childFragmentManager
                )
            }
        }
    }

    /**
     * Marks the subscription active with 1 and continues into onTapOk only when patients were
     * loaded; otherwise the loader stays up.
     */
    override fun onSubscriptionExpireResultSuccess(responseCode: Int, responseMessage: String) {
        isFromSubscription = false
        isSubscriptionExpire = 1
        try {
            if (patientList.size >= 1) {
                onTapOk()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * A missing flag or any value other than -1 still continues into chat with
     * isSubscriptionExpire 0; only -1 stops the flow with an error dialog.
     */
    override fun onSubscriptionExpireResultFail(
        message: String, data: OnDoctorSubscriptionExpireVO
    ) {

        if (data.isSubscriptionExpire == null || data.isSubscriptionExpire != -1) {
            isFromSubscription = true
            isSubscriptionExpire = 0
            onTapOk()
        } else {
            if (!childFragmentManager.isDestroyed) {
                DialogUtils.showErrorDialog(
                    "Oops!",
                    message,
                    "Retry",
                    childFragmentManager
                )
            }
        }
    }

    /**
     * Copies the returned group id and patient name onto every stored patient with the returned
     * id, then saves the customer. A group id of -1 shows the retry dialog on the activity's
     * fragment manager; any other id opens that group's conversation with patient_id taken from
     * the first stored patient.
     */
    override fun onAddQuestionResultSuccess(response: AddQuestionVO) {

        //Save
        val patientVo = PreferenceUtils.getCustomer()
        val patientvoGroup = patientVo.patientList
        val size = patientvoGroup.size
        for (i in 0 until size) {
            // patientId and patientName use !!, so a response without them throws before anything
            // is saved.
            if (patientvoGroup[i].patientId == response.patientId!!.toInt()) {
                patientvoGroup[i].groupId = response.groupId
                patientvoGroup[i].name = response.patientName!!
            }
        }
        patientVo.patientList = patientvoGroup
        PreferenceUtils.setCustomer(patientVo)

        if (response.groupId!!.toInt() != -1) {
            val intent = Intent(requireContext(), ConversationActivity::class.java)
            intent.putExtra("takeOrder", true)
            intent.putExtra("groupId", response.groupId!!.toInt())
            intent.putExtra("groupName", response.question)
            intent.putExtra("ARTICLE_NAME", "")
            intent.putExtra("PATIENT_INFORMATION_SHOW_HIDE", "true")
            intent.putExtra("patient_id", patientvoGroup[0].patientId.toString())
            intent.putExtra("LANGUAGE_CODE", Constants.getLanguageCode())
            intent.putExtra("CHAT_PLAN_TYPE", "0")
            // 1 tells the conversation to show its message bar; the failed-check path with 0 sends
            // false.
            if (isSubscriptionExpire == 1) {
                intent.putExtra("chatMessageShowHide", "true")
            } else {
                intent.putExtra("chatMessageShowHide", "false")
            }
            startActivity(intent)
        } else {
            if (!mRetryAskDialog.isAdded) {
                if (!requireActivity().supportFragmentManager.isDestroyed) {
                    mRetryAskDialog =
                        RetryAskDialog(this)
                    mRetryAskDialog.isCancelable = false
                    mRetryAskDialog.show(requireActivity().supportFragmentManager, "Dialog")
                }
            }
        }

        isFromSubscription = false
        isSubscriptionExpire = 1
        hideFullScreenLoading()
    }

    override fun onAddQuestionResultFail(message: String) {
        hideFullScreenLoading()
        if (!childFragmentManager.isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                childFragmentManager
            )
        }
    }

    /**
     * Decides by the first stored patient's group id. Empty or the text -1 asks for a group
     * through add-question, a value that parses to -1 shows the retry dialog, and anything else
     * opens the existing conversation. The empty-id request passes an extra false to the presenter
     * that the -1 text request leaves out.
     */
    private fun onTapOk() {
        try {
            val patientvoGroup = PreferenceUtils.getCustomer().patientList
            if (patientvoGroup.size >= 1) {

                // patientinfo is read in the two add-question branches; if the patient list was
                // empty it was never set, reading it throws, and the catch below ends the flow
                // without a message.
                if (patientvoGroup[0].groupId == "") {
                    PreferenceUtils.setPatientId(patientinfo.patientId)
                    myAddPresenter.onStartAddQuestionPresenter(
                        requireContext(),
                        VersionModel(
                            PreferenceUtils.getCustomerId(),
                            PreferenceUtils.getSessionId(),
                            "3.4",
                            1
                        ),
                        AddQuestionRequest(PreferenceUtils.getPatientId(), "", "", ""), false
                    )

                } else if (patientvoGroup[0].groupId == "-1") {
                    PreferenceUtils.setPatientId(patientinfo.patientId)

                    myAddPresenter.onStartAddQuestionPresenter(
                        requireContext(),
                        VersionModel(
                            PreferenceUtils.getCustomerId(),
                            PreferenceUtils.getSessionId(),
                            "3.4",
                            1
                        ),
                        AddQuestionRequest(PreferenceUtils.getPatientId(), "", "", "")
                    )
                } else if (patientvoGroup[0].groupId?.toInt() == -1) {

                    if (!mRetryAskDialog.isAdded) {
                        if (!requireActivity().supportFragmentManager.isDestroyed) {
                            mRetryAskDialog = RetryAskDialog(this)
                            mRetryAskDialog.isCancelable = false
                            mRetryAskDialog.show(
                                requireActivity().supportFragmentManager,
                                "Dialog"
                            )
                        }
                    }
                } else {
                    val intent = Intent(requireContext(), ConversationActivity::class.java)
                    intent.putExtra("takeOrder", true)
                    intent.putExtra("groupId", patientvoGroup[0].groupId?.toInt() as Serializable?)
                    intent.putExtra("groupName", patientvoGroup[0].name)
                    intent.putExtra("ARTICLE_NAME", "")
                    intent.putExtra("patient_id", patientvoGroup[0].patientId.toString())
                    intent.putExtra("CHAT_PLAN_TYPE", "0")
                    intent.putExtra("PATIENT_INFORMATION_SHOW_HIDE", "true")
                    intent.putExtra("LANGUAGE_CODE", Constants.getLanguageCode())
                    if (isSubscriptionExpire == 1) {
                        intent.putExtra("chatMessageShowHide", "true")
                    } else {
                        intent.putExtra("chatMessageShowHide", "false")
                    }
                    startActivity(intent)

                    isFromSubscription = false
                    isSubscriptionExpire = 1
                    hideFullScreenLoading()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Starts the video room for the current booking without an access code; the !! makes it throw
     * when no booking or consultant id is known.
     */
    private fun joinVideoCall() {
        mVideoChatRoomListPresenter.onStartVideoChatRoomStartPresenter(
            mView.context,
            VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                Constants.getCurrentVersion(),
                1,
                Constants.getLanguageCode()
            ),
            VideoChatStartRequest(mChatRoomVO?.videoConsultantId!!)
        )
    }

    /**
     * Retries from the retry dialog: hides the loader and repeats the add-question request for
     * patientinfo, only when patients were loaded.
     */
    override fun onRetryAsk() {
        try {
            hideFullScreenLoading()
            if (patientList.size >= 1) {
                PreferenceUtils.setPatientId(patientinfo.patientId)
                myAddPresenter.onStartAddQuestionPresenter(
                    requireContext(),
                    VersionModel(
                        PreferenceUtils.getCustomerId(),
                        PreferenceUtils.getSessionId(),
                        "3.4",
                        1
                    ), AddQuestionRequest(PreferenceUtils.getPatientId(), "", "", "")
                )
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Dismisses only when the loader is added; errors from dismissing are ignored.
     */
    private fun hideFullScreenLoading() {
        try {
            if (mOnDoctorChatLoadingFullScreenDialog.isAdded) {
                mOnDoctorChatLoadingFullScreenDialog.dismiss()
            }
        } catch (e: Exception) {

        }
    }

    private lateinit var mVideoAndMRTermsAndConditionsStyleDialog: VideoAndMRTermsAndConditionsStyleDialog

    /**
     * Skips when the terms dialog is already added or the child manager is destroyed; accepting it
     * is stored elsewhere and read back through PreferenceUtils.
     */
    private fun showVideoAndMedicalRecordTermsAndConditionDialog() {
        if (!mVideoAndMRTermsAndConditionsStyleDialog.isAdded) {
            if (!childFragmentManager.isDestroyed) {
                mVideoAndMRTermsAndConditionsStyleDialog =
                    VideoAndMRTermsAndConditionsStyleDialog(
                        getString(R.string.str_video_medical_record_terms_and_conditions_title),
                        getString(R.string.str_video_terms_and_conditions_description)
                    )
                mVideoAndMRTermsAndConditionsStyleDialog
                    .show(childFragmentManager, "Dialog")
            }
        }
    }

    /**
     * Starts the video room for the current booking with the given access code; without a booking
     * or consultant id nothing is sent. The result arrives in onVideoChatRoomStartResultSuccess.
     */
    override fun onTapHospitalDoctor(accessCode: String) {
        try {
            mChatRoomVO?.videoConsultantId?.let {
                mVideoChatRoomListPresenter.onStartVideoChatRoomStartPresenter(
                    mView.context,
                    VersionModel(
                        PreferenceUtils.getCustomerId(),
                        PreferenceUtils.getSessionId(),
                        Constants.getCurrentVersion(),
                        1,
                        Constants.getLanguageCode()
                    ),
                    VideoChatStartRequest(it, accessCode)
                )

            }
        } catch (e: Exception) {

        }
    }

    private fun showAccessCodeDialog() {
        // Shown on childFragmentManager, so a dialog re-created by the system finds this fragment
        // as its delegate.
        if (!mHospitalTelemedicineDialog.isAdded) {
            if (!childFragmentManager.isDestroyed) {
                mHospitalTelemedicineDialog = HospitalTelemedicineDialog(
                    "${mChatRoomVO?.doctorName} ${getString(R.string.str_conjunction)}",
                    getString(R.string.str_description), this
                )
                mHospitalTelemedicineDialog.show(childFragmentManager, "Dialog")
            }
        }
    }


    private fun setUpHospitalList() {

    }

    /**
     * Sends the cancel request with the chosen reason; the booking and its consultant id use !!,
     * so this needs the booking card to have been filled.
     */
    override fun onTapSubmit(message: String) {
        mVideoCallPresenter.onCancelBookingPresenter(
            requireContext(),
            VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                Constants.getCurrentVersion(),
                1,
                Constants.getLanguageCode()
            ),
            CancelBookingRequest(mChatRoomVO!!.videoConsultantId!!, message)
        )
    }


    override fun onZoomAuthIdentityExpired() {
        Log.d("EXPIRE", "TOKEN EXPIRED")
    }

    /**
     * Opens the custom meeting screen on CONNECTING, and on any status while a meeting is still
     * pending.
     */
    override fun onMeetingStatusChanged(
        meetingStatus: MeetingStatus,
        errorCode: Int,
        internalErrorCode: Int
    ) {
        if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED && errorCode == 4) {
            Toast.makeText(
                requireContext(),
                "Version of ZoomSDK is too low!",
                Toast.LENGTH_LONG
            ).show()
        }

        if (meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING || mPendingMeeting) {
            showMeetingUI()
        }
    }

    /**
     * Removes the meeting listener added in onResume or onZoomSDKInitializeResult, only once the
     * SDK reports it is initialized.
     */
    override fun onDestroy() {
        super.onDestroy()
        val zoomSDK = ZoomSDK.getInstance()
        if (zoomSDK.isInitialized) {
            ZoomSDK.getInstance().meetingService.removeListener(this)
        }
    }

    /**
     * Needs a known booking; without one the pending flag stays set and a later status change
     * tries again.
     */
    private fun showMeetingUI() {
        if (mChatRoomVO != null) {
            mPendingMeeting = false
            startActivity(CustomZoomMeetingActivity.newIntent(requireContext(), mChatRoomVO!!))
        }
    }


    override fun onPatientDrugAllergyFail(message: String) {

    }

    override fun onPatientDrugAllergySuccess(response: List<PatientMedicineVO>) {

    }

    override fun onPatientInstructionFail(message: String) {

    }

    override fun onPatientInstructionSuccess(response: List<PatientMedicineVO>) {

    }

    override fun onPatientMedicalRecordFail(message: String) {

    }

    override fun onPatientMedicalRecordSuccess(response: List<PatientMedicineVO>) {

    }

    override fun onPatientMedicineFail(message: String) {

    }

    override fun onPatientMedicineSuccess(response: List<PatientMedicineVO>) {

    }

    /**
     * Registers the meeting listener and the custom meeting UI whatever errorCode says, the same
     * setup onResume does when the SDK is already initialized.
     */
    override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {
        ZoomSDK.getInstance().meetingService?.addListener(this)
        ZoomSDK.getInstance().meetingSettingsHelper.isCustomizedMeetingUIEnabled = true
    }
}
