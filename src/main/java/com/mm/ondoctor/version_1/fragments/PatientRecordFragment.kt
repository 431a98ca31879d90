package com.mm.ondoctor.version_1.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.MedicalAdapter
import com.mm.ondoctor.version_1.delegate.AskHomeDelegate
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.PatientMedicineVO

import org.greenrobot.eventbus.EventBus

/**
 * One patient tab. The list comes back as a non-sticky event, so it is asked for (onResume) only
 * while this fragment is registered (onStart to onStop). Each tab asks for its own list and
 * subscribes to its own event.
 */
abstract class PatientRecordFragment : Fragment() {

    lateinit var mDelegate: AskHomeDelegate
    private lateinit var mAdapter: MedicalAdapter
    private lateinit var tvEmpty: AppCompatTextView

    /** Asks the delegate for this tab's list of the patient. */
    abstract fun loadRecords(patientId: Long)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!::mDelegate.isInitialized) {
            (parentFragment as? AskHomeDelegate ?: context as? AskHomeDelegate)?.let { mDelegate = it }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_patient_medical, container, false)
        tvEmpty = view.findViewById(R.id.tv_patient_medical_empty)
        val rv = view.findViewById<RecyclerView>(R.id.rv_patient_medical)
        rv.layoutManager = LinearLayoutManager(requireContext())
        mAdapter = MedicalAdapter(mDelegate)
        rv.adapter = mAdapter
        return view
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        loadRecords(PreferenceUtils.getPatientId().toLong())
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun showRecords(data: List<PatientMedicineVO>) {
        mAdapter.setNewData(data)
        tvEmpty.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
    }
}
