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
                            model.onPatientListPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPatientListPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error!![0]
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

    fun getPatientDrugAllergyData(context: Context, request: GetPatientDrugAllergyRequest) {
        getInstance(context.applicationContext).getPatientDrugAllergy(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<List<PatientMedicineVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<PatientMedicineVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onPatientDrugAllergyPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<PatientMedicineVO>>>, response: Response<BaseResponse<List<PatientMedicineVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPatientDrugAllergyPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPatientDrugAllergyPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error!![0]
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onPatientDrugAllergyPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onPatientDrugAllergyPresenterFail("BODY IS NULL")
                }
            }
        })
    }

    fun getPatientMedicalRecordData(context: Context, request: GetPatientMedicalRecordRequest) {
        getInstance(context.applicationContext).getPatientMedicineRecord(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<List<PatientMedicineVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<PatientMedicineVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onPatientMedicalRecordPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<PatientMedicineVO>>>, response: Response<BaseResponse<List<PatientMedicineVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPatientMedicalRecordPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPatientMedicalRecordPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error!![0]
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onPatientMedicalRecordPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onPatientMedicalRecordPresenterFail("BODY IS NULL")
                }
            }
        })
    }

    fun getPatientInstructionData(context: Context, request: GetPatientInstructionRequest) {
        getInstance(context.applicationContext).getPatientInstructions(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<List<PatientMedicineVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<PatientMedicineVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onPatientInstructionPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<PatientMedicineVO>>>, response: Response<BaseResponse<List<PatientMedicineVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPatientInstructionPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPatientInstructionPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error!![0]
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onPatientInstructionPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onPatientInstructionPresenterFail("BODY IS NULL")
                }
            }
        })
    }

    fun getPatientMedicineData(context: Context, request: GetPatientMedicineRequest) {
        getInstance(context.applicationContext).getPatientMedicine(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<List<PatientMedicineVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<PatientMedicineVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onPatientMedicinePresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<PatientMedicineVO>>>, response: Response<BaseResponse<List<PatientMedicineVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPatientMedicinePresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPatientMedicinePresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error!![0]
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onPatientMedicinePresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onPatientMedicinePresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
