/*
 * Groups the two callback contracts of the ask-question-time flow: the process reports to
 * AskQuestionTimePresenterView, and the presenter forwards to AskQuestionTimeResultView, which
 * also inherits the progress-dialog hooks. Failures carry a message string, and success carries
 * the parsed response.
 */
package com.beltabex.mobicomkit.uiwidgets.mvp.view_interface

import com.beltabex.mobicomkit.uiwidgets.network.response.SmsPohRequestResponse

interface ViewInterface{

    /******************** Presenter to UI Interfaces ****************/
    interface AskQuestionTimeResultView:BaseMyInterface{
        fun onAskQuestionTimeResultSuccess(response: SmsPohRequestResponse)
        fun onAskQuestionTimeResultFail(message:String)
    }
    /******************** Process to Presenter Interfaces ****************/
    interface AskQuestionTimePresenterView{
        fun onAskQuestionTimePresenterSuccess(response: SmsPohRequestResponse)
        fun onAskQuestionTimePresenterFail(message:String)
    }


}
