/*
 * Shows a two-column grid of hospital departments for a telemedicine category passed in the
 * launching intent, and opens a video consultation screen for the tapped department. onCreate
 * wires the toolbar and buy-points button, builds the progress dialog, adapter and presenter, and
 * reads the JSON category and the "about" text. It then asks the presenter for the department
 * list, and the presenter answers through the success or failure callback, each of which closes
 * the progress dialog. The header point balance is redrawn from the stored customer on every
 * resume and after a payment success event, which arrives over EventBus only between onStart and
 * onStop.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.network.request.HospitalDepartmentListRequest
import com.mm.ondoctor.version_1.network.response.TelemedicineCategoryDetailVO
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.HospitalListAdapter
import com.mm.ondoctor.version_2.dataVO.HospitalDepartmentVO
import com.mm.ondoctor.version_2.delegates.HospitalDevelopmentDelegate
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.mvp.presenter.HospitalDepartmentListPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import kotlinx.android.synthetic.main.activity_hospital_list_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HospitalListActivity : BaseActivity(), ViewInterface.HospitalDepartmentListResultView, HospitalDevelopmentDelegate {

    private lateinit var mHospitalDepartmentListPresenter: HospitalDepartmentListPresenter
    private lateinit var mHospitalListAdapter: HospitalListAdapter
    private var pd: AlertDialog? = null
    private var mCategory: TelemedicineCategoryDetailVO = TelemedicineCategoryDetailVO()
    /**
     * Doubles as a flag: it stays empty unless the intent carried "about", and
     * getHospitalDepartment sends no request while it is empty.
     */
    private var mAbout = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hospital_list_activity)
        clickEvent()

        pd = DialogUtils.progressDialogCreate(this)
        rv_hospital_list.layoutManager = GridLayoutManager(this, 2)
        mHospitalListAdapter = HospitalListAdapter(this)
        rv_hospital_list.adapter = mHospitalListAdapter
        mHospitalDepartmentListPresenter = HospitalDepartmentListPresenter(this)

        // Only "about" is checked, yet "category" is parsed with Gson in the same branch, so both
        // extras are expected to come together.
        if (intent.hasExtra("about")) {
            mCategory = Gson().fromJson(intent.getStringExtra("category"), TelemedicineCategoryDetailVO::class.java)
            mAbout = intent.getStringExtra("about").toString()

            tv_category_value.text = mCategory.name
            tv_title_value.text = mAbout
        }

        // Runs after the adapter and presenter are assigned, because it calls the presenter and
        // the result is fed into the adapter.
        getHospitalDepartment()

    }

    private fun getHospitalDepartment() {
        if (mAbout != "") {
            onShowProgressDialog()

            // hospitalCategoryId is forced non-null here, so a category without it throws before
            // any request is sent; the second argument is always 1.
            val hospitalDepartmentListRequest = HospitalDepartmentListRequest(
                mCategory.hospitalCategoryId!!, 1
            )

            mHospitalDepartmentListPresenter.onStartHospitalDepartmentListPresenter(
                this,
                hospitalDepartmentListRequest
            )
        }
    }

    private fun clickEvent() {

        /////////////////////////////////// Toolbar ////////////////////////////////////////////

        toolbar_hospital_list.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        ////////////////////////////////// Buy Points /////////////////////////////////////////

        btn_header_buy_point.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                gotoPointPurchaseActivity()
            }
        })
    }

    private fun gotoPointPurchaseActivity() {
        // Skips the navigation if the activity is already destroyed, for example when a click is
        // handled late.
        if (isDestroyed) return

        startActivity(Intent(this, PointPurchaseActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        onUpdatePoint()
    }

    override fun onStart() {
        super.onStart()

        // The isRegistered check lets onStart run repeatedly, since EventBus raises an error when
        // the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)

        // Closes the dialog when the screen stops, so it does not stay open if no result has
        // arrived yet.
        onHideProgressDialog()
    }

    private fun onUpdatePoint() {

        // Any failure reading the stored customer is swallowed, and the point text keeps its
        // previous value.
        try {
            val customer = PreferenceUtils.getCustomer()

            tv_header_point.text = customer.pointText

        } catch (e: Exception) {
        }
    }

    override fun onHospitalDepartmentListResultSuccess(response: MutableList<HospitalDepartmentVO>) {
        onHideProgressDialog()

        // An empty response leaves the grid's current data as it is instead of clearing it.
        if (response.size > 0) {
            mHospitalListAdapter.setNewData(response)
        }
    }

    override fun onHospitalDepartmentListResultFail(message: String) {

        try {
            onHideProgressDialog()

            // The dialog is dismissed before this check, so it closes even when the error dialog
            // is skipped for a destroyed activity.
            if (isDestroyed) return

            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        } catch (e: Exception) {
        }
    }

    override fun onShowProgressDialog() {

        try {
            if (isDestroyed) return

            // Shows only when not already showing, so repeated requests do not call show twice;
            // the destroyed check avoids showing a window on a dead activity.
            if (pd != null && !pd!!.isShowing) pd!!.show()
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {

        try {
            if (pd != null && pd!!.isShowing) pd!!.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Called by the adapter, which received this activity as its delegate; the tapped department
     * is passed on as JSON under "hospitalDepartment".
     */
    override fun onTapHospitalDeployment(data: HospitalDepartmentVO) {
        if (isDestroyed) return

        val intent = Intent(this, TelemedicineVideoConsultantActivity::class.java)
        intent.putExtra("hospitalDepartment", Gson().toJson(data))
        startActivity(intent)
    }

    /**
     * Delivered on the main thread, so views can be updated directly. The new point text is saved
     * into the stored customer first because onUpdatePoint reads it back from PreferenceUtils, and
     * a later onResume then shows the same value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            val customer = PreferenceUtils.getCustomer()
            customer.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(customer)
            onUpdatePoint()
        } catch (e: Exception) {
        }
    }
}
