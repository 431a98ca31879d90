/*
 * Shows the questions asked by one patient. onCreateView reads the patient from the arguments,
 * sets up the list and starts QuestionListPresenter. The presenter answers through the
 * ViewInterface callbacks, which fill the adapter, show an error dialog or show and hide the
 * progress dialog.
 */
package com.mm.ondoctor.version_1.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.QuestionListRVAdapter
import com.mm.ondoctor.version_1.delegate.QuestionListDelegate
import com.mm.ondoctor.version_1.mvp.presenter.QuestionListPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.QuestionListRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.vos.PatientListHistoryVO
import com.mm.ondoctor.version_1.vos.QuestionListVO

/**
 * Question history of one patient. The host puts the patient list as PatientListHistoryVO JSON
 * under "list" and the selected index under "position" into the arguments.
 */
class QuestionListFragment : Fragment(), ViewInterface.QuestionListResultView, QuestionListDelegate {

    private lateinit var mPresenter: QuestionListPresenter
    private lateinit var mAdapter: QuestionListRVAdapter
    private lateinit var tvEmpty: AppCompatTextView
    private var pd: AlertDialog? = null

    companion object {
        fun getNewInstance(): Fragment = QuestionListFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_question_list, container, false)
        // The progress dialog is built once here and only shown or dismissed by the presenter
        // callbacks; onStop dismisses it so it does not stay up after the screen stops.
        pd = DialogUtils.progressDialogCreate(requireContext())
        mPresenter = QuestionListPresenter(this)

        // Both argument keys are required: a missing or malformed "list" or an out-of-range
        // "position" throws here, before any view is returned.
        val patients = Gson().fromJson(requireArguments().getString("list"), PatientListHistoryVO::class.java).data
        val patient = patients[requireArguments().getInt("position")]
        view.findViewById<AppCompatTextView>(R.id.tv_question_patient_name).text = patient.name
        tvEmpty = view.findViewById(R.id.tv_question_empty)

        val rv = view.findViewById<RecyclerView>(R.id.rv_question_list)
        rv.layoutManager = LinearLayoutManager(requireContext())
        mAdapter = QuestionListRVAdapter(this)
        rv.adapter = mAdapter

        // The selected patient must have a patientId, since !! throws on null.
        mPresenter.onStartQuestionListPresenter(requireContext(), QuestionListRequest(patient.patientId!!, 1))
        return view
    }

    override fun onQuestionListResultSuccess(response: MutableList<QuestionListVO>) {
        mAdapter.setNewData(response)
        tvEmpty.visibility = if (response.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onQuestionListResultFail(message: String) {
        // The result can arrive after the fragment is detached or its child manager destroyed; in
        // that case the error dialog is skipped rather than committed to a dead manager.
        if (isAdded && !childFragmentManager.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", childFragmentManager)
        }
    }

    override fun onShowProgressDialog() {
        // Exceptions from show or dismiss are caught and ignored, so a callback arriving while the
        // window is gone does not end the screen.
        try {
            pd?.let { if (!it.isShowing) it.show() }
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            pd?.let { if (it.isShowing) it.dismiss() }
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        onHideProgressDialog()
    }
}
