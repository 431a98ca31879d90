/*
 * Shows premium doctors for video booking, filtered by a speciality chosen in a spinner, and sends
 * taps on a doctor to the detail, booking, chat, zoom or Facebook share screens. initLayout asks
 * the speciality presenter for the list. Its success fills the spinner, each spinner selection
 * asks the doctor-list presenter for doctors, and that success installs a new adapter. The chosen
 * speciality is kept in three places at once: mSpecialityVO, the activity's static
 * videoSpecialityVO and PreferenceUtils. A manual-booking tap stores the doctor and opens a
 * confirmation dialog, whose callback opens a support chat, while a share tap fetches share data
 * and hands it to FacebookShareUtils, whose callbacks show toasts.
 */
package com.mm.ondoctor.version_2.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.SubscriptionPremiumExpirePresenter
import com.mm.ondoctor.version_1.network.request.PremiumDoctorListShareRequest
import com.mm.ondoctor.version_1.network.request.PremiumDoctorRequest
import com.mm.ondoctor.version_1.network.request.SpecialityRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionPremiumExpireRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.FacebookShareUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.activities.BookingDoctorActivity
import com.mm.ondoctor.version_2.activities.ChatPlanActivity
import com.mm.ondoctor.version_2.activities.DoctorDetailActivity
import com.mm.ondoctor.version_2.activities.PremiumDoctorListActivity
import com.mm.ondoctor.version_2.activities.ZoomImageActivity
import com.mm.ondoctor.version_2.adapter.PremiumDoctorAdapter
import com.mm.ondoctor.version_2.adapter.SpinnerSpecialityAdapter
import com.mm.ondoctor.version_2.dataVO.DoctorListShareVO
import com.mm.ondoctor.version_2.dataVO.PremiumDoctorVO
import com.mm.ondoctor.version_2.dataVO.SpecialityVO
import com.mm.ondoctor.version_2.delegates.ConfirmVideoBookingDelegate
import com.mm.ondoctor.version_2.delegates.PremiumDoctorDelegate
import com.mm.ondoctor.version_2.dialog.ConfirmationVideoBookingDialog
import com.mm.ondoctor.version_2.mvp.presenter.PremiumDoctorPresenter
import com.mm.ondoctor.version_2.mvp.presenter.SpecialityPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.sendbird.android.shadow.com.google.gson.Gson

import java.io.Serializable

/**
 * Acts as the result view for every presenter it creates and as the callback for the adapter, the
 * share helper and the booking dialog, so all of their results come back to this one instance.
 */
