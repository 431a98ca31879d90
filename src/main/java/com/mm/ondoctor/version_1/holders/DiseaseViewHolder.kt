/*
 * Binds a disease category into a row: it loads the icon with a circle crop, shows the title, and
 * sends row taps to DiseaseDelegate.goToDiseaseList.
 */
package com.mm.ondoctor.version_1.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.DiseaseDelegate
import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO

import de.hdodenhof.circleimageview.CircleImageView

class DiseaseViewHolder(itemView: View, val mDelegate: DiseaseDelegate) :
    BaseViewHolder<DiseaseCategoryVO>(itemView) {
    override fun setData(data: DiseaseCategoryVO) {


        // If the icon fails to load, R.drawable.logo is shown instead.
        Glide.with(itemView.context).load(data.icon)
            .error(R.drawable.logo)
            .circleCrop()
            .into(itemView.findViewById<CircleImageView>(R.id.iv_disease_photo))

        data.let {
            itemView.findViewById<AppCompatTextView>(R.id.tv_disease_name).text = data.title

        }

        itemView.setOnClickListener {
            mDelegate.goToDiseaseList(data)
        }
    }

    /**
     * Row clicks go through the listener set in setData, so this override does nothing.
     */
    override fun onClick(v: View?) {
    }
}
