/*
 * Creates patient-medicine rows by inflating item_ask into a MedicalViewHolder with an
 * AskHomeDelegate and the current health-care flag. The flag is copied into each holder when the
 * holder is created.
 */
package com.mm.ondoctor.version_1.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.AskHomeDelegate
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.holders.MedicalViewHolder
import com.mm.ondoctor.version_1.vos.PatientMedicineVO

class MedicalAdapter(val mDelegate: AskHomeDelegate) : BaseAdapter<MedicalViewHolder, PatientMedicineVO>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PatientMedicineVO> {
        return MedicalViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ask, parent, false),
            mDelegate,
            isHealthCareShow
        )
    }

    var isHealthCareShow = false

    /**
     * Sets the flag without redrawing; holders that already exist keep the value they were created
     * with.
     */
    fun setHealthCareDataShowHide(isShow: Boolean) {
        this.isHealthCareShow = isShow
    }
}
