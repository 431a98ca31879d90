package com.mm.ondoctor.version_1.delegate;

/**
 * Java so that MedicalViewHolder can pass a nullable description to implementers declaring String.
 */
public interface AskHomeDelegate {

    void onTapDetail(String desc);

    void onLoadPatientDrugAllergy(long patientId);

    void onLoadPatientMedicalRecord(long patientId);

    void onLoadPatientInstruction(long patientId);

    void onLoadPatientMedicine(long patientId);
}
