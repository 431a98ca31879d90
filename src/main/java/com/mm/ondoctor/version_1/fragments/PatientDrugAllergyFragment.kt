/*
 * The drug allergy tab: PatientRecordFragment calls loadRecords on every resume, and the
 * PatientDrugAllergyEvent posted back is shown through showRecords.
 */
package com.mm.ondoctor.version_1.fragments

import androidx.fragment.app.Fragment

import com.mm.ondoctor.version_1.delegate.AskHomeDelegate
import com.mm.ondoctor.version_1.network.event.PatientDrugAllergyEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PatientDrugAllergyFragment : PatientRecordFragment() {

    companion object {
        fun getNewInstance(delegate: AskHomeDelegate): Fragment {
            val fragment = PatientDrugAllergyFragment()
            // Setting the delegate before attach makes onAttach keep it instead of looking for a
            // parent or activity delegate.
            fragment.mDelegate = delegate
            return fragment
        }
    }

    override fun loadRecords(patientId: Long) = mDelegate.onLoadPatientDrugAllergy(patientId)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PatientDrugAllergyEvent) = showRecords(event.data)
}
