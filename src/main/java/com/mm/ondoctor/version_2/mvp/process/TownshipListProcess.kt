/*
 * Fetches the townships for a StateRequest and delivers them to a TownshipListPresenterView.
 * Credentials come from the given VersionModel instead of PreferenceUtils, and
 * Constants.languageCode is sent as well. Error code "10" is not reported to the view; it is
 * posted on the default EventBus as a VersionUpdateEvent. The other outcomes update the login
 * session timeout flag and then call the view's success or failed method.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.StateRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.TownshipVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TownshipListProcess(val model: ViewInterface.TownshipListPresenterView) : BasicAPIService(){
    /**
     * customerId and sessionId are read straight from baseModel, so no !! check happens here, and
     * getInstance receives the context exactly as passed in.
     */
    fun getTownshipList(context : Context,baseModel: VersionModel,request : StateRequest){
        BasicAPIService.getInstance(context).getTownshipList(baseModel.customerId,baseModel.sessionId,Constants.languageCode,request).
        enqueue(object : Callback<BaseResponse<List<TownshipVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<TownshipVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onTownshipListPresenterFailed("Network Connection is Fail")
            }
            override fun onResponse(
                call: Call<BaseResponse<List<TownshipVO>>>,
                response: Response<BaseResponse<List<TownshipVO>>>
            ) {
                if (response.isSuccessful && response.body() != null){
                    val body = response.body()!!
                    when(body.responseCode){
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // orEmpty turns null data into an empty list, so the success callback
                            // always receives a list.
                            model.onTownshipListPresenterSuccess(body.data.orEmpty())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onTownshipListPresenterFailed("${body.responseMessage}")
                        }
                        else -> {
                            // Only the first entry of body.error decides the branch, and any later
                            // entries are ignored.
                            if (body.error != null){
                                // "1001" marks an expired login session, "10" asks for an app update
                                if ((body.error[0]).fieldErrorCode == "1001") {
                                    PreferenceUtils.setLoginSessionTimeOut(true)
                                    model.onTownshipListPresenterFailed("${(body.error[0]).errorMessage}")
                                }else if((body.error[0]).fieldErrorCode == "10"){
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    // For code "10" the presenter view gets no callback, and the
                                    // version update is left to whatever subscribes to
                                    // VersionUpdateEvent.
                                    EventBus.getDefault().post(VersionUpdateEvent(body.error[0]))
                                }
                                else {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onTownshipListPresenterFailed("${(body.error[0]).errorMessage}")
                                }
                            }else{
                                // With no error list, responseMessage is reported and the session
                                // timeout flag is left as it was. Every other branch sets it.
                                model.onTownshipListPresenterFailed("${body.responseMessage}")
                            }
                        }
                    }
                }
                else{
                    // Covers both a non-2xx status and a 2xx response whose body is null.
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onTownshipListPresenterFailed("BODY IS NULL")
                }
            }
        })
    }
}
