/*
 * Loads the patient list behind a progress dialog and relays four further record lists to the same
 * view. The list request checks connectivity, shows the dialog and calls the PatientListProcess
 * built with this presenter. Its success and fail overrides hide the dialog before passing the
 * result on. The drug allergy, medical record, instruction and medicine callbacks only forward to
 * the matching view method.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.mvp_process.PatientListProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.PatientListVO
import com.mm.ondoctor.version_1.vos.PatientMedicineVO

/**
 * Screens call the four record lists on `process` (or `getProcess()`) directly, without a
 * progress dialog; their results come back through this presenter.
 */
class PatientListPresenter(val view: ViewInterface.PatientListResultView) : ViewInterface.PatientListPresenterView {
    /**
     * For this property Kotlin would emit a getter named getProcess(), which clashes on the JVM
     * with the explicit getProcess() below. Renaming the getter to processValue lets both exist,
     * while Kotlin code still reads it as process.
     */
    @get:JvmName("processValue")
    val process = PatientListProcess(this)

    /**
     * Returns the same instance as the process property, so Java callers can reach it as
     * getProcess() as well as processValue().
     */
    fun getProcess() = process

    fun onStartPatientListPresenter(context: Context, baseModel: VersionModel) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getPatientListData(context, baseModel)
            } catch (e: Exception) {
                e.printStackTrace()
                // A null exception message reaches the view as the text "null", because toString()
                // on a null String gives that text.
                onPatientListPresenterFail(e.message.toString())
            }
        } else {
            // No dialog was shown on this path, but the fail override still calls hide before
            // reporting the message.
            onPatientListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onPatientListPresenterSuccess(response: List<PatientListVO>) {
        view.onHideProgressDialog()
        view.onPatientListResultSuccess(response)
    }

    override fun onPatientListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onPatientListResultFail(message)
    }

    override fun onPatientDrugAllergyPresenterSuccess(response: List<PatientMedicineVO>) {
        view.onPatientDrugAllergySuccess(response)
    }

    override fun onPatientDrugAllergyPresenterFail(message: String) {
        view.onPatientDrugAllergyFail(message)
    }

    override fun onPatientMedicalRecordPresenterSuccess(response: List<PatientMedicineVO>) {
        view.onPatientMedicalRecordSuccess(response)
    }

    override fun onPatientMedicalRecordPresenterFail(message: String) {
        view.onPatientMedicalRecordFail(message)
    }

    override fun onPatientInstructionPresenterSuccess(response: List<PatientMedicineVO>) {
        view.onPatientInstructionSuccess(response)
    }

    override fun onPatientInstructionPresenterFail(message: String) {
        view.onPatientInstructionFail(message)
    }

    override fun onPatientMedicinePresenterSuccess(response: List<PatientMedicineVO>) {
        view.onPatientMedicineSuccess(response)
    }

    override fun onPatientMedicinePresenterFail(message: String) {
        view.onPatientMedicineFail(message)
    }
}
