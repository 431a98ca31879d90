/*
 * Shows one medical check-up referral and lets the user view its remark image, buy points or open
 * a support chat to book. onCreate takes a referral id from the intent and passes it to
 * ReferralMedicalCheckUpPresenter. The presenter replies through
 * onReferralMedicalCheckUpResultSuccess or onReferralMedicalCheckUpResultFail. On success,
 * setBindingData fills the views, stores the response in mReferralDoctorCheckUpVO and imageUrl,
 * and groups the items by category through setStaticData. The view and booking buttons read that
 * stored state, so a tap before a response arrives uses an empty image URL or an empty chat
 * message.
 */
package com.mm.ondoctor.version_2.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.network.request.ReferralCheckUpDetailRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.util.widget.RoundCornerImageView
import com.mm.ondoctor.version_2.adapter.MedicalCheckupItemAdapter
import com.mm.ondoctor.version_2.dataVO.MedicalCheckUpListVO
import com.mm.ondoctor.version_2.dataVO.ReferralCustomerVO
import com.mm.ondoctor.version_2.dataVO.ReferralDoctorCheckUpVO
import com.mm.ondoctor.version_2.dataVO.ReferralItemVO
import com.mm.ondoctor.version_2.mvp.presenter.ReferralMedicalCheckUpPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.sendbird.android.shadow.com.google.gson.Gson
import java.util.ArrayList

/**
 * Implements the result view so the presenter, created with this activity, can call back with the
 * detail response or an error message.
 */
