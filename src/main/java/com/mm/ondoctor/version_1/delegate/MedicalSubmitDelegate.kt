/*
 * No-argument callback telling the host that submit was tapped.
 */
package com.mm.ondoctor.version_1.delegate

interface MedicalSubmitDelegate {

    fun onTapSubmit()
}
