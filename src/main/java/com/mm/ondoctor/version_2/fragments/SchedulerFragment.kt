/*
 * Loads one doctor's detail from the DoctorDetailPresenter and fills the subscription plan grid,
 * the time slot list and the description text. The doctor id and contact type come from the
 * fragment arguments in onCreate. onCreateView builds the views and the presenter, and each
 * onResume sends a new request. The presenter then calls back with progress, success or failure. A
 * success is also passed on to mDelegate when the contact type is 2.
 */
package com.mm.ondoctor.version_2.fragments

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.network.request.DoctorDetailRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_2.adapter.ScriptionPlanAdapter
import com.mm.ondoctor.version_2.adapter.TimeSlotAdapter
import com.mm.ondoctor.version_2.dataVO.DoctorDetailVO
import com.mm.ondoctor.version_2.dataVO.DoctorListShareVO
import com.mm.ondoctor.version_2.delegates.DoctorChatVideoUpdateDelegate
import com.mm.ondoctor.version_2.mvp.presenter.DoctorDetailPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

/**
 * Shows a doctor's subscription plans, time slots and description, and passes the loaded detail to
 * mDelegate when the contact type is 2. When the system re-creates the fragment without a delegate,
 * the host activity is taken as mDelegate.
 */
class SchedulerFragment(mDelegate: DoctorChatVideoUpdateDelegate? = null) : Fragment(),
    ViewInterface.DoctorDetailResultView {

    /**
     * Set either from the constructor or in onAttach. It is only used after a successful load with
     * contact type 2.
     */
    private lateinit var mDelegate: DoctorChatVideoUpdateDelegate
    init {
        if (mDelegate != null) this.mDelegate = mDelegate
    }

    private lateinit var mDoctorDetailPresenter: DoctorDetailPresenter
    private lateinit var mView: View
    private var mSubscriptionPlanAdapter: ScriptionPlanAdapter? = null
    private var mTimeSlotAdapter: TimeSlotAdapter? = null
    private var pd: AlertDialog? = null
    /**
     * Both are read from the arguments, defaulting to 0. An id of 0 means no request is ever sent.
     */
    private var mPremiumDoctorId = 0
    private var mContactType = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws a ClassCastException if the host context does not implement
        // DoctorChatVideoUpdateDelegate.
        if (!::mDelegate.isInitialized) mDelegate = context as DoctorChatVideoUpdateDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws an IllegalStateException when the fragment was created without
        // an arguments bundle.
        mPremiumDoctorId = requireArguments().getInt("PREMIUM_DOCTOR_ID", 0)
        mContactType = requireArguments().getInt("CONTACT_TYPE", 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_scheduler, container, false)
        // Tapping toggles the time slot list. It shows ic_hide while the list is visible and
        // ic_add while it is gone.
        mView.findViewById<AppCompatImageView>(R.id.iv_show_hide).setOnClickListener {
            if (mView.findViewById<RecyclerView>(R.id.rv_doctor_detail_time_slot).visibility == View.GONE) {
                mView.findViewById<RecyclerView>(R.id.rv_doctor_detail_time_slot).visibility =
                    View.VISIBLE
                mView.findViewById<AppCompatImageView>(R.id.iv_show_hide)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_hide
                        )
                    )
            } else {
                mView.findViewById<RecyclerView>(R.id.rv_doctor_detail_time_slot).visibility =
                    View.GONE
                mView.findViewById<AppCompatImageView>(R.id.iv_show_hide)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_add
                        )
                    )
            }
        }

        val mLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The plan grid lays out four plans per row.
        val mGridLayoutManager = GridLayoutManager(requireContext(), 4)
        mView.findViewById<RecyclerView>(R.id.rv_doctor_detail_package).layoutManager =
            mGridLayoutManager
        mView.findViewById<RecyclerView>(R.id.rv_doctor_detail_time_slot).layoutManager =
            mLayoutManager
        mView.findViewById<RecyclerView>(R.id.rv_doctor_detail_package).setHasFixedSize(true)
        mView.findViewById<RecyclerView>(R.id.rv_doctor_detail_time_slot).setHasFixedSize(true)
        pd = DialogUtils.progressDialogCreate(requireContext())
        // The presenter is created here, so getData in onResume depends on onCreateView having run
        // first.
        mDoctorDetailPresenter = DoctorDetailPresenter(this)
        return mView
    }

    override fun onResume() {
        super.onResume()
        // The data is fetched again on every resume, so coming back to the screen reloads it. Any
        // exception here is swallowed.
        try {
            getData()
        } catch (e: Exception) {
        }
    }

    private fun getData() {
        // An id of 0 (argument missing) skips the network call entirely.
        if (mPremiumDoctorId != 0) {
            mDoctorDetailPresenter.onStartDoctorDetailPresenter(
                requireContext(),
                DoctorDetailRequest(mPremiumDoctorId, mContactType)
            )
        }
    }

    override fun onDoctorDetailResultSuccess(response: DoctorDetailVO) {
        try {
            // A null plan list throws at the non-null assertion. The outer catch then skips every
            // later step, including the time slots, the description and the delegate call.
            if (!response.doctorSubscriptionplan!!.isEmpty()) {
                val adapter = ScriptionPlanAdapter()
                mView.findViewById<RecyclerView>(R.id.rv_doctor_detail_package)
                    .addItemDecoration(
                        DividerItemDecoration(
                            requireContext(),
                            DividerItemDecoration.HORIZONTAL
                        )
                    )
                mView.findViewById<RecyclerView>(R.id.rv_doctor_detail_package).adapter =
                    adapter
                adapter.setData(response.doctorSubscriptionplan)
            }

            // An empty time slot list leaves whatever adapter the list already had.
            if (!response.timeSlot!!.isEmpty()) {
                mTimeSlotAdapter = TimeSlotAdapter(response.timeSlot)
                mView.findViewById<RecyclerView>(R.id.rv_doctor_detail_time_slot).adapter =
                    mTimeSlotAdapter
            }
            if (response.description != null) {
                // Html.fromHtml renders the description's markup into styled text.
                mView.findViewById<AppCompatTextView>(R.id.tv_specialize_information).text =
                    Html.fromHtml(response.description)
            }
            // Only contact type 2 forwards the loaded detail to the delegate. With any other type
            // the data stays in this fragment.
            if (mContactType == 2)
                mDelegate.onUpdateDoctorData(response)

        } catch (e: Exception) {
        }

    }

    override fun onDoctorDetailShareResultSuccess(response: DoctorListShareVO) {

    }

    override fun onDoctorDetailResultFail(message: String) {
        // The callback can arrive after the fragment is detached. Touching childFragmentManager
        // then would throw, so it returns early.
        if (!isAdded) return
        DialogUtils.showErrorDialog("Oops!", message,
            "Retry", childFragmentManager)
    }

    override fun onDoctorDetailShareResultFail(message: String) {

    }

    override fun onShowProgressDialog() {
        try {
            childFragmentManager.isDestroyed
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            // Only a dialog that is currently showing is dismissed.
            if (pd != null && pd!!.isShowing)
                pd!!.dismiss()
        } catch (e: Exception) {
        }
    }


    override fun onStop() {
        super.onStop()
        // Stopping hides any open progress dialog so it does not stay over the next screen.
        onHideProgressDialog()
    }

}
