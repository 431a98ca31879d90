/*
 * Carries a read-only list of DoctorVO entries as one event payload.
 */
package com.mm.ondoctor.version_1.network.events

import com.mm.ondoctor.version_1.vos.DoctorVO

class DoctorListEvent(val doctors: List<DoctorVO>)
