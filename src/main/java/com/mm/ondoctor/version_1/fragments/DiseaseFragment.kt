/*
 * Shows the disease categories in a vertical list loaded from the server. onAttach requires the
 * host to be MainActivity and to implement DiseaseDelegate. onCreateView builds the progress
 * dialog and presenter from that host and starts the request straight away. onActivityCreated sets
 * up the adapter that the success callback fills, and the presenter's show and hide callbacks
 * manage the progress dialog.
 */
package com.mm.ondoctor.version_1.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.activities.MainActivity
import com.mm.ondoctor.version_1.adapters.DiseaseRVAdapter
import com.mm.ondoctor.version_1.delegate.DiseaseDelegate
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.DiseaseCategoryListPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.BaseRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO

import kotlinx.android.synthetic.main.fragment_disease.view.*

class DiseaseFragment : Fragment(),ViewInterface.DiseaseCategoryListResultView {

    companion object {
        fun getNewInstance(): DiseaseFragment {
            return DiseaseFragment()
        }
    }

    //Delegate
    lateinit var mDelegate : DiseaseDelegate
    // Built in onActivityCreated around the host's delegate. The success callback needs this to be
    // set first.
    private lateinit var mDiseaseAdapter: DiseaseRVAdapter

    lateinit var mPresenter: DiseaseCategoryListPresenter
    // The host activity, set in onAttach. It is used for the progress dialog, the package info and
    // the presenter's context.
    lateinit var mContext : MainActivity
    private var pd: AlertDialog? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val myView = inflater.inflate(R.layout.fragment_disease, container, false)
        // Depends on onAttach having already set mContext.
        pd = DialogUtils.progressDialogCreate(mContext)
        mPresenter = DiseaseCategoryListPresenter(this)
        // The request is sent each time the view is created, so recreating the view loads the list
        // again.
        onLoading()
        return myView
    }

    private fun onLoading() {
        val customerId = PreferenceUtils.getCustomerId()
        val sessionId = PreferenceUtils.getSessionId()
        // Reads package info from the host activity to build the VersionModel.
        val packName = mContext.getPackNameInfo()

        val vm = VersionModel(customerId, sessionId, packName)
        val request = BaseRequest()
        mPresenter.onStartDiseaseCategoryListPresenter(mContext, vm, request)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException unless the host is MainActivity and implements
        // DiseaseDelegate.
        mDelegate = context as DiseaseDelegate
        mContext = context as MainActivity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Vertical layout with reverseLayout set to false, so the first category appears at the
        // top.
        view!!.rv_disease.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity!!, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,false)
        mDiseaseAdapter = DiseaseRVAdapter(mDelegate)
        view!!.rv_disease.adapter = mDiseaseAdapter
    }

    override fun onDiseaseCategoryListResultSuccess(response: MutableList<DiseaseCategoryVO>) {
        // Hands the whole response to the adapter as its new data set.
        mDiseaseAdapter.setNewData(response)
    }

    override fun onDiseaseCategoryListResultFail(message: String) {
        val fm = childFragmentManager
        // Shows the error dialog with a Retry label only while the child fragment manager is
        // alive.
        if (!fm.isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", fm)
    }

    override fun onShowProgressDialog() {
        try {
            val fm = childFragmentManager
            if (!fm.isDestroyed) {
                // Skips show when the dialog is already visible. Exceptions are ignored.
                if (pd != null && !pd!!.isShowing)
                    pd!!.show()
            }
        } catch (e: Exception) {

        }
    }

    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing)
                pd!!.dismiss()
        } catch (e: Exception) {

        }
    }

    // Hides the progress dialog when the fragment stops, even if the request is still in flight.
    override fun onStop() {
        super.onStop()
        onHideProgressDialog()
    }
}
