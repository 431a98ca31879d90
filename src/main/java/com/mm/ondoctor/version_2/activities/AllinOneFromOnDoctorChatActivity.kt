/*
 * Shows one category of a patient's records in a list and opens an item's text in a detail dialog.
 * onCreate sets up the toolbar, progress dialog, presenter and adapter. It then reads patient_id,
 * status and title from the intent and sends one load request through the presenter's process.
 * Results return through the PatientListResultView callbacks: each success hands the list to the
 * adapter, and each failure shows an error dialog. The progress dialog is shown and hidden through
 * the same view callbacks and is also dismissed in onStop.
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
import com.mm.ondoctor.version_2.dialog.DetailDialog
import com.sendbird.android.shadow.com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_allinone_from_on_doctor_chat.*

class AllinOneFromOnDoctorChatActivity : BaseActivity(),
    ViewInterface.PatientListResultView, AskHomeDelegate {

    // Created in initLayout. The show and hide methods use safe calls, so they do nothing while
    // this is still null.
    private var pd: AlertDialog? = null
    lateinit var myPresenter: PatientListPresenter
    private lateinit var medicalAdapter: MedicalAdapter
    // Stays -1 unless all three extras are present. After that it holds the intent's value, or 1
    // if getIntExtra falls back to its default.
    var status: Int = -1
    // Used both for the toolbar text and as the heading passed to DetailDialog in onTapDetail.
    var title: String = "Detail"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_allinone_from_on_doctor_chat)
        // initLayout also starts the network load, so the request goes out during onCreate.
        initLayout()
        clickEvent()
    }

    private fun clickEvent() {
        toolbar_instructions.setNavigationOnClickListener { finish() }
    }

    private fun initLayout() {
        setSupportActionBar(toolbar_instructions)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        pd = DialogUtils.progressDialogCreate(this)
        // Must be assigned before the when block below, because every onLoad method uses
        // myPresenter.process, and a lateinit read before assignment throws.
        myPresenter = PatientListPresenter(this)
        val layoutManager = LinearLayoutManager(this)
        rv_allinone.layoutManager = layoutManager
        rv_allinone.setHasFixedSize(true)
        medicalAdapter = MedicalAdapter(this)
        rv_allinone.adapter = medicalAdapter
        // All three extras are required. If any is missing, nothing loads, the list stays empty
        // and the toolbar keeps its layout text.
        if (intent.hasExtra("patient_id") && intent.hasExtra("status") && intent.hasExtra(
                "title"
            )
        ) {
            status = (intent.getIntExtra("status", 1))
            // If getStringExtra returns null, toString turns it into the literal text "null"
            // rather than leaving it null.
            title = intent.getStringExtra("title").toString()
            // Each branch below converts this with !! and toLong. For example, "123" becomes 123L,
            // while a missing id or a value like "abc" throws.
            val patientId = intent.getStringExtra("patient_id")
            toolbar_title_allinone.text = title
            // status picks the record type: 1 drug allergy, 2 medical record, 3 medicine, else instruction
            when (status) {
                1 -> {
                    onLoadPatientDrugAllergy(patientId!!.toLong())
                }
                2 -> {
                    onLoadPatientMedicalRecord(patientId!!.toLong())
                }
                3 -> {
                    onLoadPatientMedicine(patientId!!.toLong())
                }
                else -> {
                    onLoadPatientInstruction(patientId!!.toLong())
                }
            }
        }
    }

    // Left empty: this screen only issues the four record requests below.
    override fun onPatientListResultSuccess(response: List<PatientListVO>?) {
    }

    override fun onPatientListResultFail(message: String) {
    }

    override fun onPatientDrugAllergySuccess(response: List<PatientMedicineVO>) {
        // Each success callback passes the whole response to the adapter.
        medicalAdapter.setNewData(response)
    }

    override fun onPatientDrugAllergyFail(message: String) {
        if (!isDestroyed) DialogUtils.showErrorDialog(
            "Oops!",
            message,
            "Retry",
            supportFragmentManager
        )
    }

    override fun onPatientMedicalRecordSuccess(response: List<PatientMedicineVO>) {
        medicalAdapter.setNewData(response)
    }

    override fun onPatientMedicalRecordFail(message: String) {
        // This failure path, like the instruction one, hides the progress dialog first and
        // swallows any exception. The drug allergy and medicine failure paths do not hide it here.
        try {
            onHideProgressDialog()
            if (!isDestroyed) DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        } catch (ex: Exception) {
        }
    }

    override fun onPatientInstructionSuccess(response: List<PatientMedicineVO>) {
        medicalAdapter.setNewData(response)
    }

    override fun onPatientInstructionFail(message: String) {
        try {
            onHideProgressDialog()
            if (!isDestroyed) DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        } catch (ex: Exception) {
        }
    }

    override fun onPatientMedicineSuccess(response: List<PatientMedicineVO>) {
        Log.d("MEDICINE", "Loaded ${response.size} records")
        // Only the medicine result sets this adapter flag, and it is set before the new data.
        medicalAdapter.setHealthCareDataShowHide(true)
        medicalAdapter.setNewData(response)
    }

    override fun onPatientMedicineFail(message: String) {
        if (!isDestroyed) DialogUtils.showErrorDialog(
            "Oops!",
            message,
            "Retry",
            supportFragmentManager
        )
    }

    // Shows the dialog only while the activity is alive and the dialog is not already visible.
    // Exceptions are ignored.
    override fun onShowProgressDialog() {
        try {
            if (!isDestroyed) {
                pd?.let {
                    if (!it.isShowing) {
                        it.show()
                    }
                }
            }
        } catch (ignore: Exception) {
        }
    }

    // Has no isDestroyed check, so it can still dismiss the dialog during onStop and teardown.
    override fun onHideProgressDialog() {
        try {
            pd?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        } catch (ignore: Exception) {
        }
    }

    // Each loader wraps the id in its own request type and passes this activity to the matching
    // process method, so the results come back through the callbacks above.
    override fun onLoadPatientDrugAllergy(patientId: Long) {
        if (!isDestroyed) {
            val getPatientDrugAllergyData = GetPatientDrugAllergyRequest(patientId)
            myPresenter.process.getPatientDrugAllergyData(this, getPatientDrugAllergyData)
        }
    }

    override fun onLoadPatientMedicalRecord(patientId: Long) {
        if (!isDestroyed) {
            val getPatientMedicalRecord = GetPatientMedicalRecordRequest(patientId)
            myPresenter.process.getPatientMedicalRecordData(this, getPatientMedicalRecord)
        }
    }

    override fun onLoadPatientInstruction(patientId: Long) {
        if (!isDestroyed) {
            val getPatientInstruction = GetPatientInstructionRequest(patientId)
            myPresenter.process.getPatientInstructionData(this, getPatientInstruction)
        }
    }

    override fun onLoadPatientMedicine(patientId: Long) {
        if (!isDestroyed) {
            val getPatientMedicine = GetPatientMedicineRequest(patientId)
            myPresenter.process.getPatientMedicineData(this, getPatientMedicine)
        }
    }

    // Opens the tapped item's text in DetailDialog, using the current title.
    override fun onTapDetail(desc: String) {
        if (!isDestroyed) {
            DetailDialog(desc, title, "1").show(supportFragmentManager, "Dialog")
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismisses the progress dialog so it does not stay showing after the activity leaves the
        // screen.
        onHideProgressDialog()
    }
}
