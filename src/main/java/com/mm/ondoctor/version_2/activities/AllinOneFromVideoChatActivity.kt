/*
 * Shows one category of a patient's records (drug allergies, medical records, medicines or
 * instructions) as a single list, opened from a video chat. initLayout reads the launching intent,
 * picks the category from a status number and builds a request, which the presenter's process
 * object sends; the outcome comes back through the matching success or fail callback, which fills
 * the shared MedicalAdapter or shows an error dialog. Two sets of intent extras are accepted: a
 * serialized chat room, whose video consultant id goes into the request, or separate doctor and
 * patient ids, with -1 in that slot. onTapDetail opens a DetailDialog titled with the screen's
 * title, and the progress dialog is dismissed in onStop.
 */
package com.mm.ondoctor.version_2.activities

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.activities.BaseActivity
import com.mm.ondoctor.version_1.adapters.MedicalAdapter
import com.mm.ondoctor.version_1.delegate.AskHomeDelegate
import com.mm.ondoctor.version_1.mvp.presenter.PatientListPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.GetPatientDrugAllergyRequest
import com.mm.ondoctor.version_1.network.request.GetPatientInstructionRequest
import com.mm.ondoctor.version_1.network.request.GetPatientMedicalRecordRequest
import com.mm.ondoctor.version_1.network.request.GetPatientMedicineRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.vos.PatientListVO
import com.mm.ondoctor.version_1.vos.PatientMedicineVO
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.dialog.DetailDialog
import com.sendbird.android.shadow.com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_allinone_from_video_chat.*

