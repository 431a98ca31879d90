/*
 * Shows the doctors of one hospital, filtered by a speciality chosen in a spinner, and lets the
 * user open a doctor's detail, zoom the doctor's photo or ask to book. onCreate builds the views,
 * asks the speciality presenter for the hospital's specialities and attaches the spinner listener.
 * Each spinner selection asks the doctor presenter for that speciality's doctors, and the result
 * replaces the list adapter's contents. A booking tap stores the doctor and shows a confirmation
 * dialog. Its confirm callback opens a support chat with a referral message about that doctor.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.HospitalRequest
import com.mm.ondoctor.version_1.network.request.HospitalSpecialityDoctorRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.HospitalDoctorAdapter
import com.mm.ondoctor.version_2.adapter.SpinnerHospitalSpecialityAdapter
import com.mm.ondoctor.version_2.dataVO.HospitalDoctorVO
import com.mm.ondoctor.version_2.dataVO.HospitalSpecialityVO
import com.mm.ondoctor.version_2.delegates.ConfirmVideoBookingDelegate
import com.mm.ondoctor.version_2.delegates.PublicDoctorDelegate
import com.mm.ondoctor.version_2.dialog.ConfirmationVideoBookingDialog
import com.mm.ondoctor.version_2.mvp.presenter.HospitalSpecialityDoctorListPresenter
import com.mm.ondoctor.version_2.mvp.presenter.HospitalSpecialityPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import kotlinx.android.synthetic.main.activity_doctor_list.*

class DoctorListActivity : BaseActivity(), PublicDoctorDelegate,
    ViewInterface.HospitalSpecialityListResultView,
    ViewInterface.HospitalSpecialityDoctorListResultView,
    ConfirmVideoBookingDelegate {

    // Replaced wholesale by each speciality result; the spinner listener indexes it by position,
    // so it must stay the same list the spinner adapter was built with.
    var mSpecialityList: MutableList<HospitalSpecialityVO> = ArrayList()

    lateinit var specialityAdapter: SpinnerHospitalSpecialityAdapter

    // Holds the last speciality chosen in the spinner. It stays 0 until a selection arrives.
    var mSelectedSpecialityId = 0

    private lateinit var mHospitalSpecialityPresenter: HospitalSpecialityPresenter

    private lateinit var mHospitalSpecialityDoctorPresenter: HospitalSpecialityDoctorListPresenter

    private lateinit var mDoctorAdapter: HospitalDoctorAdapter

    private var pd: AlertDialog?= null

    private lateinit var mConfirmationVideoBookingDialog: ConfirmationVideoBookingDialog

    // Set in onTapBooking before the dialog is shown, so onTapDoctorBooking sends the referral for
    // the doctor whose booking was tapped.
    private lateinit var mHospitalDoctorVO: HospitalDoctorVO

    // Falls back to 0 when the extra is missing.
    private val hospitalId by lazy { intent.getIntExtra(EXTRA_HOSPITAL_ID, 0) }

    private val hospitalName by lazy { intent.getStringExtra(EXTRA_HOSPITAL_NAME) ?: "" }

    // Read as a Serializable and cast with as?, so a missing or non-Int extra gives null and no
    // spinner entry is preselected for it.
    private val hospitalSpecialityId by lazy { intent.getSerializableExtra(EXTRA_SPECIALITY_ID) as? Int }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doctor_list)
        toolbarStyle()
        initLayout()
        onSpinnerSelect()
    }

    fun initLayout() {
        pd = DialogUtils.progressDialogCreate(this)
        // Placeholder with empty texts so the isAdded check in onTapBooking has a dialog to test
        // before the first booking tap.
        mConfirmationVideoBookingDialog = ConfirmationVideoBookingDialog("", "", this)
        mHospitalSpecialityPresenter = HospitalSpecialityPresenter(this)
        // The speciality request passes Constants.languageCode as a fifth VersionModel argument,
        // which the doctor request in loadDoctorList does not.
        mHospitalSpecialityPresenter.onStartHospitalSpecialityPresenter(this,
            VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(), Constants.currentVersion, 1, Constants.languageCode
            ), HospitalRequest(hospitalId)
        )

        mHospitalSpecialityDoctorPresenter = HospitalSpecialityDoctorListPresenter(this)

        // Starts with an empty list; doctors appear only after a speciality is selected and its
        // result arrives.
        mDoctorAdapter = HospitalDoctorAdapter(this, this, mutableListOf())
        rv_doctor_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_doctor_list.adapter = mDoctorAdapter
    }

    fun loadDoctorList(specialityId: Int) {
        // Runs once per spinner selection. A later result overwrites the list shown for an earlier
        // speciality.
        mHospitalSpecialityDoctorPresenter.onStartHospitalSpecialityDoctorPresenter(this,
            VersionModel(PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(), Constants.currentVersion, 1), HospitalSpecialityDoctorRequest(hospitalId, specialityId))
    }

    private fun toolbarStyle(){
        toolbar_title_doctor_list.text = getString(R.string.title_doctor_list)
        toolbar_doctor_list.setNavigationOnClickListener { finish() }
    }

    override fun onTapDetail(hospitalDoctorVO: HospitalDoctorVO) {
        startActivity(HospitalDoctorDetailActivity.newInstance(this, hospitalDoctorVO, hospitalName))
    }

    override fun onTapBooking(hospitalDoctorVO: HospitalDoctorVO) {
        mHospitalDoctorVO = hospitalDoctorVO
        // Skips the tap while the current dialog is still attached, so repeated taps do not stack
        // confirmation dialogs.
        if (!mConfirmationVideoBookingDialog.isAdded) {
            try {
                // Showing a DialogFragment on a destroyed fragment manager throws, so the check
                // runs first and any remaining exception is dropped.
                if (!supportFragmentManager.isDestroyed) {
                    val dialog = ConfirmationVideoBookingDialog(getString(R.string.str_confirmation_title),
                        getString(R.string.str_are_you_sure_want_to_hospital_booking), this)
                    mConfirmationVideoBookingDialog = dialog
                    dialog.show(supportFragmentManager, "Dialog")

                }
            } catch (e: Exception) {
            }

        }
    }

    override fun onTapZoomImage(hospitalDoctorVO: HospitalDoctorVO) {
        // Only a non-empty photo value opens the zoom screen.
        if (hospitalDoctorVO.profilePhoto != ""){
            goZoomImageActivity(hospitalDoctorVO.profilePhoto.toString())
        }
    }

    override fun onHospitalSpecialityListResultSuccess(response: List<HospitalSpecialityVO>) {
        mSpecialityList = response.toMutableList()
        specialityAdapter = SpinnerHospitalSpecialityAdapter(this, mSpecialityList)
        sp_category.adapter = specialityAdapter
        // Compares with ==, so every entry with a matching specialtyId is selected in turn and the
        // last match wins. With no match, the spinner keeps its default first item.
        for (i in mSpecialityList.indices) {
            if (hospitalSpecialityId == mSpecialityList[i].specialtyId){
                sp_category.setSelection(i)
            }
        }
    }
    private fun onSpinnerSelect() {
        sp_category.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Position indexes mSpecialityList, which is the list backing the spinner adapter
                // set in onHospitalSpecialityListResultSuccess.
                mSelectedSpecialityId = mSpecialityList[position].specialtyId!!
                loadDoctorList(mSelectedSpecialityId)
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
    }

    // Hides any progress dialog, then shows a retry error dialog only while the activity is alive.
    // Any exception from either step is dropped.
    override fun onHospitalSpecialityListResultFail(message: String) {
        try {
            onHideProgressDialog()
            if (!this.isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message,
                    "Retry", supportFragmentManager)
            }
        } catch (e: Exception) {
        }
    }

    override fun onShowProgressDialog() {
        try{
            // pd?.isShowing == false is true only when the dialog exists and is hidden, so a null
            // dialog or one already visible is left alone.
            if (!this.isDestroyed && pd?.isShowing == false){
                pd?.show()
            }
        }catch (e: Exception){

        }
    }

    override fun onHideProgressDialog() {
        try{
            // == true skips a null dialog and one that is not showing.
            if (pd?.isShowing == true){
                pd?.dismiss()
            }
        }catch (e: Exception){

        }
    }

    override fun onHospitalSpecialityDoctorListResultSuccess(response: MutableList<HospitalDoctorVO>) {
        // Swaps the adapter's data and redraws the whole list. Row-level change notifications are
        // not used.
        mDoctorAdapter.setDatalist(response)
        mDoctorAdapter.notifyDataSetChanged()
    }

    override fun onHospitalSpecialityDoctorListResultFailed(message: String) {
        try {
            onHideProgressDialog()
            if (!this.isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message,
                    "Retry", supportFragmentManager)
            }
        } catch (e: Exception) {
        }
    }

    private fun goToChat(channelId: String, title: String, mHospitalDoctorVO: HospitalDoctorVO) {
        // An empty channel id opens nothing.
        if (channelId.isNotEmpty()) {
            // An empty title falls back to "Customer Support".
            val chatTitle = if (title.isEmpty()) {
                "Customer Support"
            } else title
            var messageToSend = ""
            try {
                // Referral message opened in the support chat, prefixed with the doctor deep link
                messageToSend = if (hospitalName != ""){
                    "@DR-000001@" + mHospitalDoctorVO.doctorId + "@" + resources.getString(R.string.to_doctor_referral) +"\n\n" + hospitalName + "\n" + mHospitalDoctorVO.specialty + "\n" + mHospitalDoctorVO.name
                }else{
                    "@DR-000001@" + mHospitalDoctorVO.doctorId + "@" + resources.getString(R.string.to_doctor_referral)+"\n\n" + mHospitalDoctorVO.specialty + "\n" + mHospitalDoctorVO.name
                }
            } catch (e: Exception) {
            }

            val intent = Intent(this, ConversationActivity::class.java)
            // If building the message threw, messageToSend is still empty and the ARTICLE_NAME
            // extra is left out, so the chat opens without a prefilled referral.
            if (messageToSend != ""){
                intent.putExtra("ARTICLE_NAME", messageToSend)
            }
            intent.putExtra("userId", channelId)
            intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            intent.putExtra("CHAT_PLAN_TYPE", "1")
            intent.putExtra("displayName", chatTitle)
            intent.putExtra("takeOrder", true)
            startActivity(intent)
        }
    }

    // Called when the booking dialog is confirmed. It reads the support channel id and title from
    // preferences and passes the doctor stored by onTapBooking. Any exception, including one from
    // an unset doctor, is dropped.
    override fun onTapDoctorBooking() {
        try {
            val customerServiceValue = PreferenceUtils.getCustomerServiceValue()
            goToChat(customerServiceValue.supportChannelId, customerServiceValue.supportChatTitle, mHospitalDoctorVO)
        }catch (e: Exception){
        }
    }
    private fun goZoomImageActivity(mImageUrl: String) {
        try {
            startActivity(ZoomImageActivity.newIntent(this,mImageUrl))
        }catch (e: Exception){

        }
    }
    // Hospital id, name and speciality are also kept in these shared fields; each
    // DoctorListActivity reads its own values from the Intent extras set by newInstance.
    companion object {
        private const val EXTRA_HOSPITAL_ID = "extra_hospital_id"
        private const val EXTRA_HOSPITAL_NAME = "extra_hospital_name"
        private const val EXTRA_SPECIALITY_ID = "extra_speciality_id"

        var mHospitalId = 0
        var mHospitalName = ""
        var mHospitalSpecialityVO: HospitalSpecialityVO?= null

        /**
         * Builds the Intent that starts the activity with the hospital id, name and speciality id
         * as extras.
         */
        fun newInstance(context: Context, hospitalId: Int, hospitalName: String, hospitalSpecialityVO: HospitalSpecialityVO) : Intent{
            // Writes the shared companion fields before building the Intent, so they hold the
            // arguments of the latest call for any activity instance.
            mHospitalId = hospitalId
            mHospitalName = hospitalName
            mHospitalSpecialityVO = hospitalSpecialityVO
            // The speciality id comes from hospitalSpecialityVO.specialtyId and is read back
            // through getSerializableExtra in the activity.
            return Intent(context, DoctorListActivity::class.java)
                .putExtra(EXTRA_HOSPITAL_ID, hospitalId)
                .putExtra(EXTRA_HOSPITAL_NAME, hospitalName)
                .putExtra(EXTRA_SPECIALITY_ID, hospitalSpecialityVO.specialtyId)
        }
    }
}
