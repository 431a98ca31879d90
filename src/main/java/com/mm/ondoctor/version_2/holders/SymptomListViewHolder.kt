/*
 * Binds one symptom cell from a SymptomVO, showing its image cropped to a circle and its title.
 * Taps on the cell are forwarded to HealthDelegate.onTapSymptomList. It uses the same view ids as
 * the symptom category cell.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.SymptomVO
import com.mm.ondoctor.version_2.delegates.HealthDelegate

import de.hdodenhof.circleimageview.CircleImageView

class SymptomListViewHolder(itemView: View, val mDelegate: HealthDelegate) : BaseViewHolder<SymptomVO>(itemView) {

    override fun onClick(v: View) {

    }

    override fun setData(data: SymptomVO) {
        // The account drawable shows while loading and replaces the image if loading fails.
        Glide.with(itemView.context)
            .load(data.image)
            .circleCrop()
            .error(R.drawable.ic_account_profile)
            .placeholder(R.drawable.ic_account_profile)
            .into(itemView.findViewById<CircleImageView>(R.id.iv_item_all_health_knowledge))

        itemView.findViewById<AppCompatTextView>(R.id.tv_item_all_health_knowledge).text = data.title

        // The listener is rebound on each bind, so the tap carries this row's current SymptomVO.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mDelegate.onTapSymptomList(data)
            }
        })
    }
}
