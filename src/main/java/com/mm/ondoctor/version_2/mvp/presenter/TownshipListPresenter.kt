/*
 * Loads the township list for a StateRequest and passes a VersionModel through to
 * TownshipListProcess alongside the request. The presenter and process are wired in both
 * directions: the process is created with this presenter and reports through
 * onTownshipListPresenterSuccess or onTownshipListPresenterFailed, which clear the progress dialog
 * and forward to the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.StateRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.TownshipVO
import com.mm.ondoctor.version_2.mvp.process.TownshipListProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class TownshipListPresenter(val view: ViewInterface.TownshipListResultView): ViewInterface.TownshipListPresenterView {

    val process: TownshipListProcess = TownshipListProcess(this)

    fun onStartTownshipListPresenter(context: Context, baseModel: VersionModel, request: StateRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.getTownshipList(context, baseModel, request)
            }catch (e: Exception){
                // A failure raised while starting the call takes the same route as a reported
                // failure, so the view handles both through onTownshipListResultFailed.
                onTownshipListPresenterFailed(e.message.toString())
            }
        }else{
            onTownshipListPresenterFailed("Network Connection is Fail")
        }
    }

    override fun onTownshipListPresenterSuccess(response: List<TownshipVO>){
        view.onHideProgressDialog()
        view.onTownshipListResultSuccess(response)
    }

    override fun onTownshipListPresenterFailed(message: String){
        view.onHideProgressDialog()
        view.onTownshipListResultFailed(message)
    }
}