class AllinOneFromVideoChatActivity : BaseActivity(),
    ViewInterface.PatientListResultView, AskHomeDelegate {

    // Created in initLayout; it is nullable so the show and hide methods can skip it when it does
    // not exist yet.
    private var pd: AlertDialog? = null

    // Set only by the chat-room branch of initLayout, and the onLoadPatient methods read
    // videoConsultantId from it, so calling them before it is set throws
    // UninitializedPropertyAccessException.
    private lateinit var mChatRoomData: ChatRoomVO
    private lateinit var medicalAdapter: MedicalAdapter

    // Picks the category: 1 drug allergy, 2 medical record, 3 medicine, any other value
    // instructions; it stays -1 until the intent is read.
    var status: Int = -1
    // Shown in the toolbar and passed to DetailDialog, so a tapped item's dialog carries the
    // category name.
    var title: String = "Detail"
    // Built with this activity as its view, so every result comes back to the callbacks below.
    lateinit var myPresenter: PatientListPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_allinone_from_video_chat)
        initLayout()
        clickEvent()
    }

    private fun clickEvent() {
        // The up arrow finishes the activity instead of navigating to a parent screen.
        toolbar_instructions.setNavigationOnClickListener {
            finish()
        }
    }

    private fun initLayout() {
        setSupportActionBar(toolbar_instructions)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        pd = DialogUtils.progressDialogCreate(this)
        // Must exist before the when blocks below start a load.
        myPresenter = PatientListPresenter(this)
        val layoutManager = LinearLayoutManager(this)

        rv_allinone.layoutManager = layoutManager
        rv_allinone.setHasFixedSize(true)
        // Starts empty; each success callback replaces its contents.
        medicalAdapter = MedicalAdapter(this)
        rv_allinone.adapter = medicalAdapter


        // Opened from a video chat room: ids come from the serialized chat room
        if (intent.hasExtra("DATA") && intent.hasExtra("STATUS") && intent.hasExtra("TITLE")) {
            // Throws if DATA is not JSON for ChatRoomVO, and each branch below throws if patientId
            // is null.
            mChatRoomData = Gson().fromJson(intent.getStringExtra("DATA"), ChatRoomVO::class.java)

            // The default 1 applies only when STATUS exists but is not stored as an Int, since
            // presence was checked above.
            status = intent.getIntExtra("STATUS", 1)
            // toString turns a null extra into the text "null" rather than failing.
            title = intent.getStringExtra("TITLE").toString()

            toolbar_title_allinone.text = title

            // For example, status 2 loads medical records, while 0 or 7 both fall through to
            // instructions.
            when (status) {
                1 -> onLoadPatientDrugAllergy(mChatRoomData.patientId!!)
                2 -> onLoadPatientMedicalRecord(mChatRoomData.patientId!!)
                3 -> onLoadPatientMedicine(mChatRoomData.patientId!!)
                else -> onLoadPatientInstruction(mChatRoomData.patientId!!)
            }
        }
        // Opened with explicit doctor and patient ids
        if (intent.hasExtra("doctor_id")
            && intent.hasExtra("patient_id")
            && intent.hasExtra("status")
            && intent.hasExtra("title")
        ) {
            // These lowercase keys form a separate set; if both sets are present, both branches
            // run, the title is overwritten, and whichever response arrives last fills the list.
            status = intent.getIntExtra("status", 1)
            title = intent.getStringExtra("title").toString()

            val doctorId = intent.getStringExtra("doctor_id")
            val patientId = intent.getStringExtra("patient_id")
            toolbar_title_allinone.text = title

            when (status) {
                // The patient id arrives as a string, for example "42" becomes 42L; a non-numeric
                // value throws NumberFormatException.
                1 -> onLoadDrugAllergy(patientId!!.toLong(), doctorId!!)
                2 -> onLoadMedicalRecord(patientId!!.toLong(), doctorId!!)
                3 -> onLoadMedicine(patientId!!.toLong(), doctorId!!)
                else -> onLoadInstruction(patientId!!.toLong(), doctorId!!)
            }
        }

    }

    // All four success callbacks feed the same adapter, so the list shows only the latest
    // response.
    override fun onPatientDrugAllergySuccess(response: List<PatientMedicineVO>) {
        // add in recyclerview
        medicalAdapter.setNewData(response)
    }

    // The isDestroyed check avoids showing a dialog on an activity that is already gone.
    override fun onPatientDrugAllergyFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onPatientMedicalRecordSuccess(response: List<PatientMedicineVO>) {
        // add in recyclerview
        medicalAdapter.setNewData(response)
    }

    override fun onPatientMedicalRecordFail(message: String) {
        // Hides the progress dialog before the error dialog appears; any exception from either
        // step is swallowed.
        try {
            onHideProgressDialog()
            if (!isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
            }
        } catch (e: Exception) {

        }
    }

    override fun onPatientInstructionSuccess(response: List<PatientMedicineVO>) {
        // add in recyclerview
        medicalAdapter.setNewData(response)
    }

    override fun onPatientInstructionFail(message: String) {
        try {
            onHideProgressDialog()
            if (!isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
            }
        } catch (e: Exception) {

        }
    }

    override fun onPatientMedicineSuccess(response: List<PatientMedicineVO>) {
        // Logs how many records came back before showing them.
        Log.d("MEDICINE", "Loaded ${response.size} records")
        // add in recyclerview
        medicalAdapter.setNewData(response)
    }

    override fun onPatientMedicineFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    // Left empty; it is required by PatientListResultView, but this screen never requests a
    // patient list.
    override fun onPatientListResultSuccess(response: List<PatientListVO>?) {

    }

    override fun onPatientListResultFail(message: String) {

    }

    override fun onShowProgressDialog() {
        try {
            if (!isDestroyed) {
                // Shows the dialog only when it exists and is not already visible, so repeated
                // calls do not stack dialogs.
                if (pd != null && !pd!!.isShowing) {
                    pd!!.show()
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun onHideProgressDialog() {
        try {
            // Dismisses only a visible dialog; errors such as a detached window are swallowed.
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        } catch (e: Exception) {

        }
    }

    override fun onLoadPatientDrugAllergy(patientId: Long) {
        if (!isDestroyed) {
            // The chat-room path sends the room's video consultant id along with the patient id.
            val mGetPatientDrugAllergyRequest = GetPatientDrugAllergyRequest(patientId, mChatRoomData.videoConsultantId)
            myPresenter.process.getPatientDrugAllergyData(this, mGetPatientDrugAllergyRequest)
        }
    }

    override fun onLoadPatientMedicalRecord(patientId: Long) {
        if (!isDestroyed) {
            val mGetPatientMedicalRecordRequest =
                GetPatientMedicalRecordRequest(patientId, mChatRoomData.videoConsultantId)
            myPresenter.process.getPatientMedicalRecordData(this, mGetPatientMedicalRecordRequest)
        }
    }

    override fun onLoadPatientInstruction(patientId: Long) {
        if (!isDestroyed) {
            val mPatientInstructionRequest = GetPatientInstructionRequest(patientId, mChatRoomData.videoConsultantId)
            myPresenter.process.getPatientInstructionData(this, mPatientInstructionRequest)
        }
    }

    override fun onLoadPatientMedicine(patientId: Long) {
        if (!isDestroyed) {
            val mPatientMedicineRequet = GetPatientMedicineRequest(patientId, mChatRoomData.videoConsultantId)
            myPresenter.process.getPatientMedicineData(this, mPatientMedicineRequet)
        }
    }

    private fun onLoadDrugAllergy(patientId: Long, doctorId: String) {
        if (!isDestroyed) {
            // The explicit-id path puts -1 where the consultant id goes and passes the doctor id
            // as the third argument.
            val mGetPatientDrugAllergyRequest = GetPatientDrugAllergyRequest(patientId, -1, doctorId)
            myPresenter.process.getPatientDrugAllergyData(this, mGetPatientDrugAllergyRequest)
        }
    }

    private fun onLoadMedicalRecord(patientId: Long, doctorId: String) {
        if (!isDestroyed) {
            val mGetPatientMedicalRecordRequest = GetPatientMedicalRecordRequest(patientId, -1, doctorId)
            myPresenter.process.getPatientMedicalRecordData(this, mGetPatientMedicalRecordRequest)
        }
    }

    private fun onLoadInstruction(patientId: Long, doctorId: String) {
        if (!isDestroyed) {
            val mGetPatientInstructionRequest = GetPatientInstructionRequest(patientId, -1, doctorId)
            myPresenter.process.getPatientInstructionData(this, mGetPatientInstructionRequest)
        }
    }

    private fun onLoadMedicine(patientId: Long, doctorId: String) {
        if (!isDestroyed) {
            val mGetPatientMedicineRequest = GetPatientMedicineRequest(patientId, -1, doctorId)
            myPresenter.process.getPatientMedicineData(this, mGetPatientMedicineRequest)
        }
    }


    override fun onTapDetail(desc: String) {
        if (!isDestroyed) {
            // The dialog shows the tapped item's description under the current screen title.
            val mDetailDialog = DetailDialog(desc, title, "1")
            mDetailDialog.show(supportFragmentManager, "Dialog")
        }

    }

    override fun onStop() {
        super.onStop()
        // Ensures the progress dialog does not stay attached while the activity is no longer
        // visible.
        onHideProgressDialog()
    }


}