class MedicalCheckUpActivity: BaseActivity(),
    ViewInterface.ReferralMedicalCheckUpResultView {

    /**
     * Created in onCreate before any request, so callDetailApi can show it; the show and hide
     * methods still guard against null.
     */
    private var pd: AlertDialog? = null
    /**
     * Decoded from the JSON "referral_customer" extra; only its doctorReferralId is read on this
     * screen.
     */
    var mReferralCustomer: ReferralCustomerVO? = null
    private lateinit var mAdapter : MedicalCheckupItemAdapter
    /**
     * Stays empty until a success response, and btn_view passes whatever value it holds at tap
     * time.
     */
    private var imageUrl: String = ""
    lateinit var myPresenter :  ReferralMedicalCheckUpPresenter
    /**
     * Set at the start of setBindingData and read by goToChat to build the booking message.
     */
    private var mReferralDoctorCheckUpVO: ReferralDoctorCheckUpVO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medical_check_up)
        setSupportActionBar(findViewById(R.id.toolbar_instructions))

        pd = DialogUtils.progressDialogCreate(this)

        //checkup list
        myPresenter = ReferralMedicalCheckUpPresenter(this)
        // The presenter is assigned just above, before either path below can call callDetailApi,
        // which needs it.
        findViewById<RecyclerView>(R.id.rv_check_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = MedicalCheckupItemAdapter()
        findViewById<RecyclerView>(R.id.rv_check_list).adapter = mAdapter

        // The JSON customer extra takes priority over the plain id extra. If neither is present,
        // no request is made and the layout keeps its default content.
        if(intent.hasExtra("referral_customer")) {
            mReferralCustomer= Gson()
                .fromJson(intent.getStringExtra("referral_customer"),
                    ReferralCustomerVO::class.java)
            // No request is sent when the JSON decodes to null or carries no doctorReferralId.
            if(mReferralCustomer != null) {
                if(mReferralCustomer?.doctorReferralId != null) {
                    callDetailApi(mReferralCustomer?.doctorReferralId!!)
                }
            }
        }else if (intent.hasExtra("doctorReferralId")) {
            // hasExtra has passed, so the default 0 is used only if the extra is stored under
            // another type.
            callDetailApi(intent.getIntExtra("doctorReferralId",0))
        }

        findViewById<Toolbar>(R.id.toolbar_instructions).setNavigationOnClickListener {
            finish()
        }
        findViewById<MaterialButton>(R.id.btn_header_buy_point).setOnClickListener {
            gotoPointPurchaseActivity()
        }
        findViewById<MaterialButton>(R.id.btn_making_booking).setOnClickListener {
            goToChat()
        }
        findViewById<MaterialButton>(R.id.btn_view).setOnClickListener {
            // Before a successful response this opens the zoom screen with an empty URL.
            startActivity(ZoomImageActivity.newIntent(this, imageUrl))
        }
    }

    /**
     * Shows the progress dialog, then sends the request. The result comes back asynchronously
     * through the two presenter callbacks below.
     */
    private fun callDetailApi(doctorReferralId: Int) {
        onShowProgressDialog()
        val apiRequest = ReferralCheckUpDetailRequest()
        apiRequest.doctorReferralId = doctorReferralId
        myPresenter.onReferralMedicalCheckUpPresenter(this, apiRequest)
    }

    /**
     * Patient name, gender and phone come from the stored login customer, while age comes from the
     * response. All the binding is inside one try, so an exception stops it at the failing line
     * and leaves the later views unchanged.
     */
    private fun setBindingData(obj: ReferralDoctorCheckUpVO) {
        try {
            mReferralDoctorCheckUpVO = obj
            val loginVO = PreferenceUtils.getCustomer()
            findViewById<AppCompatTextView>(R.id.tv_patient_gender).text = loginVO.genderDesc
            findViewById<AppCompatTextView>(R.id.tv_patient_name).text = loginVO.name
            findViewById<AppCompatTextView>(R.id.tv_patient_phoneNo).text = loginVO.phoneNo
            findViewById<AppCompatTextView>(R.id.tv_patient_age).text = obj.customerAge

            findViewById<AppCompatTextView>(R.id.tv_to_doctor_name).text = obj.hospitalName

            findViewById<AppCompatTextView>(R.id.tv_from_doctor_name).text = obj.doctorName
            findViewById<AppCompatTextView>(R.id.tv_from_specialty_name).text = obj.doctorSpecialty
            findViewById<AppCompatTextView>(R.id.tv_from_note_name).text = obj.note

            Glide.with(this)
                .load(obj.qrImagePath).placeholder(R.drawable.logo).error(
                    R.drawable.logo).into(findViewById(R.id.iv_check_detail_qr))

            // Referral items grouped by category
            if(obj.referralItemList != null) {
                setStaticData(obj.referralItemList!!)
            }
            // Only an exact empty string shows the upload icon. A null path is not equal to "", so
            // it takes the branch that shows the image view.
            if(obj.referralRemarkImagePath == "") {
                findViewById<ImageView>(R.id.ic_upload).visibility = View.VISIBLE
                findViewById<RoundCornerImageView>(R.id.ic_referral_image).visibility = View.GONE
            }else{
                findViewById<ImageView>(R.id.ic_upload).visibility = View.GONE
                findViewById<RoundCornerImageView>(R.id.ic_referral_image).visibility = View.VISIBLE
            }
            Glide.with(this)
                .load(obj.referralRemarkImagePath).placeholder(R.drawable.ic_upload_image).error(
                    R.drawable.ic_upload_image).into(findViewById(R.id.ic_referral_image))
            // Kotlin's toString on a null path gives the text "null", not an empty string.
            imageUrl  = obj.referralRemarkImagePath.toString()

            findViewById<AppCompatTextView>(R.id.tv_form_no_value).text = obj.qrCode.toString()
            // The booking button is shown only when isAllowBooking is exactly 1; any other value,
            // including 0, hides it.
            if(obj.isAllowBooking == 1){
                findViewById<MaterialButton>(R.id.btn_making_booking).visibility  = View.VISIBLE
            }else{
                findViewById<MaterialButton>(R.id.btn_making_booking).visibility  = View.GONE
            }
        }catch (e : Exception) {}
    }
    /**
     * Groups a flat item list into categories in two passes. The first pass makes one
     * MedicalCheckUpListVO per distinct categoryId, in first-seen order. The second pass appends
     * each item to its category, skipping any itemId already there. For example, (cat1,A),
     * (cat2,B), (cat1,A), (cat1,C) becomes cat1:[A,C], cat2:[B].
     */
    private fun setStaticData(obj: List<ReferralItemVO>) {
        try {
            val referralList: MutableList<MedicalCheckUpListVO> = ArrayList()

            for (i in obj.indices) {
                // The empty-list branch adds the first category directly; the else branch scans
                // all existing categories before adding a new one.
                if (referralList.size > 0) {
                    val vo = MedicalCheckUpListVO()
                    var isValueExist = false
                    for (j in referralList.indices) {
                        isValueExist = isValueExist || (referralList[j].templateCategoryId == obj[i].categoryId)
                    }
                    if(!isValueExist) {
                        vo.name = obj[i].categoryName
                        vo.templateCategoryId = obj[i].categoryId
                        referralList.add(vo)
                    }
                } else {
                    val vo = MedicalCheckUpListVO()
                    vo.name = obj[i].categoryName
                    vo.templateCategoryId = obj[i].categoryId
                    referralList.add(vo)
                }
            }
            for (i in obj.indices) {
                if (referralList.size > 0) {
                    for (j in referralList.indices) {
                        if (referralList[j].templateCategoryId == obj[i].categoryId) {
                            // Assumes a new MedicalCheckUpListVO has a non-null itemList. A null
                            // one would throw, the catch below would swallow it, and setNewData
                            // would not run.
                            if (referralList[j].itemList!!.size > 0) {
                                // Only itemId, code, name and categoryId are copied into the
                                // grouped item; other fields of the source item are not carried
                                // over.
                                val vo = ReferralItemVO()
                                var isExist = false
                                for (k in referralList[j].itemList!!.indices) {
                                    isExist = isExist || referralList[j].itemList!![k].itemId == obj[i].itemId
                                }
                                if(!isExist) {
                                    vo.itemId = obj[i].itemId
                                    vo.code = obj[i].code
                                    vo.name = obj[i].name
                                    vo.categoryId = obj[i].categoryId
                                    referralList[j].itemList!!.add(vo)
                                }
                            } else {
                                val vo = ReferralItemVO()
                                vo.itemId = obj[i].itemId
                                vo.code = obj[i].code
                                vo.name = obj[i].name
                                vo.categoryId = obj[i].categoryId
                                referralList[j].itemList!!.add(vo)
                            }
                        }
                    }
                }
            }
            // Replaces the adapter's data with the grouped categories; it is not reached if an
            // exception occurred earlier.
            mAdapter.setNewData(referralList)
        }catch (e : Exception) {}
    }
    /**
     * Hides the progress dialog before binding, so a binding exception cannot leave the dialog
     * spinning.
     */
    override fun onReferralMedicalCheckUpResultSuccess(response: ReferralDoctorCheckUpVO) {
        onHideProgressDialog()
        setBindingData(response)
    }

    /**
     * The error dialog is skipped once the activity is destroyed, so there is no fragment
     * transaction on a dead activity.
     */
    override fun onReferralMedicalCheckUpResultFail(message: String) {
        if(!isDestroyed){
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    /**
     * Shows the dialog only while the activity is alive and the dialog is not already showing, so
     * repeated calls are harmless.
     */
    override fun onShowProgressDialog() {
        try {
            if(!isDestroyed) {
                if (pd != null && pd?.isShowing == false) {
                    pd?.show()
                }
            }
        } catch (ex: Exception) { }
    }

    override fun onHideProgressDialog() {
        try {
            if (pd != null &&pd?.isShowing == true) {
                pd?.dismiss()
            }
        }catch (e : Exception){}
    }

    /**
     * Dismisses the dialog when the screen leaves view, so it is not left attached while another
     * activity is in front.
     */
    override fun onStop() {
        super.onStop()
        onHideProgressDialog()
    }
    /**
     * Refreshes the point balance each time the screen returns, for example after
     * PointPurchaseActivity.
     */
    override fun onResume() {
        super.onResume()
        onUpdatePoint()
    }

    /**
     * Reads the balance text from the stored customer; any exception is swallowed and the header
     * keeps its previous text.
     */
    @SuppressLint("SetTextI18n")
    fun onUpdatePoint(){
        try {
            val loginVO = PreferenceUtils.getCustomer()
            findViewById<AppCompatTextView>(R.id.tv_header_point).text = loginVO.pointText
        }catch (e : Exception){

        }
    }

    private fun gotoPointPurchaseActivity(){
        val intent = Intent(this, PointPurchaseActivity::class.java)
        startActivity(intent)
    }

    private fun goToChat() {
        try {
            val customerServiceValue = PreferenceUtils.getCustomerServiceValue()
            val channelId = customerServiceValue.supportChannelId
            val chatTitle: String? = customerServiceValue.supportChatTitle

            var message = ""
            if (mReferralDoctorCheckUpVO != null) {
                message = if (mReferralDoctorCheckUpVO != null) {
                    if (mReferralDoctorCheckUpVO != null) {
                        "@LN-000001@" +
                                mReferralDoctorCheckUpVO!!.doctorReferralId.toString() +
                                "@" +
                                mReferralDoctorCheckUpVO!!.hospitalId.toString() +
                                "@" +
                                resources.getString(R.string.to_medicine_check) + "\n" + "\n" +
                                mReferralDoctorCheckUpVO!!.hospitalName.toString()
                    } else {
                        "@LN-000001@" +
                                resources.getString(R.string.to_medicine_check) + "\n" + "\n" +
                                mReferralDoctorCheckUpVO!!.hospitalName.toString()
                    }
                } else {
                    "@LN-000001@" +
                            resources.getString(R.string.to_medicine_check) + "\n" + "\n"
                }
            }

            // The chat opens only when a support channel id is stored; otherwise the tap does
            // nothing. An empty title becomes "Customer Support", while a null title is passed
            // through unchanged.
            if (channelId.isNotEmpty()) {
                val supportName =
                    if (chatTitle == "") "Customer Support" else chatTitle
                val intent = Intent(this, ConversationActivity::class.java)
                intent.putExtra("userId", channelId)
                intent.putExtra(
                    "ARTICLE_NAME",
                    message
                )
                intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
                intent.putExtra("displayName", supportName)
                // The conversation screen receives the booking message as ARTICLE_NAME, with
                // takeOrder set to true.
                intent.putExtra("takeOrder", true)
                startActivity(intent)
            }
        } catch (e: Exception) {
        }
    }
}
