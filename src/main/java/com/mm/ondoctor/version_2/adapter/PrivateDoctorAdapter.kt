/*
 * Inflates speciality cards and gives each PrivateDoctorViewHolder the delegate and the type
 * string, so every holder carries the same type.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.SpecialityVO
import com.mm.ondoctor.version_2.delegates.PrivateDoctorDelegate
import com.mm.ondoctor.version_2.holders.PrivateDoctorViewHolder

/**
 * Speciality cards of the doctor tab; type "1" (chat) or "2" (video) is handed back with each tap.
 */
class PrivateDoctorAdapter(private val mDelegate: PrivateDoctorDelegate, private val type: String) :
    BaseAdapter<PrivateDoctorViewHolder, SpecialityVO>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SpecialityVO> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_private_doctor_v2, parent,
                false)
        // One adapter instance serves a single type, so showing the other type takes a second
        // adapter.
        return PrivateDoctorViewHolder(view, mDelegate, type)
    }
}
