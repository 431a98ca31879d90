/*
 * Shows the diseases of one category in a vertical list and loads them as soon as the view is
 * built. onAttach takes the host as both Context and DiseaseListDelegate, and onCreateView then
 * uses both to build the progress dialog, the presenter and the list adapter. Through the
 * DiseaseListResultView callbacks the presenter passes results to the adapter, reports failures in
 * a retry dialog and shows or hides the progress dialog.
 */
package com.mm.ondoctor.version_1.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.DiseaseListRVAdapter
import com.mm.ondoctor.version_1.delegate.DiseaseListDelegate
import com.mm.ondoctor.version_1.mvp.model.BaseModel
import com.mm.ondoctor.version_1.mvp.presenter.DiseaseListPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.DiseaseListRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO

class DiseaseListFragment : Fragment(), ViewInterface.DiseaseListResultView {

    lateinit var mDelegate: DiseaseListDelegate
    lateinit var mPresenter: DiseaseListPresenter
    private var pd: AlertDialog? = null
    lateinit var mContext: Context
    private lateinit var mDiseaseAdapter: DiseaseListRVAdapter
    /**
     * getInt falls back to mCategoryID when arguments are null or lack the key, so
     * getNewInstance(5, "Heart") gives 5 from either source.
     */
    private val categoryId by lazy { arguments?.getInt(ARG_CATEGORY_ID, mCategoryID) ?: mCategoryID }
    private val title by lazy { arguments?.getString(ARG_TITLE) ?: mTitle }

    companion object {
        // Category and title of the latest getNewInstance call, the fallback for the arguments
        var mCategoryID = -1
        var mTitle = ""
        private const val ARG_CATEGORY_ID = "category_id"
        private const val ARG_TITLE = "title"
        /**
         * Category and title are also put in the fragment's arguments, which each instance reads
         * first; the shared values are the fallback.
         */
        fun getNewInstance(categoryID: Int, title: String? = ""): DiseaseListFragment {
            mCategoryID = categoryID
            // A caller that passes null explicitly gets a NullPointerException here, because only
            // an omitted argument takes the empty-string default.
            mTitle = title!!
            return DiseaseListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_CATEGORY_ID, categoryID)
                    putString(ARG_TITLE, title)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_disease_list, container, false)
        // The dialog is created before the presenter exists, so it is ready before the load in
        // onLoading can ask for it.
        pd = DialogUtils.progressDialogCreate(mContext)
        mPresenter = DiseaseListPresenter(this@DiseaseListFragment)
        val tvTitle = view.findViewById<AppCompatTextView>(R.id.tv_disease)
        tvTitle.text = title

        val rv = view.findViewById<RecyclerView>(R.id.rv_disease)
        // The layout manager must be set before the list can show rows; this throws if the
        // fragment is no longer attached to an activity.
        rv.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        mDiseaseAdapter = DiseaseListRVAdapter(mDelegate)
        view.findViewById<RecyclerView>(R.id.rv_disease).adapter = mDiseaseAdapter
        // The load starts on every view creation, so the list is requested again whenever the view
        // is rebuilt.
        onLoading()
        return view
    }

    private fun onLoading() {
        // Each request carries the customer and session ids read from PreferenceUtils when it is
        // made.
        val baseModel = BaseModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId())
        val searchRequest = DiseaseListRequest(1, categoryId)
        mPresenter.onStartDiseaseListPresenter(mContext, baseModel, searchRequest)
    }

    /**
     * The host must implement DiseaseListDelegate, or the first cast throws. onAttach runs before
     * onCreateView, so both fields are set when the view is built.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mDelegate = context as DiseaseListDelegate
        mContext = context
    }

    override fun onDiseaseListResultSuccess(response: List<DiseaseCategoryVO>) {
        mDiseaseAdapter.setNewData(response)
    }

    override fun onDiseaseListResultFail(message: String) {
        val fm = childFragmentManager
        // A failure reported after the child fragment manager is destroyed shows no dialog.
        if (!fm.isDestroyed) DialogUtils.showErrorDialog(
            "Oops!",
            message,
            "Retry",
            fm
        )
    }

    override fun onShowProgressDialog() {
        // Any exception thrown while showing the dialog is caught and dropped, so a late callback
        // does nothing.
        try {
            val fm = childFragmentManager
            if (!fm.isDestroyed && pd != null) {
                // The isShowing check stops a second show when loads overlap.
                if (!pd!!.isShowing) pd!!.show()
            }
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            val fm = childFragmentManager
            // Dismissal uses the same guards as showing, and it only runs while the dialog is
            // visible.
            if (!fm.isDestroyed && pd != null) if (pd!!.isShowing) pd!!.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        // Hiding on stop closes a dialog that a load left open before the fragment went off
        // screen.
        onHideProgressDialog()
    }
}
