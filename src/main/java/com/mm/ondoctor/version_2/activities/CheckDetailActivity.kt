/*
 * Shows the detail of one doctor referral check-up. onCreate takes the referral id from either a
 * Gson-encoded "referral_customer" extra or an int "doctorReferralId" extra, shows the progress
 * dialog and passes the id to ReferralMedicalCheckUpPresenter. The presenter answers through the
 * ReferralMedicalCheckUpResultView callbacks: on success the dialog is hidden and the
 * ReferralDoctorCheckUpVO is bound into the views and RecommendAdapter, and on failure an error
 * dialog is shown. The bound VO and the remark image URL are kept in fields so the booking and
 * view buttons can use them later, and the header points are reread from PreferenceUtils on every
 * resume.
 */
package com.mm.ondoctor.version_2.activities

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
import com.mm.ondoctor.version_2.adapter.RecommendAdapter
import com.mm.ondoctor.version_2.dataVO.ReferralCustomerVO
import com.mm.ondoctor.version_2.dataVO.ReferralDoctorCheckUpVO
import com.mm.ondoctor.version_2.mvp.presenter.ReferralMedicalCheckUpPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.sendbird.android.shadow.com.google.gson.Gson

class CheckDetailActivity : BaseActivity(), ViewInterface.ReferralMedicalCheckUpResultView {

    /**
     * Created in onCreate. onShowProgressDialog shows it, and both the success callback and onStop
     * dismiss it.
     */
    private var pd: AlertDialog? = null
    /**
     * Stays null until the first successful response is bound. goToChat reads it to build the chat
     * message.
     */
    private var mReferralDoctorCheckUpVO: ReferralDoctorCheckUpVO? = null
    lateinit var myPresenter: ReferralMedicalCheckUpPresenter
    var mReferralCustomer : ReferralCustomerVO? = null
    /**
     * Set in setBindingData. Until a response is bound, btn_view opens ZoomImageActivity with this
     * initial value.
     */
    private var imageUrl : String = ""

