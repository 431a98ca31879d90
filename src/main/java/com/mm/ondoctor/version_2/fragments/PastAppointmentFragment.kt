/*
 * Shows a vertical list of past referral entries and fetches them when the host activity is
 * created. onCreateView inflates the layout and builds the progress dialog. onActivityCreated then
 * wires a ReferralCustomerPresenter to this fragment, sets up the RecyclerView with an
 * UpcomingAppointAdapter and sends the request. Results return through the
 * ReferralCustomerResultView callbacks: a list goes to the adapter, a failure opens an error
 * dialog, and the show and hide callbacks toggle the one progress dialog. onCreateView must run
 * first, since mView and pd are set there.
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

class PastAppointmentFragment : Fragment(), ViewInterface.ReferralCustomerResultView {

    lateinit var mView: View;
    lateinit var myPresenter: ReferralCustomerPresenter
    private lateinit var mAdapter: UpcomingAppointAdapter
    private var pd: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_past_appointment, container, false)
        // Built before the request starts, so the progress callbacks always find the same dialog
        // instance.
        pd = DialogUtils.progressDialogCreate(mView.context)
        return mView;
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        myPresenter = ReferralCustomerPresenter(this)

        val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mView.findViewById<RecyclerView>(R.id.rvPassAppointment).layoutManager = mLayoutManager
        mView.findViewById<RecyclerView>(R.id.rvPassAppointment).setHasFixedSize(true)

        mAdapter = UpcomingAppointAdapter(true)
        mView.findViewById<RecyclerView>(R.id.rvPassAppointment).adapter = mAdapter

        mView.findViewById<RecyclerView>(R.id.rvPassAppointment).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        val dataRequest = ReferralCustomerRequest()
        dataRequest.status = 2
        // The presenter gets the inflated view's context along with the request carrying status 2.
        myPresenter.onReferralCustomerPresenter(mView.context, dataRequest)
    }

    override fun onReferralCustomerResultSuccess(response: List<ReferralCustomerVO>) {
        // An empty response leaves whatever the adapter already shows in place instead of clearing
        // it.
        if (response.isNotEmpty() && response.size > 0) {
            mAdapter.setNewData(response)
        }
    }

    override fun onReferralCustomerResultFail(message: String) {
        try {
            // The error dialog is skipped once the child fragment manager is destroyed, and any
            // exception while showing it is swallowed, so the user sees nothing.
            if (!childFragmentManager.isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message, "Retry", childFragmentManager)
            }
        } catch (e: Exception) {
        }
    }

    override fun onShowProgressDialog() {
        try {
            if (!childFragmentManager.isDestroyed) {
                // Showing only when not already visible keeps repeated show callbacks from calling
                // show again.
                if (pd != null && pd?.isShowing == false) {
                    pd?.show()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            // Dismissing only a visible dialog makes an unmatched hide call do nothing, and any
            // exception is dropped.
            if (pd != null && pd?.isShowing == true) {
                pd?.dismiss()
            }
        } catch (e: Exception) {
        }
    }
}
