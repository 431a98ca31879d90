/*
 * Builds list rows for HospitalClinicVO items from the item_hospital_and_clinic layout. Each
 * HospitalClinicViewHolder receives the single delegate passed to the adapter.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.HospitalClinicVO
import com.mm.ondoctor.version_2.delegates.HospitalClinicDelegate
import com.mm.ondoctor.version_2.holders.HospitalClinicViewHolder

class HospitalClinicAdapter(val delegate: HospitalClinicDelegate) : BaseAdapter<HospitalClinicViewHolder,HospitalClinicVO>() {
    /**
     * Every viewType gets the same layout. attachToRoot false returns the row unattached, sized by
     * the parent's layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HospitalClinicVO> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hospital_and_clinic, parent,
                false)
        return HospitalClinicViewHolder(view, delegate)
    }
}