    lateinit var mAdapter : RecommendAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_detail)

        val toolbar = findViewById<Toolbar>(R.id.toolbar_instructions)
        setSupportActionBar(toolbar)

        pd = DialogUtils.progressDialogCreate(this)
        myPresenter = ReferralMedicalCheckUpPresenter(this)

        clickEvents()

        // If both extras are present, "referral_customer" wins. If its decoded doctorReferralId is
        // null, no request is made at all, and "doctorReferralId" is not consulted.
        if (intent.hasExtra("referral_customer")){

            val map = intent.getStringExtra("referral_customer")
            mReferralCustomer = Gson().fromJson(map, ReferralCustomerVO::class.java)
            if (mReferralCustomer !=null){

                if (mReferralCustomer?.doctorReferralId !=null){

                    callDetailApi(mReferralCustomer!!.doctorReferralId!!)
                }

            }
        }
        else if (intent.hasExtra("doctorReferralId")){

            // getIntExtra falls back to 0 when the stored value is not an int, and that 0 is then
            // sent as the id.
            callDetailApi(intent.getIntExtra("doctorReferralId", 0))
        }

        val mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_doctor_recommend_list).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rv_doctor_recommend_list).setHasFixedSize(true)
        mAdapter = RecommendAdapter()
        findViewById<RecyclerView>(R.id.rv_doctor_recommend_list).adapter = mAdapter

    }

    /**
     * Shows the progress dialog before the request goes out. The presenter then calls one of the
     * result callbacks below.
     */
    private fun callDetailApi(doctorReferralId : Int){

        onShowProgressDialog()
        val request = ReferralCheckUpDetailRequest()
        request.doctorReferralId = doctorReferralId

        myPresenter.onReferralMedicalCheckUpPresenter(this,request )
    }

    /**
     * The patient name, gender and phone come from the customer stored in PreferenceUtils, not
     * from the response. Any exception stops the remaining bindings silently, and views already
     * set keep their new values.
     */
    private fun setBindingData(data: ReferralDoctorCheckUpVO) {
        try {
            mReferralDoctorCheckUpVO = data
            val mCustomer = PreferenceUtils.getCustomer()
            findViewById<AppCompatTextView>(R.id.tv_patient_gender).text = mCustomer.genderDesc
            findViewById<AppCompatTextView>(R.id.tv_patient_name).text = mCustomer.name
            findViewById<AppCompatTextView>(R.id.tv_patient_phoneNo).text = mCustomer.phoneNo
            findViewById<AppCompatTextView>(R.id.tv_patient_age).text = data.customerAge

            if (data.referralDoctor !=null){

                findViewById<AppCompatTextView>(R.id.tv_to_doctor_name).text = data.referralDoctor!!.name
                findViewById<AppCompatTextView>(R.id.tv_to_specialty_name).text = data.referralDoctor!!.specialty

            }

            findViewById<AppCompatTextView>(R.id.tv_to_hospital_name).text = data.hospitalName

            findViewById<AppCompatTextView>(R.id.tv_from_doctor_name).text = data.doctorName
            findViewById<AppCompatTextView>(R.id.tv_from_specialty_name).text = data.doctorSpecialty
            findViewById<AppCompatTextView>(R.id.tv_from_note_name).text = data.note

            findViewById<AppCompatTextView>(R.id.item_medicine_use).text = data.patientMedicationUse
            findViewById<AppCompatTextView>(R.id.item_patient_factors).text = data.patientFactor
            findViewById<AppCompatTextView>(R.id.item_patient_symptom).text = data.patientSymptom

            Glide.with(this).load(data.qrImagePath).placeholder(R.drawable.logo).error(R.drawable.logo).into(findViewById<ImageView>(R.id.iv_check_detail_qr))

            // When doctorRecommend is null, the adapter keeps whatever data it held before.
            if (data.doctorRecommend !=null){

                mAdapter.setNewData(data.doctorRecommend!!)
            }

            // Only an exact empty string shows the upload icon. A null path is not equal to "", so
            // it takes the else branch and shows the image view.
            if (data.referralRemarkImagePath==""){
                findViewById<ImageView>(R.id.ic_upload).visibility =View.VISIBLE
                findViewById<RoundCornerImageView>(R.id.ic_referral_image).visibility =View.GONE
            }
            else{
                findViewById<ImageView>(R.id.ic_upload).visibility =View.GONE
                findViewById<RoundCornerImageView>(R.id.ic_referral_image).visibility =View.VISIBLE
            }

            Glide.with(this).load(data.referralRemarkImagePath).placeholder(R.drawable.ic_upload_image).error(R.drawable.ic_upload_image).into(findViewById<RoundCornerImageView>(R.id.ic_referral_image))
            // With a null path, toString() stores the text "null", and btn_view passes that text
            // on.
            imageUrl = data.referralRemarkImagePath.toString()
            findViewById<AppCompatTextView>(R.id.tv_form_no_value).text = data.qrCode.toString()

            // Only the value 1 shows the booking button. Any other value, such as 0 or 2, hides
            // it.
            val isBooking = data.isAllowBooking
            if( isBooking == 1){
                findViewById<MaterialButton>(R.id.btn_making_booking).visibility = View.VISIBLE
            }else{
                findViewById<MaterialButton>(R.id.btn_making_booking).visibility = View.GONE
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Dismisses the dialog so it is not left showing while the screen is in the background.
     */
    override fun onStop() {
        super.onStop()

        onHideProgressDialog()
    }

    override fun onResume() {
        super.onResume()
        onUpdatePoint()
    }

    /**
     * Reads the stored customer afresh on each call, so points bought in PointPurchaseActivity
     * appear when this screen resumes.
     */
    fun onUpdatePoint() {
        try {
            val customer = PreferenceUtils.getCustomer()
            findViewById<AppCompatTextView>(R.id.tv_header_point).text = customer.pointText
        } catch (e: Exception) {

        }
    }
    /**
     * Must run after setContentView, because every findViewById here expects the views to be
     * inflated.
     */
    private fun clickEvents() {

        findViewById<Toolbar>(R.id.toolbar_instructions).setNavigationOnClickListener { finish() }
        findViewById<MaterialButton>(R.id.btn_header_buy_point).setOnClickListener { gotoPointPurchaseActivity() }

        findViewById<MaterialButton>(R.id.btn_making_booking).setOnClickListener { goToChat() }

        findViewById<MaterialButton>(R.id.btn_view).setOnClickListener {
            startActivity(ZoomImageActivity.newIntent(this, imageUrl))
        }
    }

    private fun gotoPointPurchaseActivity() {

        startActivity(Intent(this, PointPurchaseActivity::class.java))
    }
    /**
     * Builds a text describing the current referral and opens ConversationActivity on the support
     * channel stored in PreferenceUtils. Any exception, such as a missing stored value, silently
     * cancels the navigation.
     */
    private fun goToChat() {
        try {
            val customerServiceVO = PreferenceUtils.getCustomerServiceValue()
            val supportChannelId = customerServiceVO.supportChannelId
            val chatTitle = customerServiceVO.supportChatTitle

            // Article text sent along to the support chat describing this referral
            var articleId = ""
            // If no response has been bound yet, articleId stays as its initial value.
            if (mReferralDoctorCheckUpVO !=null) {
                if (mReferralDoctorCheckUpVO!!.referralDoctor !=null) {

                    if (mReferralDoctorCheckUpVO !=null){
                        // Produces the fixed prefix, then "@", the referral id, "@", the
                        // to_hospital_referral string, a blank line, and then the doctor name,
                        // specialty and hospital, one per line. For example, id 12 gives a text
                        // starting with the prefix followed by "@12@".
                        articleId = "@HN-000001@${mReferralDoctorCheckUpVO!!.doctorReferralId.toString()}@${resources.getString(R.string.to_hospital_referral)}\n\n${mReferralDoctorCheckUpVO!!.referralDoctor!!.name.toString()}\n${mReferralDoctorCheckUpVO!!.referralDoctor!!.specialty.toString()}\n${mReferralDoctorCheckUpVO!!.hospitalName.toString()}"
                    }else {
                        articleId =   "@HN-000001@${resources.getString(R.string.to_hospital_referral)}\n\n${mReferralDoctorCheckUpVO!!.referralDoctor!!.name.toString()}\n${mReferralDoctorCheckUpVO!!.referralDoctor!!.specialty.toString()}\n${mReferralDoctorCheckUpVO!!.hospitalName.toString()}"

                    }

                } else {
                    // When the response has no referral doctor, only the prefix and the heading
                    // string are sent, with no id.
                    articleId = "@HN-000001@${resources.getString(R.string.to_hospital_referral)}\n\n"
                }
            }

            // An empty support channel id means the button does nothing.
            if (supportChannelId.isNotEmpty()) {

                // Only an exact empty title is replaced by the default name.
                val chatName = if (chatTitle == "") "Customer Support" else chatTitle

                val intent = Intent(this, ConversationActivity::class.java)
                intent.putExtra("ARTICLE_NAME", articleId)
                intent.putExtra("userId", supportChannelId)
                intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
                intent.putExtra("displayName", chatName)
                intent.putExtra("takeOrder", true)
                startActivity(intent)

            }
        } catch (e: Exception) {

        }
    }
    /**
     * Hides the dialog before binding, so an exception inside setBindingData cannot leave the
     * dialog showing.
     */
    override fun onReferralMedicalCheckUpResultSuccess(response: ReferralDoctorCheckUpVO) {
        onHideProgressDialog()
        setBindingData(response)
    }

    /**
     * The isDestroyed check avoids showing a dialog through the fragment manager of a finished
     * activity. The progress dialog stays up until onStop.
     */
    override fun onReferralMedicalCheckUpResultFail(message: String) {

        if (!isDestroyed){
            DialogUtils.showErrorDialog("Oops!",
                message,
                "Retry",
                supportFragmentManager)
        }
    }

    /**
     * The check for a destroyed activity and an already visible dialog prevents showing the dialog
     * twice. Exceptions are swallowed.
     */
    override fun onShowProgressDialog() {
        try {
            if (!isDestroyed && pd != null && !pd!!.isShowing) {
                pd!!.show()
            }
        } catch (ignored: Exception) {

        }
    }

    override fun onHideProgressDialog() {
        try {
            // The isShowing check lets this be called repeatedly, from both the success callback
            // and onStop, without error.
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }
}
