/*
 * Video-call counterpart of the private doctor list: it requests specialities for type "2" and
 * shows them in a two-column grid using the same layout, adapter and presenter callbacks. The host
 * activity must implement PrivateDoctorDelegate, which receives grid taps and, when the view is
 * created, a replay of the saved speciality selection tagged "2". The shared ask button is
 * relabelled so it opens video call history instead of chat history. One reused dialog shows and
 * hides progress, and it is also dismissed whenever the fragment stops.
 */
package com.mm.ondoctor.version_2.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.localization.LocaleManager
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.SpecialityRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.activities.PremiumChatHistoryActivity
import com.mm.ondoctor.version_2.activities.VideoCallHistoryActivity
import com.mm.ondoctor.version_2.adapter.PrivateDoctorAdapter
import com.mm.ondoctor.version_2.dataVO.SpecialityVO
import com.mm.ondoctor.version_2.delegates.PrivateDoctorDelegate
import com.mm.ondoctor.version_2.mvp.presenter.SpecialityPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import kotlinx.android.synthetic.main.fragment_private_doctor_v2.view.*

class PrivateDoctorVideoFragmentV2 (private val currentPosition: String = "") : Fragment(),
    ViewInterface.SpecialityListResultView {

    lateinit var mView: View
    private lateinit var mPrivateDoctorAdapter: PrivateDoctorAdapter
    private lateinit var mSpecialityPresenter: SpecialityPresenter
    private lateinit var mPrivateDoctorDelegate :PrivateDoctorDelegate
    private var pd: AlertDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only PrivateDoctorDelegate is needed from the host; a host that does not implement it
        // fails here with a ClassCastException.
        mPrivateDoctorDelegate =context as PrivateDoctorDelegate
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_private_doctor_v2, null)
        initLayout()
        clickEvent()
        // Reopen the previously selected speciality unless it is the -1 placeholder
        if(PreferenceUtils.getSelectedSpecialityValue()!=null){
            // A missing id passes this check, so only an id of exactly -1 is skipped. For example,
            // a saved id of 5 is reopened with type "2".
            if(PreferenceUtils.getSelectedSpecialityValue().specialtyId==null||PreferenceUtils.getSelectedSpecialityValue().specialtyId!=-1)
            mPrivateDoctorDelegate.onTapDoctorCategory(PreferenceUtils.getSelectedSpecialityValue(),
                "2")
        }

        return mView
    }

    private fun initLayout() {
        pd = DialogUtils.progressDialogCreate(mView.context)
        mSpecialityPresenter =SpecialityPresenter(this)
        val language = LocaleManager(mView.context).getLanguage()
        var languageStatus = "MM"
        // Codes other than "en" produce "MM", and a null language throws on the !!.
        if(language!!.equals("en")){
            languageStatus = "EN"
        }
        mSpecialityPresenter.onStartSpecialityPresenter(mView.context, VersionModel(
            PreferenceUtils.getCustomerId(),PreferenceUtils.getSessionId(),
            Constants.currentVersion,1,languageStatus),
            SpecialityRequest(Integer.parseInt("2")))
        // The "2" given to the adapter matches the request type and the restored tap. This type is
        // what separates this list from the type 1 list that shares the same layout.
        mPrivateDoctorAdapter =PrivateDoctorAdapter(mPrivateDoctorDelegate, "2")
        (mView.rv_private_doctor_list).layoutManager = GridLayoutManager(mView.context,2)
        mView.rv_private_doctor_list.setHasFixedSize(true)
        mView.rv_private_doctor_list.adapter = mPrivateDoctorAdapter

    }

    private fun clickEvent() {
        // The button text from the layout is replaced before the listener is set, so one view id
        // serves both fragments with different labels and targets.
        mView.btn_private_doctor_ask.text = resources.getString(R.string.str_private_video_call_history)
        mView.btn_private_doctor_ask.setOnClickListener {
            gotoVideoCallHistoryActivity()
        }
    }

    override fun onSpecialityListResultSuccess(response: List<SpecialityVO>) {
        // An empty list is ignored, and the grid keeps its previous items.
        if(!response.isEmpty()) {
            mPrivateDoctorAdapter.setNewData(response)
        }
    }

    override fun onSpecialityListResultFail(message: String) {
        // Errors are shown only when the fragment was created with position "2". With the default
        // empty position failures stay silent, and exceptions from showing the dialog are
        // swallowed.
        if(currentPosition == "2") {
            try {
                if (!childFragmentManager.isDestroyed) {
                    DialogUtils.showErrorDialog("Oops!", message,
                        "Retry", childFragmentManager)
                }
            } catch (e: Exception) {
            }
        }
    }
    override fun onShowProgressDialog() {
        try {
            if (childFragmentManager.isDestroyed.not()) {
                // The isShowing check prevents a second show call when the presenter reports
                // progress more than once.
                if (pd != null && !pd!!.isShowing) {
                    pd?.show()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            // Dismissal happens only for a visible dialog, so calling this from onStop when
            // nothing is showing does nothing.
            if (pd != null && pd!!.isShowing) {
                pd?.dismiss()
            }
        } catch (e: Exception) {
        }
    }
    override fun onStop() {
        super.onStop()
        // Hiding here keeps the progress dialog from outliving the visible fragment.
        onHideProgressDialog()
    }

    private fun gotoPremiumChatHistory() {
        startActivity(Intent(mView.context, PremiumChatHistoryActivity::class.java))
    }

    private fun gotoVideoCallHistoryActivity() {
        startActivity(Intent(mView.context, VideoCallHistoryActivity::class.java))
    }

}
