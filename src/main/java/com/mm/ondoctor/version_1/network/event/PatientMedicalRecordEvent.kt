/*
 * Carries a read-only list of PatientMedicineVO entries as one event payload.
 */
package com.mm.ondoctor.version_1.network.event

import com.mm.ondoctor.version_1.vos.PatientMedicineVO

class PatientMedicalRecordEvent(val data: List<PatientMedicineVO>)
