/*
 * Supplies rows for a list of HospitalSpecialityVO items. Each row is inflated from
 * item_private_doctor_v2 and wrapped in a HospitalCategoryViewHolder, so every holder shares the
 * one HospitalCategoryDelegate passed to the adapter.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.HospitalSpecialityVO
import com.mm.ondoctor.version_2.delegates.HospitalCategoryDelegate
import com.mm.ondoctor.version_2.holders.HospitalCategoryViewHolder
import com.mm.ondoctor.version_2.holders.PrivateDoctorViewHolder

class HospitalCategoryAdapter(val mDelegate: HospitalCategoryDelegate) : BaseAdapter<PrivateDoctorViewHolder,HospitalSpecialityVO>() {
    /**
     * viewType is ignored, so every row uses the same layout. attachToRoot false gives the row the
     * parent's layout params but returns it unattached.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HospitalSpecialityVO> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_private_doctor_v2, parent,
                false)
        return HospitalCategoryViewHolder(view, mDelegate)
    }
}
