/*
 * Shows a two-column grid of doctor specialities for type "1", loaded through SpecialityPresenter,
 * with a button that opens premium chat history. onAttach takes the host activity as both
 * delegates. onCreateView then inflates the view, builds the presenter request and adapter in
 * initLayout, wires the button, and may replay a saved speciality selection to
 * PrivateDoctorDelegate. The presenter calls back into this fragment to show or hide the shared
 * progress dialog and to deliver either the speciality list or an error message.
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
import com.mm.ondoctor.version_2.adapter.PrivateDoctorAdapter
import com.mm.ondoctor.version_2.dataVO.SpecialityVO
import com.mm.ondoctor.version_2.delegates.MainDelegate
import com.mm.ondoctor.version_2.delegates.PrivateDoctorDelegate
import com.mm.ondoctor.version_2.mvp.presenter.SpecialityPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import kotlinx.android.synthetic.main.fragment_private_doctor_v2.view.*

class PrivateDoctorFragmentV2(private val currentPosition: String = "") : Fragment(),ViewInterface.SpecialityListResultView {

    lateinit var mView: View
    lateinit var mDelegate: MainDelegate
    private lateinit var mPrivateDoctorAdapter: PrivateDoctorAdapter
    private lateinit var mSpecialityPresenter: SpecialityPresenter
    private lateinit var mPrivateDoctorDelegate :PrivateDoctorDelegate
    private var pd: AlertDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts assume the host activity implements MainDelegate and PrivateDoctorDelegate;
        // any other host fails here with a ClassCastException before a view exists.
        mDelegate =context as MainDelegate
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
            // Because the null check comes first, a missing id still counts as selectable, so only
            // an id of exactly -1 is skipped. For example, a saved id of 5 reopens that speciality
            // with type "1", while -1 does nothing.
            if(PreferenceUtils.getSelectedSpecialityValue().specialtyId==null||PreferenceUtils.getSelectedSpecialityValue().specialtyId!=-1)
            mPrivateDoctorDelegate.onTapDoctorCategory(
                PreferenceUtils.getSelectedSpecialityValue(),"1")
        }

        return mView
    }

    private fun initLayout() {
        // The dialog is created once per view and reused by the show and hide callbacks below.
        pd = DialogUtils.progressDialogCreate(mView.context)
        mSpecialityPresenter =SpecialityPresenter(this)
        val language = LocaleManager(mView.context).getLanguage()
        var languageStatus = "MM"
        // Any language code other than "en" falls back to "MM", and getLanguage must not return
        // null here, since the !! would throw.
        if(language!!.equals("en")){
            languageStatus = "EN"
        }
        mSpecialityPresenter.onStartSpecialityPresenter(mView.context, VersionModel(
            PreferenceUtils.getCustomerId(),PreferenceUtils.getSessionId(),
            Constants.currentVersion,1,languageStatus), SpecialityRequest(
            Integer.parseInt("1")))
        // The adapter gets the same "1" type that goes into the request and into the restored tap,
        // so taps from the grid and the saved selection reach the delegate tagged the same way.
        mPrivateDoctorAdapter =PrivateDoctorAdapter(mPrivateDoctorDelegate, "1")
        mView.rv_private_doctor_list.layoutManager = GridLayoutManager(mView.context,2)
        mView.rv_private_doctor_list.setHasFixedSize(true)
        mView.rv_private_doctor_list.adapter = mPrivateDoctorAdapter

    }

    private fun clickEvent() {
        mView.btn_private_doctor_ask.setOnClickListener {
            gotoPremiumChatHistory()
        }
    }
    override fun onSpecialityListResultSuccess(response: List<SpecialityVO>) {

        // An empty result is ignored, and the grid keeps whatever items it already shows.
        if(!response.isEmpty()) {
            mPrivateDoctorAdapter.setNewData(response)
        }
    }

    override fun onSpecialityListResultFail(message: String) {
        // The error dialog appears only when this fragment was built with position "1". With the
        // default empty position it never shows, and any exception while showing it is silently
        // dropped.
        if(currentPosition == "1") {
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
                // Checking isShowing keeps repeated progress callbacks from showing the same
                // dialog twice.
                if (pd != null && !pd!!.isShowing) {
                    pd?.show()
                }
            }
        } catch (e: Exception) {
        }
    }
    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) {
                pd?.dismiss()
            }
        } catch (e: Exception) {
        }
    }
    override fun onStop() {
        super.onStop()
        // Dismissing on stop keeps the progress dialog from staying on screen after the fragment
        // is no longer visible.
        onHideProgressDialog()
    }

    private fun gotoPremiumChatHistory() {
        startActivity(Intent(mView.context, PremiumChatHistoryActivity::class.java))
    }
}
