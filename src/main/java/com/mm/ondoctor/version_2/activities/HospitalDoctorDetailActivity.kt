/*
 * Shows one hospital doctor's profile, fetched by doctor id through DoctorDetailPresenter, and
 * turns the ask button into a support chat that carries a referral text about that doctor.
 * onCreate wires the toolbar, then initLayout starts the request, then clickEvent adds the button
 * and photo taps. The presenter is given this activity as its view, and results come back through
 * the progress, success and failure callbacks. The success callback fills the views and keeps the
 * response in mDoctorDetailVO, which goToChat later needs; confirming the booking dialog reaches
 * onTapDoctorBooking, which opens the chat.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.network.request.DoctorDetailRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.TimeSlotAdapter
import com.mm.ondoctor.version_2.dataVO.DoctorDetailVO
import com.mm.ondoctor.version_2.dataVO.DoctorListShareVO
import com.mm.ondoctor.version_2.dataVO.HospitalDoctorVO
import com.mm.ondoctor.version_2.delegates.ConfirmVideoBookingDelegate
import com.mm.ondoctor.version_2.dialog.ConfirmationVideoBookingDialog
import com.mm.ondoctor.version_2.mvp.presenter.DoctorDetailPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import kotlinx.android.synthetic.main.activity_hospital_doctor_detail.*

class HospitalDoctorDetailActivity : BaseActivity(),
    ViewInterface.DoctorDetailResultView,
    ConfirmVideoBookingDelegate {

    // Created in initLayout and null before that, so the show and hide callbacks check for null
    // first.
    private var pd: AlertDialog? = null
    // Starts as an empty placeholder so isAdded can be read on the first tap; each ask tap
    // replaces it with a titled dialog.
    private lateinit var mConfirmationVideoBookingDialog: ConfirmationVideoBookingDialog
    private lateinit var mDoctorDetailPresenter: DoctorDetailPresenter
    private lateinit var mTimeSlotAdapter: TimeSlotAdapter
    // Null until a detail request succeeds. If booking is confirmed before that, goToChat's !!
    // throws inside its try, the referral text stays empty, and the chat opens without
    // ARTICLE_NAME.
    private var mDoctorDetailVO: DoctorDetailVO? = null
    // Photo taps are ignored while this is empty.
    private var mImageUrl = ""
    // Read lazily, on first use in goToChat, so the first value read is kept for this screen's
    // lifetime.
    private val hospitalName by lazy { intent.getStringExtra(EXTRA_HOSPITAL_NAME) ?: mHospitalName }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hospital_doctor_detail)

        toolbarStyle()
        initLayout()
        clickEvent()
    }

    private fun toolbarStyle() {
        toolbar_doctor_detail.setNavigationOnClickListener { finish() }
    }

    private fun initLayout() {

        pd = DialogUtils.progressDialogCreate(this)

        // The presenter receives this activity as both its view and its result listener.
        mDoctorDetailPresenter = DoctorDetailPresenter(this)

        mConfirmationVideoBookingDialog = ConfirmationVideoBookingDialog("", "", this)

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_premium_doctor_timeslot.layoutManager = layoutManager
        rv_premium_doctor_timeslot.setHasFixedSize(true)

        // Toggles the time slot list. The hide icon shows while the list is visible and the add
        // icon while it is gone.
        iv_show_hide.setOnClickListener {
            if (rv_premium_doctor_timeslot.visibility == View.GONE) {
                rv_premium_doctor_timeslot.visibility = View.VISIBLE
                iv_show_hide.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_hide
                    )
                )
            } else {
                rv_premium_doctor_timeslot.visibility = View.GONE
                iv_show_hide.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_add
                    )
                )
            }
        }

        // The extra wins, then the static doctor id, then 0. With no extra and no static doctor,
        // the id is 0, no request is sent and the screen stays blank.
        val doctorId = intent.getIntExtra(EXTRA_DOCTOR_ID, mHospitalDoctorVO?.doctorId ?: 0)
        if (doctorId != 0) {
            mDoctorDetailPresenter.onStartDoctorDetailPresenter(
                this,
                DoctorDetailRequest(doctorId, 1)
            )
        }
    }

    private fun clickEvent() {
        btn_doctor_detail_ask.setOnClickListener {
            // The isAdded check keeps a quick second tap from showing the dialog twice.
            if (!mConfirmationVideoBookingDialog.isAdded) {
                try {
                    // Showing a dialog on a destroyed fragment manager would throw, so it is
                    // skipped; any other exception from show is swallowed.
                    if (!supportFragmentManager.isDestroyed) {
                        mConfirmationVideoBookingDialog = ConfirmationVideoBookingDialog(
                            getString(R.string.str_confirmation_title),
                            getString(R.string.str_are_you_sure_want_to_hospital_booking),
                            this
                        )

                        mConfirmationVideoBookingDialog.show(
                            supportFragmentManager,
                            "Dialog"
                        )
                    }
                } catch (e: Exception) {
                }
            }
        }

        iv_premium_doctor.setOnClickListener {
            if (mImageUrl != "") {
                goZoomImageActivity(mImageUrl)
            }
        }
    }

    override fun onDoctorDetailResultSuccess(response: DoctorDetailVO) {

        try {
            Glide.with(this)
                .load(response.profilePhoto)
                .error(R.drawable.img_doctor_male).into(iv_premium_doctor)

            // toString turns a null photo into the text "null", which is not empty, so the photo
            // stays tappable even without a URL.
            mImageUrl = response.profilePhoto.toString()

            tv_premium_doctor_name.text = response.name
            tv_premium_doctor_education.text = response.education
            tv_premium_doctor_license.text = response.doctorLicense

            // A null timeSlot throws here. The catch then skips the description and leaves
            // mDoctorDetailVO unset, which disables the referral text. An empty list simply leaves
            // the RecyclerView without an adapter.
            if (response.timeSlot!!.isNotEmpty()) {
                mTimeSlotAdapter = TimeSlotAdapter(response.timeSlot)
                rv_premium_doctor_timeslot.adapter = mTimeSlotAdapter
            }

            if (response.description != null) {
                // The description is treated as HTML markup and rendered as styled text.
                tv_specialize_information.text =
                    (Html.fromHtml(response.description))
            }

            // Assigned last, so any earlier exception leaves the previous value in place, or null.
            mDoctorDetailVO = response
        } catch (e: Exception) {
        }
    }

    override fun onDoctorDetailResultFail(message: String) {
        DialogUtils.showErrorDialog(
            "Oops!",
            message,
            "Retry",
            supportFragmentManager
        )
    }

    override fun onShowProgressDialog() {
        try {
            // Showing a window on a destroyed activity fails, so the dialog is shown only while
            // the activity is alive.
            if (!this.isDestroyed) {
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

    private fun goToChat(channelId: String, title: String) {
        // An empty channel id opens nothing, so the tap has no visible effect.
        if (channelId.isNotEmpty()) {
            var chatTitle = title
            if (chatTitle == "") {
                chatTitle = "Customer Support"
            }

            // Stays empty when mDoctorDetailVO is null or the string building throws; the
            // ARTICLE_NAME extra is then left out.
            var mArticleLink = ""

            // The referral text reads the hospital name passed to newInstance; when that name is
            // empty the hospital line is left out.
            try {
                // Referral text handed to the chat screen
                mArticleLink = if (hospitalName != "") {
                    "@DR-000001@" + mDoctorDetailVO!!.doctorId.toString() + "@" +
                            resources.getString(R.string.to_doctor_referral) + "\n" + "\n" +
                            hospitalName + "\n" +
                            mDoctorDetailVO!!.specialty + "\n" + mDoctorDetailVO!!.name
                } else {
                    "@DR-000001@" + mDoctorDetailVO!!.doctorId.toString() + "@" +
                            resources.getString(R.string.to_doctor_referral) + "\n" + "\n" +
                            mDoctorDetailVO!!.specialty + "\n" + mDoctorDetailVO!!.name
                }
            } catch (e: Exception) {
            }

            // The chat screen receives the support channel as userId, the resolved title, the app
            // language code, a fixed plan type of "1" and takeOrder set to true.
            val intent = Intent(this, ConversationActivity::class.java)
            if (mArticleLink != "") {
                intent.putExtra("ARTICLE_NAME", mArticleLink)
            }
            intent.putExtra("userId", channelId)
            intent.putExtra("displayName", chatTitle)
            intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            intent.putExtra("CHAT_PLAN_TYPE", "1")
            intent.putExtra("takeOrder", true)
            startActivity(intent)
        }
    }

    override fun onTapDoctorBooking() {
        try {
            // Any failure reading the stored support settings is swallowed, so the confirm tap
            // then does nothing.
            val response = PreferenceUtils.getCustomerServiceValue()
            goToChat(response.supportChannelId, response.supportChatTitle)
        } catch (e: Exception) {
        }
    }

    private fun goZoomImageActivity(mImageUrl: String) {
        try {
            // Failures to start the zoom screen are swallowed.
            startActivity(ZoomImageActivity.newIntent(this, mImageUrl))
        } catch (e: Exception) {
        }
    }

    // Share results are not used on this screen; both share callbacks are empty.
    override fun onDoctorDetailShareResultFail(message: String) {
    }

    override fun onDoctorDetailShareResultSuccess(response: DoctorListShareVO) {
    }

    companion object {
        private const val EXTRA_DOCTOR_ID = "extra_doctor_id"
        private const val EXTRA_HOSPITAL_NAME = "extra_hospital_name"

        /**
         * These static fields are shared by every instance and overwritten by each newInstance
         * call, so they hold the most recently opened doctor and hospital.
         */
        var mHospitalDoctorVO: HospitalDoctorVO? = null
        var mHospitalName = ""

        fun newInstance(
            context: Context,
            hospitalDoctorVO: HospitalDoctorVO,
            hospitalName: String
        ): Intent {
            // The doctor id and hospital name also travel as Intent extras, which the screen reads
            // first; these static fields are the fallback.
            mHospitalDoctorVO = hospitalDoctorVO
            mHospitalName = hospitalName
            // Passing a doctor with a null id puts 0 in the extra. Because the extra wins over the
            // static field, the screen then skips the request.
            return Intent(context, HospitalDoctorDetailActivity::class.java)
                .putExtra(EXTRA_DOCTOR_ID, hospitalDoctorVO.doctorId ?: 0)
                .putExtra(EXTRA_HOSPITAL_NAME, hospitalName)
        }
    }
}
