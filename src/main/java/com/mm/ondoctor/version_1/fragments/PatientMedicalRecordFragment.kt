/*
 * The medical record tab: PatientRecordFragment calls loadRecords on every resume, and the
 * PatientMedicalRecordEvent posted back is shown through showRecords.
 */
package com.mm.ondoctor.version_1.fragments

import androidx.fragment.app.Fragment

import com.mm.ondoctor.version_1.delegate.AskHomeDelegate
import com.mm.ondoctor.version_1.network.event.PatientMedicalRecordEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PatientMedicalRecordFragment : PatientRecordFragment() {

    companion object {
        fun getNewInstance(delegate: AskHomeDelegate): Fragment {
            val fragment = PatientMedicalRecordFragment()
            // Setting the delegate before attach makes onAttach keep it instead of looking for a
            // parent or activity delegate.
            fragment.mDelegate = delegate
            return fragment
        }
    }

    override fun loadRecords(patientId: Long) = mDelegate.onLoadPatientMedicalRecord(patientId)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PatientMedicalRecordEvent) = showRecords(event.data)
}
