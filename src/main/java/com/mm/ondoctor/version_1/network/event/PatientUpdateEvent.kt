package com.mm.ondoctor.version_1.network.event

import com.mm.ondoctor.version_1.vos.PatientVO

/**
 * Holds one PatientVO, readable only through getData, as an event payload.
 */
class PatientUpdateEvent(private val data: PatientVO) {
    fun getData(): PatientVO = data
}
