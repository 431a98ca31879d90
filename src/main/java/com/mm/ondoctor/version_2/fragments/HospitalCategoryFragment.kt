/*
 * Shows a two-column grid of one hospital's specialities and opens the doctor list for the
 * speciality the user taps. When the view is created, initLayout builds the progress dialog and
 * the presenter. It also builds a VersionModel from the stored customer and session ids and the
 * global constants. It then asks the presenter for the specialities of hospitalId and attaches the
 * adapter to the RecyclerView. The presenter answers through the ViewInterface callbacks: it shows
 * or hides progress, fills the adapter, or shows an error dialog. Taps come back from the adapter
 * through the HospitalCategoryDelegate method.
 */
package com.mm.ondoctor.version_2.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.HospitalRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.activities.DoctorListActivity
import com.mm.ondoctor.version_2.activities.HospitalDetailActivity
import com.mm.ondoctor.version_2.adapter.HospitalCategoryAdapter
import com.mm.ondoctor.version_2.dataVO.HospitalSpecialityVO
import com.mm.ondoctor.version_2.delegates.HospitalCategoryDelegate
import com.mm.ondoctor.version_2.mvp.presenter.HospitalSpecialityPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class HospitalCategoryFragment : Fragment(), HospitalCategoryDelegate,
    ViewInterface.HospitalSpecialityListResultView {

    private lateinit var mHospitalSpecialityPresenter: HospitalSpecialityPresenter
    private lateinit var mHospitalCategoryAdapter: HospitalCategoryAdapter
    private lateinit var mActivity: HospitalDetailActivity

    private var pd: AlertDialog? = null

    private lateinit var mView: View
    /**
     * Read lazily on first use. The value comes from this instance's arguments; the companion
     * value is used only when the key or the bundle is missing. For example, after newInstance(7,
     * "A") and then newInstance(9, "B"), the first fragment still uses 7 while the companion holds
     * 9.
     */
    private val hospitalId by lazy { arguments?.getInt(ARG_HOSPITAL_ID, mHospitalId) ?: mHospitalId }
    private val hospitalName by lazy { arguments?.getString(ARG_HOSPITAL_NAME) ?: mHospitalName }

    companion object {
        // Shared hospital selection, set by newInstance before the fragment is shown
        var mHospitalId: Int = 0
        var mHospitalName: String = ""
        private const val ARG_HOSPITAL_ID = "hospital_id"
        private const val ARG_HOSPITAL_NAME = "hospital_name"

        /**
         * The id and name are also put in the fragment's arguments, which each instance reads
         * first; the companion values are the fallback.
         */
        fun newInstance(hospitalId: Int, hospitalName: String): Fragment {
            // The companion fields are shared by every instance, so each call overwrites the
            // fallback used by all fragments created earlier.
            this.mHospitalId = hospitalId
            this.mHospitalName = hospitalName
            return HospitalCategoryFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_HOSPITAL_ID, hospitalId)
                    putString(ARG_HOSPITAL_NAME, hospitalName)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a HospitalDetailActivity, or this cast throws ClassCastException;
        // initLayout and onTapHospitalCategory both rely on mActivity.
        mActivity = context as HospitalDetailActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_hospital_category, container, false)
        // onAttach has already run by this point, so mActivity is set when initLayout passes it to
        // the presenter.
        initLayout()
        return mView
    }

    fun initLayout() {
        val context = mView.context
        pd = DialogUtils.progressDialogCreate(context)
        mHospitalSpecialityPresenter = HospitalSpecialityPresenter(this)
        val customerId = PreferenceUtils.getCustomerId()
        val sessionId = PreferenceUtils.getSessionId()
        val countryId = Constants.currentVersion
        val lang = Constants.languageCode
        val versionModel =
            VersionModel(customerId, sessionId, countryId, 1, lang)
        // The request uses the hospital id from the arguments set by newInstance.
        mHospitalSpecialityPresenter.onStartHospitalSpecialityPresenter(
            mActivity,
            versionModel,
            HospitalRequest(hospitalId)
        )
        mHospitalCategoryAdapter = HospitalCategoryAdapter(this)
        val context1 = mView.context
        val gridLayoutManager = GridLayoutManager(context1, 2)
        mView.findViewById<RecyclerView>(R.id.rv_category_list).layoutManager =
            gridLayoutManager
        // The same RecyclerView is looked up three times; each lookup returns the view with id
        // rv_category_list inside mView.
        mView.findViewById<RecyclerView>(R.id.rv_category_list).setHasFixedSize(true)
        mView.findViewById<RecyclerView>(R.id.rv_category_list).adapter =
            mHospitalCategoryAdapter
    }

    override fun onHospitalSpecialityListResultSuccess(response: List<HospitalSpecialityVO>) {
        // Both branches replace the adapter's data, so an empty response clears any specialities
        // that were shown before.
        if (response.size > 0) {
            mHospitalCategoryAdapter.setNewData(response)
        } else {
            mHospitalCategoryAdapter.setNewData(ArrayList())
        }
    }

    override fun onHospitalSpecialityListResultFail(message: String) {
        try {
            // The error dialog is hosted by the child fragment manager, so it is skipped once that
            // manager is destroyed; any exception while showing it is ignored.
            if (!childFragmentManager.isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message, "Retry", childFragmentManager)
            }
        } catch (e: Exception) {

        }
    }

    override fun onShowProgressDialog() {
        try {

            if (!childFragmentManager.isDestroyed) {
                // The isShowing check keeps repeated show requests from calling show on a dialog
                // that is already open.
                if (pd != null && !pd!!.isShowing) pd!!.show()
            }
        } catch (e: Exception) {

        }
    }

    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) pd!!.dismiss()
        } catch (e: Exception) {

        }
    }

    override fun onTapHospitalCategory(data: HospitalSpecialityVO) {
        // The hospital id and name are passed to the doctor list along with the tapped
        // speciality.
        startActivity(DoctorListActivity.newInstance(mActivity, hospitalId, hospitalName, data))
    }
}
