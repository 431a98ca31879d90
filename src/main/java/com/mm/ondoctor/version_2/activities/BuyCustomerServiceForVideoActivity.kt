/*
 * Shows a premium doctor's details passed in as JSON, with its time slots and subscription plans,
 * and loads the customer-service numbers for booking a video consultation. onCreate builds the
 * progress dialog and presenter, sets up the toolbar and three lists, then asks the feedback
 * presenter for contacts. The presenter answers through the FeedBackDataResultView callbacks,
 * which hide the progress dialog and then either fill the contact list or show an error. The
 * contact adapter receives this activity as its PhoneCallDelegate, and callPhone opens a call
 * dialog for a number.
 */
package com.mm.ondoctor.version_2.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.PhoneCallDelegate
import com.mm.ondoctor.version_1.dialogs.PhoneCallDialog
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.mvp.model.BaseModel
import com.mm.ondoctor.version_1.mvp.presenter.FeedBackPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.BaseRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.FeedBackVO
import com.mm.ondoctor.version_1.vos.SendFeedBackVO
import com.mm.ondoctor.version_2.adapter.CustomerServicePhoneForVideoAdapter
import com.mm.ondoctor.version_2.adapter.ScriptionPlanAdapter
import com.mm.ondoctor.version_2.adapter.TimeSlotAdapter
import com.mm.ondoctor.version_2.dataVO.ContactNumberVO
import com.mm.ondoctor.version_2.dataVO.PremiumDoctorVO
import kotlinx.android.synthetic.main.activity_by_from_customer_service.*

