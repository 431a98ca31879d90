/*
 * Binds one disease category into a row. The icon loads through Glide, cropped to a circle, with
 * the logo drawable shown on error, and the title fills the name view.
 */
package com.mm.ondoctor.version_1.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.DiseaseListDelegate
import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO

import de.hdodenhof.circleimageview.CircleImageView

class DiseaseListViewHolder(itemView: View, val mDelegate: DiseaseListDelegate) :
    BaseViewHolder<DiseaseCategoryVO>(itemView) {

    override fun setData(data: DiseaseCategoryVO) {
        Glide.with(itemView.context).load(data.icon)
            .error(R.drawable.logo)
            .circleCrop()
            .into(itemView.findViewById<CircleImageView>(R.id.iv_disease_photo))

        itemView.findViewById<AppCompatTextView>(R.id.tv_disease_name).text = data.title

        // The listener is set again on each bind, so a recycled row always reports the category
        // bound last to goToDiseaseDetail.
        itemView.setOnClickListener {
            mDelegate.goToDiseaseDetail(data)
        }
    }

    override fun onClick(v: View?) {
    }
}
