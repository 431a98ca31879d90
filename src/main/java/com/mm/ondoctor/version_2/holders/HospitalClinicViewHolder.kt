/*
 * Binds one HospitalClinicVO: Glide loads hospitalImage into the row image, the name goes into its
 * text view, and a tap anywhere on the row hands the item to HospitalClinicDelegate.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.HospitalClinicVO
import com.mm.ondoctor.version_2.delegates.HospitalClinicDelegate

class HospitalClinicViewHolder(itemView: View, val mDelegate: HospitalClinicDelegate) :
    BaseViewHolder<HospitalClinicVO>(itemView) {

    override fun setData(data: HospitalClinicVO) {
        // The logo drawable fills the image while loading and stays if the load fails.
        Glide.with(itemView.context)
            .load(data.hospitalImage)
            .error(R.drawable.logo)
            .placeholder(R.drawable.logo)
            .into(itemView.findViewById<AppCompatImageView>(R.id.iv_item_hospital_clinic))

        itemView.findViewById<AppCompatTextView>(R.id.tv_item_hospital_clinic_name).text = data.name

        // This replaces any earlier listener on the row, so the closure holds the item of the
        // latest bind.
        itemView.setOnClickListener {
            mDelegate.onTapHospitalClinic(data)
        }
    }

    override fun onClick(v: View?) {

    }
}
