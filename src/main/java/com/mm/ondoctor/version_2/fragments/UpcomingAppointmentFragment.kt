/*
 * Shows a list of upcoming appointments fetched as referral customers. onViewCreated sets up the
 * list and sends a single request with status 1 through ReferralCustomerPresenter. The presenter
 * reports back through the ViewInterface callbacks: a progress dialog is shown and hidden, and
 * results go to UpcomingAppointAdapter. A failure opens a retry error dialog in the child fragment
 * manager. The request is sent once per view creation, not on resume.
 */
package com.mm.ondoctor.version_2.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.network.request.ReferralCustomerRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_2.adapter.UpcomingAppointAdapter
import com.mm.ondoctor.version_2.dataVO.ReferralCustomerVO
import com.mm.ondoctor.version_2.mvp.presenter.ReferralCustomerPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class UpcomingAppointmentFragment : Fragment(), ViewInterface.ReferralCustomerResultView {
    lateinit var myPresenter: ReferralCustomerPresenter
    lateinit var mView: View

    private var pd: AlertDialog? = null

    private lateinit var mAdapter: UpcomingAppointAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdapter = UpcomingAppointAdapter(false)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_upcoming_appointment, container, false)
        // The progress dialog is rebuilt with each new view and uses that view's context.
        pd = DialogUtils.progressDialogCreate(mView.context)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        myPresenter = ReferralCustomerPresenter(this)
        val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)


        mView.findViewById<RecyclerView>(R.id.rvUpcomigAppointment).layoutManager =
            mLayoutManager
        mView.findViewById<RecyclerView>(R.id.rvUpcomigAppointment).setHasFixedSize(true)
        mAdapter = UpcomingAppointAdapter(false)
        mView.findViewById<RecyclerView>(R.id.rvUpcomigAppointment).adapter = mAdapter
        mView.findViewById<RecyclerView>(R.id.rvUpcomigAppointment).addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        val mReferralCustomerRequest = ReferralCustomerRequest()
        mReferralCustomerRequest.status = 1;
        // This is the only request the fragment sends. Its status 1 is fixed and not taken from
        // arguments.
        myPresenter.onReferralCustomerPresenter(mView.context, mReferralCustomerRequest)

    }

    override fun onReferralCustomerResultFail(message: String) {
        try {
            // The guard keeps an error dialog from being posted to a destroyed child fragment
            // manager. Any other exception is swallowed.
            if (!childFragmentManager.isDestroyed)
                DialogUtils.showErrorDialog(
                    "Oops!", message,
                    "Retry", childFragmentManager
                )
        } catch (e: Exception) {
        }
    }

    override fun onShowProgressDialog() {
        try {
            if (!childFragmentManager.isDestroyed)
                // The isShowing check keeps repeated show calls from stacking the dialog.
                if (pd != null && !pd!!.isShowing)
                    pd!!.show()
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

    override fun onReferralCustomerResultSuccess(response: List<ReferralCustomerVO>) {
        // An empty result leaves the adapter's current items unchanged instead of clearing the
        // list.
        if (response.size > 0) {
            mAdapter.setNewData(response)
        }
    }
}