class BuyCustomerServiceForVideoActivity : BaseActivity(), PhoneCallDelegate,
    ViewInterface.FeedBackDataResultView {
    // Parsed from the "premium_data" extra in initLayout; reading it before initLayout runs
    // throws, because it is lateinit.
    private lateinit var mpremiumDoctorVO: PremiumDoctorVO
    // Created in onCreate before any show or hide call, but still null-checked at each use.
    private var pd: AlertDialog? = null
    private var scheduleAdapter: TimeSlotAdapter? = null
    // Must be assigned before getContact starts the request.
    lateinit var mPresenter: FeedBackPresenter
    private var planAdapter: ScriptionPlanAdapter? = null
    // Rebuilt on each successful fetch: cleared, then filled with phone entries followed by Viber
    // entries.
    private val dataList: MutableList<ContactNumberVO> = ArrayList()
    // Starts empty and is replaced by a new adapter over dataList once contacts arrive.
    private var mCustomerServicePhoneAdapter =
        CustomerServicePhoneForVideoAdapter(this, ArrayList(), this)

    // Order matters: pd and mPresenter must exist before getContact shows the dialog and starts
    // the request, and initLayout sets the contact list's layout manager.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_by_from_customer_service)

        pd = DialogUtils.progressDialogCreate(this)
        mPresenter = FeedBackPresenter(this)
        toolbarInit()
        initLayout()
        clickEvent()
        getContact()
    }

    private fun getContact() {
        // Stays visible until a result callback or onStop hides it.
        onShowProgressDialog()
        if (!isDestroyed) {
            // The customer and session ids stored in preferences identify the caller, and the
            // request itself is a plain BaseRequest.
            val mBaseModel =
                BaseModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId())
            val mEntityRequest = BaseRequest()
            mPresenter.onStartFeedBackPresenter(this, mBaseModel, mEntityRequest)
        }
    }

    private fun clickEvent() {

        // Toggles the schedule list and swaps the expand/collapse icon
        iv_schedule_video_customer_service.setOnClickListener {
            // The starting visibility comes from the layout. The icon shows ic_hide while the list
            // is open and ic_add while it is closed.
            if (rv_schedule_video_customer_service.visibility == View.GONE) {
                rv_schedule_video_customer_service.visibility = View.VISIBLE
                iv_schedule_video_customer_service.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_hide
                    )
                )
            } else {
                rv_schedule_video_customer_service.visibility = View.GONE
                iv_schedule_video_customer_service.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_add
                    )
                )
            }
        }
    }

    private fun toolbarInit() {
        setSupportActionBar(toolbar_video_customer_service)
        toolbar_video_customer_service.setNavigationOnClickListener { finish() }

    }

    private fun initLayout() {
        mpremiumDoctorVO = Gson().fromJson(
            intent.getStringExtra("premium_data"),
            PremiumDoctorVO::class.java
        )
        tv_name_video_customer_service.text = mpremiumDoctorVO.name
        tv_category_video_customer_service.text = intent.getStringExtra("speciality_name")

        val linearLayoutManager =
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        val mLinearLayoutManager =
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )

        // The schedule list runs vertically, the plans run horizontally with dividers between
        // items, and the contacts use the default vertical layout.
        rv_schedule_video_customer_service.layoutManager = linearLayoutManager
        rv_schedule_video_customer_service.setHasFixedSize(true)
        rv_plan_video_customer_service.layoutManager = mLinearLayoutManager
        rv_plan_video_customer_service.addItemDecoration(
            DividerItemDecoration(
                this,
                mLinearLayoutManager.orientation
            )
        )
        rv_plan_video_customer_service.setHasFixedSize(true)
        rv_contact_video_customer_service.layoutManager =
            LinearLayoutManager(
                this
            )
        rv_contact_video_customer_service.setHasFixedSize(true)

        // Both lists are asserted non-null with !!, so a payload missing either one throws here.
        // An empty list leaves its RecyclerView without an adapter.
        if (mpremiumDoctorVO.timeSlot!!.isNotEmpty()) {
            scheduleAdapter = TimeSlotAdapter(mpremiumDoctorVO.timeSlot!!)
            rv_schedule_video_customer_service.adapter = scheduleAdapter
        }

        if (mpremiumDoctorVO.doctorSubscriptionplan!!.isNotEmpty()) {
            planAdapter = ScriptionPlanAdapter(mpremiumDoctorVO.doctorSubscriptionplan!!)
            rv_plan_video_customer_service.adapter = planAdapter
        }

    }

    override fun callPhone(phoneNo: String) {
        val fragmentManager = supportFragmentManager
        // Skips the dialog once the fragment manager is destroyed, since showing a fragment after
        // that point would fail.
        if (!fragmentManager.isDestroyed) {
            val dialog = PhoneCallDialog(phoneNo)
            dialog.show(fragmentManager, "Dialog")
        }
    }

    // The send-feedback callbacks are required by the view interface, and this screen does nothing
    // with them.
    override fun onSendFeedBackResultSuccess(response: SendFeedBackVO) {

    }

    override fun onSendFeedBackResultFail(message: String) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        per: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, per, grantResults)
        // Ignores requestCode and grantResults and rechecks CALL_PHONE directly. When it is
        // granted, the call uses the shared ConstantData.phoneNo.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            callPhone(ConstantData.phoneNo)
        }

    }

    override fun onFeedBackDataResultSuccess(response: FeedBackVO) {
        onHideProgressDialog()
        dataList.clear()
        // A null or empty list adds nothing. For example, two phone numbers and one Viber number
        // give three rows with contactType 1, 1, 2.
        if (response.videoBookingPhoneList != null && response.videoBookingPhoneList.size > 0) {
            for (i in response.videoBookingPhoneList.indices) {
                val vo = ContactNumberVO()
                vo.contactType = 1
                vo.contactTypeDesc = "Phone"
                vo.number = response.videoBookingPhoneList[i]
                dataList.add(vo)
            }
        }

        if (response.videoBookingViberList != null && response.videoBookingViberList.size > 0) {
            for (i in response.videoBookingViberList.indices) {
                val vo = ContactNumberVO()
                vo.contactType = 2
                vo.contactTypeDesc = "Viber"
                vo.number = response.videoBookingViberList[i]
                dataList.add(vo)
            }
        }

        // Builds a fresh adapter over dataList on each result instead of notifying the existing
        // one.
        mCustomerServicePhoneAdapter = CustomerServicePhoneForVideoAdapter(this, dataList, this)
        rv_contact_video_customer_service.adapter = mCustomerServicePhoneAdapter
    }

    override fun onFeedBackDataResultFail(message: String) {
        onHideProgressDialog()
        // Skipped once the activity is destroyed, so no dialog is attached to a finished screen.
        if (!isDestroyed) {
            val fragmentManager = supportFragmentManager
            DialogUtils.showErrorDialog("Oops!", message, "Retry", fragmentManager)
        }
    }

    override fun onShowProgressDialog() {
        try {
            // Shows only while the activity is alive and the dialog is not already up. Any
            // exception from show is swallowed.
            if (!this.isDestroyed && pd != null && !pd!!.isShowing) {
                pd!!.show()
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            // Safe to call repeatedly: an already hidden dialog is left alone, and any exception
            // from dismiss is swallowed.
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the progress dialog when the screen stops. Nothing reshows it on restart unless a
        // new request calls onShowProgressDialog.
        onHideProgressDialog()
    }
}
