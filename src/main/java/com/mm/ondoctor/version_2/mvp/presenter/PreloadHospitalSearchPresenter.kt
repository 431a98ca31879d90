/*
 * Preloads hospital search data. It takes a VersionModel rather than a request object and, when
 * online, shows progress and asks PreloadHospitalSearchProcess for a single SearchPreloadVO. The
 * process holds this presenter, so it can reply through the two overrides, which hide progress
 * before passing the result or message to the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.SearchPreloadVO
import com.mm.ondoctor.version_2.mvp.process.PreloadHospitalSearchProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class PreloadHospitalSearchPresenter(val view : ViewInterface.PreloadSearchHospitalResultView) : ViewInterface.PreloadSearchHospitalPresenterView{

    val process = PreloadHospitalSearchProcess(this)

    fun onStartPreloadHospitalSearchPresenter(context : Context,baseModel: VersionModel){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.getPreloadHospitalSearch(context,baseModel)
            }catch (e : Exception){
                onPreloadSearchHospitalPresenterFailed(e.message.toString())
            }

        }else
            onPreloadSearchHospitalPresenterFailed("Network Connection is Fail")
    }

    override fun onPreloadSearchHospitalPresenterSuccess(response: SearchPreloadVO) {
        view.onHideProgressDialog()
        view.onPreloadSearchHospitalResultSuccess(response)
    }

    override fun onPreloadSearchHospitalPresenterFailed(message: String) {
        view.onHideProgressDialog()
        view.onPreloadSearchHospitalResultFailed(message)
    }
}