class PremiumVideoHistoryFragment : Fragment(), ViewInterface.SpecialityListResultView,
    ViewInterface.PremiumDoctorListResultView, PremiumDoctorDelegate,
    com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.SubscriptionPremiumExpireResultView,
    FacebookShareUtils.Callback,
    ConfirmVideoBookingDelegate {

    private lateinit var facebookShareUtils: FacebookShareUtils
    private lateinit var mConfirmationVideoBookingDialog: ConfirmationVideoBookingDialog
    /**
     * Doctor from the latest Ask tap, read when the booking dialog is confirmed; while it is still
     * null, confirming does nothing.
     */
    private var mPremiumDoctorVO: PremiumDoctorVO? = null
    private var pd: AlertDialog? = null
    /**
     * Set in onAttach by a cast, so attaching this fragment to any other activity throws
     * ClassCastException.
     */
    lateinit var mActivity: PremiumDoctorListActivity
    private lateinit var mPremiumDoctorAdapter: PremiumDoctorAdapter
    private lateinit var mSpecialityPresenter: SpecialityPresenter
    private lateinit var mPremiumDoctorPresenter: PremiumDoctorPresenter
    private lateinit var specialityAdapter: SpinnerSpecialityAdapter
    private lateinit var mSubscriptionPremiumExpire: SubscriptionPremiumExpirePresenter
    private var mdatalist: List<SpecialityVO>? = null
    private var mSpecialityVO: SpecialityVO? = null
    var specialityname = ""
    var found: Boolean = false
    lateinit var mView: View
    /**
     * doctorId and channelId also come from the latest Ask tap; they stay 0 and empty until one
     * happens.
     */
    var doctorId = 0
    var channelId = ""

    companion object {
        /**
         * Companion values are shared by every instance, and getNewInstance overwrites them, so
         * the latest call decides for all fragments, including ones already created; mSpeciality
         * holds a SpecialityVO as JSON or is empty.
         */
        private var mSpeciality = ""
        private var mCurrentPosition = "2"
        private const val BOOKING_MODE_MANUAL = 1
        private const val BOOKING_MODE_AUTO = 2
        fun getNewInstance(
            speciality: String,
            currentPosition: String
        ): PremiumVideoHistoryFragment {
            mSpeciality = speciality
            mCurrentPosition = currentPosition
            return PremiumVideoHistoryFragment()
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as PremiumDoctorListActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_private_chat_history, container, false)
        initLayout()
        return mView
    }

    private fun initLayout() {
        // One progress dialog per created view, shown and hidden by the presenter callbacks below.
        pd = DialogUtils.progressDialogCreate(mView.context)
        mSpecialityPresenter = SpecialityPresenter(this)
        mPremiumDoctorPresenter = PremiumDoctorPresenter(this)
        val versionModel = VersionModel(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(),
            Constants.currentVersion,
            1
        )
        // The result arrives later in onSpecialityListResultSuccess or onSpecialityListResultFail;
        // the spinner listener is only attached on success.
        mSpecialityPresenter.onStartSpecialityPresenter(
            mView.context,
            versionModel,
            SpecialityRequest("2".toInt())
        )
        // Placeholder so the lateinit field is initialized before onTapAskButton reads isAdded;
        // reading it uninitialized would throw.
        mConfirmationVideoBookingDialog = ConfirmationVideoBookingDialog("", "", this)
        // An empty mSpeciality leaves mSpecialityVO null, so no spinner item is preselected.
        if (mSpeciality.isNotEmpty()) mSpecialityVO =
            Gson().fromJson(mSpeciality, SpecialityVO::class.java)
        facebookShareUtils = FacebookShareUtils(this)
        mSubscriptionPremiumExpire = SubscriptionPremiumExpirePresenter(this)
        mView.findViewById<RecyclerView>(R.id.rv_premium_doctor_list).layoutManager =
            LinearLayoutManager(mView.context)
        mView.findViewById<RecyclerView>(R.id.rv_premium_doctor_list).setHasFixedSize(true)
    }

    override fun onSpecialityListResultSuccess(response: List<SpecialityVO>) {
        // An empty list installs no spinner adapter and no listener, so no doctor list is ever
        // requested.
        if (response.isNotEmpty()) {
            mdatalist = response
            specialityAdapter = SpinnerSpecialityAdapter(mView.context, response)
            mView.findViewById<AppCompatSpinner>(R.id.sp_premium_doctor).adapter = specialityAdapter
            // Matches by specialtyId; if several items match, the last one wins, and with no match
            // the spinner keeps its default first item.
            for (i in response.indices) {
                if (mSpecialityVO != null && response[i].specialtyId == mSpecialityVO?.specialtyId) {
                    mView.findViewById<AppCompatSpinner>(R.id.sp_premium_doctor).setSelection(i)
                    PremiumDoctorListActivity.videoSpecialityVO = response[i]
                    PreferenceUtils.setSelectedSpecialityValue(response[i])
                    found = true
                }
            }
            // Spinner reports its selection after layout, so this listener, though set after
            // setSelection, still receives the initial selection and loads its doctor list.
            mView.findViewById<AppCompatSpinner>(R.id.sp_premium_doctor).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }

                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // A Spinner's only child is the view of the selected item, so child 0 is
                        // the item being shown; parent being null throws here.
                        val layout = parent!!.getChildAt(0) as LinearLayout
                        specialityname = response[position].name.toString()

                        layout.findViewById<AppCompatTextView>(R.id.tv_item_spinner_speciality)
                            .setTextColor(resources.getColor(R.color.colorPrimary))
                        callDoctorListApi(response[position])
                        mSpecialityVO = response[position]
                        PremiumDoctorListActivity.videoSpecialityVO = response[position]
                        PreferenceUtils.setSelectedSpecialityValue(response[position])
                    }
                }
        }
    }


    private fun callDoctorListApi(data: SpecialityVO) {
        // The specialty id is sent with fixed values 1 and 2.
        val parameters = PremiumDoctorRequest(
            data.specialtyId,
            1,
            "2".toInt()
        )
        mPremiumDoctorPresenter.onStartPremiumDoctorPresenter(
            mView.context,
            parameters
        )

    }

    private fun shareDoctorListApi() {
        val parameters = PremiumDoctorListShareRequest(
            (mSpecialityVO ?: PreferenceUtils.getSelectedSpecialityValue()).specialtyId?.toLong()!!,
            "2".toLong()
        )
        mPremiumDoctorPresenter.onStartPremiumDoctorListSharePresenter(
            mView.context,
            parameters
        )
    }

    override fun onSpecialityListResultFail(message: String) {
        // Reads the shared companion value, so whether this error dialog appears depends on the
        // latest getNewInstance call.
        if (mCurrentPosition == "2") {
            if (!childFragmentManager.isDestroyed) {
                DialogUtils.showErrorDialog(
                    "Oops!", message, "Retry",
                    childFragmentManager
                )
            }
        }
    }

    override fun onPremiumDoctorListResultSuccess(response: List<PremiumDoctorVO>) {
        // Each result builds a new adapter that replaces the old list; an empty result shows an
        // empty list.
        mPremiumDoctorAdapter = PremiumDoctorAdapter(
            mView.context,
            this,
            response, "2"
        )
        mView.findViewById<RecyclerView>(R.id.rv_premium_doctor_list).adapter =
            mPremiumDoctorAdapter
    }

    override fun onPremiumDoctorListResultFail(message: String) {
        if (!childFragmentManager.isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!", message, "Retry",
                childFragmentManager
            )
        }
    }

    override fun onPremiumDoctorListShareResultSuccess(response: DoctorListShareVO) {
        shareProduct(response)
    }

    override fun onPremiumDoctorListShareResultResultFail(message: String) {
        if (!childFragmentManager.isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!", message, "Retry",
                childFragmentManager
            )
        }
    }

    override fun onSubscriptionPremiumExpireResultSuccess(
        responseCode: Int,
        responseMessage: String,
        chatMessage: String
    ) {
        // The stored speciality is replaced with a placeholder whose ids are -1. shareDoctorListApi
        // sends the shown speciality instead, when there is one.
        PreferenceUtils.setSelectedSpecialityValue(SpecialityVO(-1, "", "", -1, "", -1, ""))
    }

    private fun gotoBuyCustomerServiceForVideoActivity() {
        mPremiumDoctorVO?.let {
            val supportValue = PreferenceUtils.getCustomerServiceValue()
            goToChat(
                channelId = supportValue.supportChannelId!!,
                title = supportValue.supportChatTitle,
                mPremiumDoctorVO = it
            )
        }
    }

    override fun onSubscriptionPremiumExpireResultFail(message: String) {
        // Opens the chat plan screen with the doctorId and channelId stored by the latest Ask tap.
        if (mView.context != null) {
            val intent = ChatPlanActivity.newIntent(
                mView.context,
                doctorId,
                channelId,
                "2"
            )
            startActivity(intent)
        }
    }

    override fun onShowProgressDialog() {
        try {
            if (!childFragmentManager.isDestroyed) {
                // Shows only when not already visible; any exception from showing is swallowed.
                if (pd != null && !pd!!.isShowing) pd?.show()
            }
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) pd?.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun onTapDetailButton(data: PremiumDoctorVO) {
        val intent = Intent(mView.context, DoctorDetailActivity::class.java)
        // The id is passed as a Serializable extra, so the detail screen must read it as
        // Serializable, not Int.
        intent.putExtra("detail", data.doctorId as Serializable?)
        intent.putExtra("detail_status", "2")
        startActivity(intent)
    }

    override fun onTapAskButton(data: PremiumDoctorVO) {
        mPremiumDoctorVO = data
        // The channelId is always replaced, even when empty, so the chat never reuses an earlier
        // doctor's channel. A null channelId or doctorId throws here.
        channelId = data.channelId!!
        doctorId = data.doctorId!!
        // Booking modes other than 1 and 2 do nothing.
        if (data.bookingMode == BOOKING_MODE_MANUAL) {
            // isAdded stops a second dialog while one is showing; each show builds a fresh dialog
            // with the real title and message.
            if (!mConfirmationVideoBookingDialog.isAdded) {
                try {
                    if (!childFragmentManager.isDestroyed) {
                        mConfirmationVideoBookingDialog = ConfirmationVideoBookingDialog(
                            getString(R.string.str_confirmation_title),
                            getString(R.string.str_are_you_sure_want_to_video_booking),
                            this
                        )
                        mConfirmationVideoBookingDialog.show(childFragmentManager, "Dialog")
                    }
                } catch (e: Exception) {
                }
            }
        } else if (data.bookingMode == BOOKING_MODE_AUTO) {
            // Auto mode skips the dialog and opens booking directly with the doctor's id.
            startActivity(BookingDoctorActivity.newIntent(requireContext(), doctorId))
        }
    }

    override fun onTapShareButton(data: PremiumDoctorVO) {
        shareDoctorListApi()
    }

    override fun onTapZoomButton(data: PremiumDoctorVO) {
        if (data.profilePhoto != "") {
            goZoomImageActivity(data.profilePhoto.toString())
        }
    }

    private fun checkSubscriptionPremiumExpire(doctorId: Int) {
        // Asks whether this customer's premium access for the doctor has expired; the answer
        // arrives in the SubscriptionPremiumExpire callbacks above.
        mSubscriptionPremiumExpire.onSubscriptionPremiumExpirePresenter(
            mView.context,
            VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                Constants.currentVersion,
                1
            ),
            SubscriptionPremiumExpireRequest(doctorId)
        )
    }

    private fun goToChat(chatMessage: String) {
        // Uses the channelId field; when it is empty, no chat opens.
        if (channelId.isNotEmpty()) {
            val intent = Intent(mView.context, ConversationActivity::class.java)
            intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            intent.putExtra("userId", channelId.toString())
            intent.putExtra("displayName", "onDoctor")
            intent.putExtra("takeOrder", true)
            // The article extras are added only for a non-empty message.
            if (chatMessage != "") {
                intent.putExtra("ARTICLE_NAME", chatMessage)
                intent.putExtra("article_message", chatMessage)
            }
            startActivity(intent)
        }
    }

    private fun shareProduct(doctorListShareVO: DoctorListShareVO) {
        // The result arrives in onShareSuccess, onShareCancel or onShareFail.
        facebookShareUtils.sharedLink(
            doctorListShareVO.description,
            doctorListShareVO.facebookShareUrl,
            doctorListShareVO.title
        )
    }

    override fun onShareSuccess(result: Sharer.Result?) {
        try {
            // requireContext throws once the fragment is detached; the catch drops the toast then.
            Toast.makeText(requireContext(), "Successfully shared", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    override fun onShareCancel() {
        try {
            Toast.makeText(requireContext(), "Canceled", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    override fun onShareFail(error: FacebookException?) {
        try {
            Toast.makeText(requireContext(), "Failed", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }


    override fun onStop() {
        super.onStop()
        // Hides the progress dialog so it does not stay up while the fragment is stopped.
        onHideProgressDialog()

    }

    /**
     * The channelId parameter shadows the field of the same name, so here it is the support
     * channel, not the doctor's.
     */
    private fun goToChat(channelId: String, title: String?, mPremiumDoctorVO: PremiumDoctorVO) {
        var dTitle = title
        if (channelId.isNotEmpty()) {
            var message = ""
            // Only an empty title gets the default; a null title stays null and is passed as the
            // display name.
            if (dTitle == "") {
                dTitle = "Customer Support"
            }
            try {
                // Builds a message with a fixed prefix, the doctor id and a booking string, then
                // the doctor and speciality names; e.g. doctor 42 named A with speciality B gives
                // "@VD-000001@42@" + the string + "\n\nA\nB", and without a speciality the last
                // line is dropped.
                if (mSpecialityVO != null) {
                    message =
                        "@VD-000001@" + mPremiumDoctorVO.doctorId.toString() + "@" + resources.getString(
                            R.string.to_video_booking
                        ) + "\n" + "\n" + mPremiumDoctorVO.name + "\n" + mSpecialityVO!!.name
                } else {
                    message =
                        "@VD-000001@" + mPremiumDoctorVO.doctorId.toString() + "@" + resources.getString(
                            R.string.to_video_booking
                        ) + "\n" + "\n" + mPremiumDoctorVO.name
                }
            } catch (e: Exception) {
            }
            val intent = Intent(requireContext(), ConversationActivity::class.java)
            intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            // If building the message threw, it stays empty and ARTICLE_NAME is left out.
            if (message != "") {
                intent.putExtra("ARTICLE_NAME", message)
            }
            intent.putExtra("userId", channelId)
            intent.putExtra("displayName", dTitle)
            intent.putExtra("takeOrder", true)
            startActivity(intent)
        }
    }

    override fun onTapDoctorBooking() {
        // Runs when the booking dialog is confirmed, after onTapAskButton stored the doctor.
        gotoBuyCustomerServiceForVideoActivity()
    }

    private fun goZoomImageActivity(mImageUrl: String) {
        try {
            // Failures to open the zoom screen, such as a detached fragment, are swallowed.
            startActivity(ZoomImageActivity.newIntent(requireContext(), mImageUrl))
        } catch (e: Exception) {
        }
    }
}
