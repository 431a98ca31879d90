/*
 * Callback PatientListAdapter calls with the patient whose row was marked.
 */
package com.mm.ondoctor.version_1.delegate

import com.mm.ondoctor.version_1.vos.PatientListVO

interface PatientChangeInformation {

    fun onTapPatientInfo(data: PatientListVO)
}
