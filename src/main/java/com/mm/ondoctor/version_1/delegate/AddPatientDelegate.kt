/*
 * Receives a new patient's form fields as strings; AddPatientDialog sends an empty id and image.
 */
package com.mm.ondoctor.version_1.delegate

interface AddPatientDelegate {

    fun onTapPatient(
        patientId: String,
        pname: String,
        pdob: String,
        gender: String,
        prelate: String,
        pcity: String,
        image: String
    )
}
