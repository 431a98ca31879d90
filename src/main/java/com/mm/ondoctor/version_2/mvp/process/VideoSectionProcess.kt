/*
 * Fetches article lists from the backend for the video section and passes each outcome to the
 * presenter view held in model. Each method reads the customer id, session id and version name
 * from a VersionModel and enqueues an asynchronous Retrofit call on the shared BasicAPIService
 * instance. It then returns at once. The callback turns the response code into a success or
 * failure call on the view. It also records in PreferenceUtils whether the login session timed
 * out, which is set true only for field error code 1001. The all-articles path can post a version
 * update event instead of calling the view.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.ArticleVideoRequest
import com.mm.ondoctor.version_1.network.request.GetAllArticlesRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Response

/**
 * model is the only state held, and every result reaches the caller only through its callbacks,
 * never as a return value.
 */
class VideoSectionProcess(val model: ViewInterface.VideoSectionPresenterView) : BasicAPIService() {

    fun loadVideos(context : Context,baseModel: VersionModel,videoRequest : ArticleVideoRequest){
       // Passes the application context to getInstance, unlike getAllVideoArticles, which passes
       // the context as given. Exactly one of onFailure or onResponse runs later.
       BasicAPIService.getInstance(context.applicationContext).getArticleVideoList(baseModel.customerId,baseModel.sessionId,
       baseModel.versionName,videoRequest).enqueue(object :retrofit2.Callback<BaseResponse<List<ArticleVO>>>{
           override fun onFailure(call: Call<BaseResponse<List<ArticleVO>>>, t: Throwable) {
               // A transport failure yields no server error code, so the session-timeout flag is
               // cleared.
               PreferenceUtils.setLoginSessionTimeOut(false)
               model.onFailureVideoSectionPresenter("Network Connection is Fail")
           }

           override fun onResponse(
               call: Call<BaseResponse<List<ArticleVO>>>,
               response: Response<BaseResponse<List<ArticleVO>>>
           ) {
               // Only a 2xx response with a body is inspected. A non-2xx status or a missing body
               // both lead to the BODY IS NULL failure at the bottom.
               if (response.isSuccessful && response.body()!=null){
                   val res=response.body()!!
                   // "1" means success and "-1" carries a server message. Any other code is read
                   // from the error list when one is present, else from the response message.
                   when(res.responseCode){
                       "1" -> {
                           PreferenceUtils.setLoginSessionTimeOut(false)
                           model.onSuccessVideoSectionPresenter(res.data!!.toMutableList())
                       }
                       "-1" -> {
                           PreferenceUtils.setLoginSessionTimeOut(false)
                           model.onFailureVideoSectionPresenter(res.responseMessage.toString())
                       }
                       else -> {
                           // firstOrNull gives null for both a missing and an empty error list, so
                           // either case clears the flag and reports responseMessage. Example:
                           // error = [{fieldErrorCode "1001", errorMessage "x"}] sets the flag
                           // true and reports x.
                           val firstError = res.error?.firstOrNull()
                           if (firstError?.fieldErrorCode == "1001") {
                               PreferenceUtils.setLoginSessionTimeOut(true)
                           } else {
                               PreferenceUtils.setLoginSessionTimeOut(false)
                           }
                           model.onFailureVideoSectionPresenter(firstError?.errorMessage ?: res.responseMessage.toString())
                       }
                   }
               }else{
                   PreferenceUtils.setLoginSessionTimeOut(false)
                   model.onFailureVideoSectionPresenter("BODY IS NULL")
               }
           }

       })
    }

    fun getAllVideoArticles(context: Context,baseModel: VersionModel,request: GetAllArticlesRequest) {
        // Unlike loadVideos, this also sends deviceType and reports through the
        // onAllArticlePresenter callbacks.
        BasicAPIService.getInstance(context).getAllArticles(baseModel.customerId,baseModel.sessionId,
                baseModel.versionName,baseModel.deviceType,request).enqueue(object :retrofit2.Callback<BaseResponse<List<ArticleVO>>>{
            override fun onFailure(call: Call<BaseResponse<List<ArticleVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onAllArticlePresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                    call: Call<BaseResponse<List<ArticleVO>>>,
                    response: Response<BaseResponse<List<ArticleVO>>>
            ) {
                if (response.isSuccessful && response.body()!=null){
                    val res=response.body()!!
                    when(res.responseCode){
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onAllArticlePresenterSuccess(res.data!!.toMutableList())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onAllArticlePresenterFail(res.responseMessage.toString())
                        }
                        else -> {
                            // Only the first error entry picks the branch. With no error list, the
                            // failure uses responseMessage and the session-timeout flag is left as
                            // it was, unlike every other branch in this callback.
                            if (res.error!=null){
                                when(res.error!![0].fieldErrorCode){
                                    "1001"->{
                                        PreferenceUtils.setLoginSessionTimeOut(true)
                                        model.onAllArticlePresenterFail(res.error!![0].errorMessage.toString())
                                    }
                                    "10" ->{ //VersionUpdateEvent
                                        // For code 10, the first error is posted in a
                                        // VersionUpdateEvent on the default EventBus, and the view
                                        // receives no callback for this request.
                                        PreferenceUtils.setLoginSessionTimeOut(false)
                                        EventBus.getDefault().post(VersionUpdateEvent(res.error!![0]))
                                    }
                                    else ->{
                                        PreferenceUtils.setLoginSessionTimeOut(false)
                                        model.onAllArticlePresenterFail(res.error!![0].errorMessage.toString())

                                    }

                                }
                            }else
                                model.onAllArticlePresenterFail(res.responseMessage.toString())
                        }
                    }
                }else{
                    // As in loadVideos, a non-2xx status or a missing body clears the flag and
                    // reports BODY IS NULL.
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onAllArticlePresenterFail("BODY IS NULL")
                }

            }

        })
    }
}
