/*
 * Shows a hospital's medical check-up items in a vertical list. onCreateView builds the adapter,
 * the progress dialog and the presenter. It sends the check-up request only when hospitalId is not
 * -1. callDetailApi shows the progress dialog itself before handing the request to the presenter.
 * The presenter then fills the list or shows an error dialog through the ViewInterface callbacks,
 * and onStop hides any progress still showing.
 */
package com.mm.ondoctor.version_2.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.network.request.HospitalMedicalCheckUpRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_2.activities.HospitalDetailActivity
import com.mm.ondoctor.version_2.adapter.MedicalCheckupItemAdapter
import com.mm.ondoctor.version_2.dataVO.MedicalCheckUpListVO
import com.mm.ondoctor.version_2.mvp.presenter.HospitalMedicalCheckUpPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class MedicalCheckUpFragment : Fragment(), ViewInterface.ReferralHospitalMedicalCheckUpResultView {


    lateinit var mActivity: HospitalDetailActivity
    private lateinit var mView: View
    private var pd: AlertDialog? = null
    private lateinit var mAdapter: MedicalCheckupItemAdapter
    lateinit var myPresenter: HospitalMedicalCheckUpPresenter
    /**
     * When the arguments hold no id, the companion value is used. If newInstance was never called,
     * that value is -1, which stops the request in onCreateView.
     */
    private val hospitalId by lazy { arguments?.getInt(ARG_HOSPITAL_ID, mHospitalId) ?: mHospitalId }

    companion object {
        // -1 means no hospital has been selected
        var mHospitalId: Int = -1
        var mHospitalName = ""
        private const val ARG_HOSPITAL_ID = "hospital_id"
        /**
         * The id is also put in the fragment's arguments, which each instance reads first; the
         * companion value is the fallback.
         */
        fun newInstance(hospitalId: Int, hospitalName: String): Fragment {
            mHospitalId = hospitalId
            mHospitalName = hospitalName
            return MedicalCheckUpFragment().apply {
                // Only the id goes into the arguments; the name is kept only in the companion
                // field.
                arguments = Bundle().apply { putInt(ARG_HOSPITAL_ID, hospitalId) }
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as HospitalDetailActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_medical_check_up, container, false)
        mAdapter = MedicalCheckupItemAdapter()
        mView.findViewById<RecyclerView>(R.id.rvCheckItems).layoutManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        mView.findViewById<RecyclerView>(R.id.rvCheckItems).adapter = mAdapter

        pd = DialogUtils.progressDialogCreate(requireContext())
        myPresenter = HospitalMedicalCheckUpPresenter(this)
        // With -1 no request is made and the list stays empty, with no progress or error shown.
        if (hospitalId != -1) {
            callDetailApi(hospitalId)
        }

        return mView
    }

    private fun callDetailApi(hospitalId: Int) {

        // The progress dialog is opened before the request, so it stays up until the presenter
        // calls onHideProgressDialog or the fragment stops.
        onShowProgressDialog()
        val s = HospitalMedicalCheckUpRequest()
        s.hospitalId = hospitalId
        myPresenter.onHospitalMedicalCheckUpPresenter(requireContext(), s)

    }


    override fun onStop() {
        super.onStop()
        // Dismissing here keeps the progress dialog from staying open after the fragment stops.
        onHideProgressDialog()
    }


   override fun onReferralHospitalCheckUpResultSuccess(response: List<MedicalCheckUpListVO>) {
        // An empty response leaves the adapter untouched, so items from an earlier result stay
        // visible.
        if (response.isNotEmpty()) mAdapter.setNewData(response)
    }

    override fun onReferralHospitalCheckUpResultFail(message: String) {
        // This call is not wrapped in a try block, so an exception from showErrorDialog reaches
        // the presenter's callback.
        if (!childFragmentManager.isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                childFragmentManager
            )
        }
    }

    override fun onShowProgressDialog() {
        try{
        if (!childFragmentManager.isDestroyed) {
            if (pd != null && !pd!!.isShowing) pd!!.show()
        }
        } catch(e:Exception) {

        }
    }

    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) pd!!.dismiss()
        } catch(e:Exception) {

        }
    }
}
