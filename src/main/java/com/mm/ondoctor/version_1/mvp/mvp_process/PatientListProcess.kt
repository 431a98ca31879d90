/*
 * Loads a customer's patient list and four per-patient record lists, each through a queued call
 * whose envelope is turned into a success or failure callback on the one presenter. The list call
 * takes its ids and version values from a VersionModel; the record calls read customer and session
 * ids from PreferenceUtils and share one callback builder, records, which receives bound
 * references to the presenter's methods. All calls write the login-session-timeout flag before
 * notifying, and an update-required reply is posted on EventBus with no presenter call.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.GetPatientDrugAllergyRequest
import com.mm.ondoctor.version_1.network.request.GetPatientInstructionRequest
import com.mm.ondoctor.version_1.network.request.GetPatientMedicalRecordRequest
import com.mm.ondoctor.version_1.network.request.GetPatientMedicineRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.PatientListVO
import com.mm.ondoctor.version_1.vos.PatientMedicineVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The patient list, plus the four record lists that screens request through it directly.
 */
class PatientListProcess(val model: ViewInterface.PatientListPresenterView) : BasicAPIService() {

    /**
     * A new callback is built per call, so several list requests in flight each report separately;
     * nothing here cancels or orders them.
     */
    fun getPatientListData(context: Context, baseModel: VersionModel) {
        getInstance(context.applicationContext).getPatientlistbyCIdApi(baseModel.customerId, baseModel.sessionId, baseModel.versionName, baseModel.deviceType).enqueue(object : Callback<BaseResponse<List<PatientListVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<PatientListVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onPatientListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<PatientListVO>>>, response: Response<BaseResponse<List<PatientListVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // data holds the whole list as the server sent it; an empty list is
                            // passed through as a success.
                            model.onPatientListPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPatientListPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // An error reply without entries still fails, with responseMessage as
                            // the text.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onPatientListPresenterFail(result.responseMessage.toString())
                                return
                            }
                            // Only the first entry's code counts: "1001" sets the flag true; "10"
                            // or any other code sets it false.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onPatientListPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onPatientListPresenterFail("BODY IS NULL")
                }
            }
        })
    }

    /**
     * Each record method builds a new callback from records, so concurrent record requests never
     * share a callback.
     */
    fun getPatientDrugAllergyData(context: Context, request: GetPatientDrugAllergyRequest) {
        // The bound references are taken from model now; as model is a val, they always target the
        // presenter given to the constructor.
        getInstance(context.applicationContext).getPatientDrugAllergy(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request)
            .enqueue(records(model::onPatientDrugAllergyPresenterSuccess, model::onPatientDrugAllergyPresenterFail))
    }

    fun getPatientMedicalRecordData(context: Context, request: GetPatientMedicalRecordRequest) {
        // The medical-record list comes back as PatientMedicineVO items too, since records only
        // accepts that type.
        getInstance(context.applicationContext).getPatientMedicineRecord(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request)
            .enqueue(records(model::onPatientMedicalRecordPresenterSuccess, model::onPatientMedicalRecordPresenterFail))
    }

    fun getPatientInstructionData(context: Context, request: GetPatientInstructionRequest) {
        getInstance(context.applicationContext).getPatientInstructions(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request)
            .enqueue(records(model::onPatientInstructionPresenterSuccess, model::onPatientInstructionPresenterFail))
    }

    /**
     * Like the three above, this passes only the customer and session ids plus the request,
     * without version name or device type.
     */
    fun getPatientMedicineData(context: Context, request: GetPatientMedicineRequest) {
        getInstance(context.applicationContext).getPatientMedicine(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request)
            .enqueue(records(model::onPatientMedicinePresenterSuccess, model::onPatientMedicinePresenterFail))
    }

    /** The four record lists share one envelope handling; only the presenter callbacks differ. */
    private fun records(success: (List<PatientMedicineVO>) -> Unit, fail: (String) -> Unit) =
        object : Callback<BaseResponse<List<PatientMedicineVO>>> {
            // A transport failure reports the fixed text, never the Throwable's message.
            override fun onFailure(call: Call<BaseResponse<List<PatientMedicineVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                fail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<PatientMedicineVO>>>, response: Response<BaseResponse<List<PatientMedicineVO>>>) {
                // A non-2xx status or an empty body both end as "BODY IS NULL".
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // success receives the list unchanged; an empty list counts as
                            // success.
                            success(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            fail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // Missing error entries fall back to responseMessage, with the flag
                            // cleared.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                fail(result.responseMessage.toString())
                                return
                            }
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            // Example: first entry "10" sets the flag false and posts the event,
                            // so neither success nor fail runs.
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                fail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    fail("BODY IS NULL")
                }
            }
        }
}
