/*
 * Lets a signed-in customer buy a point package by picking one package and one payment method,
 * then sending a purchase request. Two presenters load the package list and the payment-method
 * list into two recycler views, and a third presenter sends the purchase. Taps arrive through the
 * delegate callbacks, which store the chosen package and method in fields that the buy button
 * later reads. Tapping a package also requests bonus points for that plan, so the payment list can
 * show them. Presenter results come back through the view-interface callbacks, which fill the
 * lists, show error dialogs, or open a web-payment or customer-service screen depending on the
 * returned payment method code.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.facebook.appevents.AppEventsLogger
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.PointPackageBonusRequest
import com.mm.ondoctor.version_1.network.request.PurchasePointRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.BankPaymentAdapter
import com.mm.ondoctor.version_2.adapter.PointPackageAdapter
import com.mm.ondoctor.version_2.dataVO.PaymentVO
import com.mm.ondoctor.version_2.dataVO.PointPackageBonusVO
import com.mm.ondoctor.version_2.dataVO.PointPackageVO
import com.mm.ondoctor.version_2.dataVO.PurchasePointVO
import com.mm.ondoctor.version_2.delegates.PointPackageDelegate
import com.mm.ondoctor.version_2.delegates.PointPaymentDelegate
import com.mm.ondoctor.version_2.mvp.presenter.PaymentMethodPresenter
import com.mm.ondoctor.version_2.mvp.presenter.PointPackagePresenter
import com.mm.ondoctor.version_2.mvp.presenter.PurchasePointPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.sendbird.android.shadow.com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_point_purchase.*

class PointPurchaseActivity : BaseActivity(), ViewInterface.PointPackageResultView,
        PointPackageDelegate, ViewInterface.PointPaymentResultView, PointPaymentDelegate,
        ViewInterface.PurchasePointResultView {

    // Tag for the debug log of the outgoing purchase request.
    private val TAG = "REQUEST"

    private lateinit var mPointPackagePresenter: PointPackagePresenter
    private lateinit var mPointPaymentPresenter: PaymentMethodPresenter
    private lateinit var mPurchasePointPresenter: PurchasePointPresenter
    private lateinit var mPointPackageAdapter: PointPackageAdapter
    private lateinit var mPaymentAdapter: BankPaymentAdapter
    // Replaced wholesale by the first non-empty package response, and starts empty, so no package
    // is listed until the presenter answers.
    private var purchasePointList: MutableList<PointPackageVO> = ArrayList()
    private var pd: AlertDialog? = null
    // Points of the last tapped package. It stays 0 until onTapPointPackage runs, so payment
    // methods loaded before any tap are stamped with 0.
    private var pointPackageValue: Int = 0
    private var paymentList: MutableList<PaymentVO> = ArrayList()
    // pointData and costData are never reassigned here, so setNewAllData always receives empty
    // strings; the package's point and amount text reach the adapter through setPointAndPricesData
    // instead.
    private var pointData = ""
    private var costData = ""
    // The two selections the buy button needs; each stays null until the user taps an item in the
    // matching list.
    private var mPaymentVO: PaymentVO? = null
    private var mPointPackageVO: PointPackageVO? = null
    private var logger: AppEventsLogger? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_point_purchase)
        setSupportActionBar(toolbar_point_purchase)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // initLayout creates all presenters and starts both list requests before clickEvent
        // attaches listeners, so the lateinit presenters exist by the time the buy button can be
        // pressed.
        initLayout()
        clickEvent()

        // Logging Facebook Analytic event
        logger = AppEventsLogger.newLogger(this)

        // The layout's default call-center text is replaced only when a phone number has been
        // stored; an empty stored value leaves it unchanged.
        val oldPhone = PreferenceUtils.getCallCenterPhone()
        if (oldPhone != "") {
            tv_call_center.text = this.getString(R.string.str_call_center_point_purchase_1) + oldPhone + this.getString(R.string.str_call_center_point_purchase_2)
        }

    }

    private fun clickEvent() {
        // toolbar back button click
        toolbar_point_purchase.setNavigationOnClickListener {
            finish()
        }

        // buy button click event
        btn_point_purchase.setOnClickListener {
            // Checks run in a fixed order, so a user with neither selection is first asked to pick
            // a package. Each failed check shows a retry dialog only while the activity is not
            // destroyed.
            if (mPointPackageVO == null) {
                if (!isDestroyed) {
                    var msg = this.getString(R.string.str_please_select_point_package)
                    var supportFragmentManager = supportFragmentManager
                    DialogUtils.showErrorDialog("Oops!", msg, "Retry", supportFragmentManager)
                }
            } else if (mPaymentVO == null) {
                if (!isDestroyed) {
                    var msg = this.getString(R.string.str_please_select_payment_method)
                    var supportFragmentManager = supportFragmentManager
                    DialogUtils.showErrorDialog("Oops!", msg, "Retry", supportFragmentManager)
                }
            } else if (mPaymentVO!!.code == null) {
                if (!isDestroyed) {
                    var msg = this.getString(R.string.str_please_select_payment_method)
                    var supportFragmentManager = supportFragmentManager
                    DialogUtils.showErrorDialog("Oops!", msg, "Retry", supportFragmentManager)
                }
            } else if (mPointPackageVO!!.pointPlanId == null) {
                // do nothing...
            } else {

                // Reached only after the checks above have ruled out a null payment code and a
                // null plan id.
                var purchasePointRequest = PurchasePointRequest(mPaymentVO!!.code!!, mPointPackageVO!!.pointPlanId!!, "", "")
                var model = VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(), 1)
                Log.e(TAG, PreferenceUtils.getCustomerId() + "---" + getPackNameInfo() + "---" + Gson().toJson(purchasePointRequest))
                // The outcome comes back through onPurchasePointResultSuccess,
                // onPurchasePointResultFail or onPurchasePointCustomerServiceResultFail.
                mPurchasePointPresenter.onStartPurchasePointPresenter(this, model, purchasePointRequest)
            }
        }
    }

    // Returns the installed versionName and also records it with Constants.setCurrentVersion. If
    // the package lookup throws, it returns the fallback "1.0" at once, and nothing is recorded.
    private fun getPackNameInfo(): String {
        var version = "1.0"
        try {
            version = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return version
        }
        try {
            Constants.setCurrentVersion(version)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }

    private fun initLayout() {
        // Created once and reused by onShowProgressDialog and onHideProgressDialog for every
        // request.
        pd = DialogUtils.progressDialogCreate(this)

        /*---- get point package layout ----*/
        mPointPackagePresenter = PointPackagePresenter(this)
        // The package adapter is only created when a non-empty result arrives, so
        // mPointPackageAdapter stays uninitialized until then.
        mPointPackagePresenter.onStartPointPackagePresenter(this)

        /*---- get point payment method layout ----*/
        mPointPaymentPresenter = PaymentMethodPresenter(this)
        // The payment-method and bonus requests carry the language code; the purchase request's
        // model is built without it.
        var model = VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(), 1, Constants.getLanguageCode())
        mPointPaymentPresenter.onStartPaymentMethodPresenter(this, model)

        // Created here but not started; only the buy button sends a purchase.
        mPurchasePointPresenter = PurchasePointPresenter(this)

        /*---- point purchase package recycler view ----*/
        var linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_point_purchase_packages.layoutManager = linearLayoutManager
        rv_point_purchase_packages.setHasFixedSize(true)

        /*---- point payment method recycler view ----*/
        val manager = LinearLayoutManager(this)
        rv_point_purchase_pay_methods.layoutManager = manager
        rv_point_purchase_pay_methods.setHasFixedSize(true)
        // Attached at once with the still-empty list, so later callbacks can call its update
        // methods before any payment data has arrived.
        mPaymentAdapter = BankPaymentAdapter(this, this, paymentList)
        rv_point_purchase_pay_methods.adapter = mPaymentAdapter

        /*---- account user information header ----*/
        Glide.with(applicationContext).load(PreferenceUtils.getProfilePhoto()).circleCrop()
                .error(R.drawable.ic_account_profile).placeholder(R.drawable.ic_account_profile).into(iv_header_profile)
        // The header is filled from the stored customer record, not from any of the requests
        // above.
        var data = PreferenceUtils.getCustomer()
        tv_header_profile_name.text = data.name
        tv_header_profile_phone.text = data.phoneNo
        tv_header_profile_gender.text = data.genderDesc

    }

    /*---- get point purchase package view response ----*/
    override fun onPointPackageResultSuccess(response: MutableList<PointPackageVO>) {
        // An empty response leaves the earlier list and adapter untouched.
        if (response.isNotEmpty()) {
            purchasePointList = response
            mPointPackageAdapter = PointPackageAdapter(this, this, purchasePointList)
            rv_point_purchase_packages.adapter = mPointPackageAdapter
        }
    }

    override fun onPointPackageResultFail(message: String) {
        if (!isDestroyed) {
            var supportFragmentManager = supportFragmentManager
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    /*---- get point payment method point package bonus view response ----*/
    override fun onPointPackageBonusResultSuccess(response: MutableList<PointPackageBonusVO>) {
        // Both branches pass the points of the currently tapped package. When bonus entries exist,
        // the adapter gets them; otherwise it is handed the current payment list instead.
        if (response.size > 0) {
            mPaymentAdapter.updateBonusPoint(response, pointPackageValue!!)
        } else {
            mPaymentAdapter.refreshBonusPoint(paymentList, pointPackageValue!!)
        }
    }

    override fun onPointPackageBonusResultFail(message: String) {
        if (!isDestroyed) {
            var supportFragmentManager = supportFragmentManager
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    /*---- get point payment method layout view response ----*/
    override fun onPointPaymentResultSuccess(response: MutableList<PaymentVO>) {
        // Each returned method is stamped with the current pointPackageValue. For example, if a
        // 500-point package was tapped before this response, every entry gets pointValue 500; if
        // no package was tapped, every entry gets 0. An empty response keeps the previous list.
        if (response.isNotEmpty()) {
            paymentList = response
            for (i in 0 until response.size) {
                paymentList[i].pointValue = pointPackageValue!!
            }
            mPaymentAdapter.setNewData(paymentList)
            mPaymentAdapter.setNewAllData(pointData, costData, response)
        }
    }

    override fun onPointPaymentResultFail(message: String) {
        if (!isDestroyed) {
            var supportFragmentManager = supportFragmentManager
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onPurchasePointResultSuccess(response: PurchasePointVO) {
        logAddedPaymentPaymentBuyEvent(response.paymentMethodCode.toString())
        // ONLINE and CODA both open PaymentWebActivity with the returned paymentUrl under the
        // "url" extra; any other code only shows a success toast.
        if (response.paymentMethodCode == "ONLINE") {
            var intent = Intent(this, PaymentWebActivity::class.java)
            intent.putExtra("url", response.paymentUrl)
            startActivity(intent)
        } else if (response.paymentMethodCode == "CODA") {
            var intent = Intent(this, PaymentWebActivity::class.java)
            intent.putExtra("url", response.paymentUrl)
            startActivity(intent)
        } else {
            Toast.makeText(this, "Purchase Success", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPurchasePointResultFail(message: String) {
        // No dialog is shown when no method is selected or when the method is CUST; the CUST case
        // is handled by onPurchasePointCustomerServiceResultFail.
        if ((mPaymentVO != null) && (mPaymentVO!!.code != "CUST")) {
            if (!isDestroyed) {
                var supportFragmentManager = supportFragmentManager
                DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
            }
        }
    }

    override fun onPurchasePointCustomerServiceResultFail(errorCode: String, response: PurchasePointVO) {
        // Only a selected CUST method turns this failure into a logged buy event and the
        // customer-service screen built from the response.
        if ((mPaymentVO != null) && (mPaymentVO!!.code == "CUST")) {
            logAddedPaymentPaymentBuyEvent(mPaymentVO!!.code.toString())
            Log.e("RESPONSE", Gson().toJson(response))
            goToBuyCustomerService(response)
        }
    }

    override fun onShowProgressDialog() {
        // Shows the dialog only when it is not already showing and the activity is alive; any
        // exception is swallowed so the purchase flow continues.
        try {
            if (!isDestroyed) {
                this.pd?.let {
                    if (!it.isShowing) {
                        it.show()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    // Unlike show, this skips the isDestroyed check so that onStop can still dismiss the dialog.
    override fun onHideProgressDialog() {
        try {
            this.pd?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }

    /*---- get point purchase package click adapter ----*/
    override fun onTapPointPackage(data: PointPackageVO) {
        mPointPackageVO = data
        pointPackageValue = data.point!!

        // The package's point and price text are pushed to the payment list before the bonus
        // request is sent; bonus values arrive later through onPointPackageBonusResultSuccess.
        mPaymentAdapter.setPointAndPricesData(data.pointText!!, data.amountText!!)
        var pontPackageBonusRequest = PointPackageBonusRequest(data.pointPlanId)
        var model = VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(), 1, Constants.getLanguageCode())
        mPointPackagePresenter.onStartPointPackageBonusPresenter(this, model, pontPackageBonusRequest)
        logAddedPaymentPointPackageEvent(data)
    }

    /*---- get point payment method click adapter ----*/
    override fun onTapPointPayment(data: PaymentVO) {
        // Only stored and logged; nothing is sent until the buy button is pressed.
        mPaymentVO = data
        logAddedPaymentPaymentMethodEvent(data)

    }

    private fun goToBuyCustomerService(response: PurchasePointVO) {
        startActivity(BuyCustomerServiceActivity.newIntent(this, response))
    }

    /*---- purchase point logging start ----*/
    private fun logAddedPaymentPointPackageEvent(data: PointPackageVO) {
        val params = Bundle()
        // All fields go into one string. For plan id 3, amount "5,000" and points "500", the
        // string is "PointPlanId : 3 ,  Amounts : 5,000 ,  Points : 500".
        params.putString("fb_point_package", "PointPlanId : " + data.pointPlanId + " ,  Amounts : " + data.amountText + " ,  Points : " + data.pointText)
        // With a null logger the event is skipped silently.
        logger?.logEvent("fb_mobile_payment_point_package_click", params)
    }

    private fun logAddedPaymentPaymentMethodEvent(data: PaymentVO) {
        val params = Bundle()
        params.putString("fb_payment_method", "PaymentCode : " + data.code + " ,  PaymentName : " + data.name + " ,  Points : " + data.pointValue + " Points" + " , Points Unit " + data.pointUnit + " ,  BonusPoints : " + data.bonusPointText)
        logger?.logEvent("fb_mobile_payment_method_click", params)
    }

    private fun logAddedPaymentPaymentBuyEvent(paymentMethod: String) {
        val params = Bundle()
        // Receives the returned payment method code on success, and the selected method's code on
        // the CUST path.
        params.putString("fb_buy_point_status", "PaymentCode : $paymentMethod")
        logger?.logEvent("fb_mobile_payment_buy_click", params)
    }
    /*---- purchase point logging end ----*/

    override fun onStop() {
        super.onStop()
        // Dismissing on stop keeps the progress dialog from staying up while the activity is off
        // screen.
        onHideProgressDialog()
    }
}
