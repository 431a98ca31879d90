/*
 * Binds a SpecialityVO into an image and a name, and reports taps to PrivateDoctorDelegate
 * together with the type string fixed at construction.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.SpecialityVO
import com.mm.ondoctor.version_2.delegates.PrivateDoctorDelegate

/**
 * type comes from the constructor, not the item, and is returned unchanged with each tap.
 */
class PrivateDoctorViewHolder(itemView: View, val mDelegate: PrivateDoctorDelegate, val type: String) :
    BaseViewHolder<SpecialityVO>(itemView) {

    override fun setData(data: SpecialityVO) {
        // ic_account_profile covers both the loading time and a failed load of data.image.
        Glide.with(itemView.context)
            .load(data.image)
            .error(R.drawable.ic_account_profile)
            .placeholder(R.drawable.ic_account_profile)
            .into(itemView.findViewById<AppCompatImageView>(R.id.iv_item_private_doctor))

        itemView.findViewById<AppCompatTextView>(R.id.tv_item_private_doctor).text = data.name

        itemView.setOnClickListener {
            mDelegate.onTapDoctorCategory(data, type)
        }
    }

    override fun onClick(v: View?) {

    }
}
