/*
 * Binds one symptom category cell: the category icon goes into a circular image and the title into
 * the text view. Taps on the whole cell are forwarded to HealthDelegate.onTapSymptomCategory.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.SymptomCategoryVO
import com.mm.ondoctor.version_2.delegates.HealthDelegate

import de.hdodenhof.circleimageview.CircleImageView

class SymptomCategoryViewHolder(itemView: View, val mDelegate: HealthDelegate) :
    BaseViewHolder<SymptomCategoryVO>(itemView) {

    override fun onClick(v: View) {

    }

    override fun setData(data: SymptomCategoryVO) {
        // The same account drawable serves as the placeholder while loading and as the fallback on
        // error.
        Glide.with(itemView.context)
            .load(data.icon)
            .error(R.drawable.ic_account_profile)
            .placeholder(R.drawable.ic_account_profile)
            .into(itemView.findViewById<CircleImageView>(R.id.iv_item_all_health_knowledge))

        itemView.findViewById<AppCompatTextView>(R.id.tv_item_all_health_knowledge).text = data.title

        // The listener is replaced on every bind, so a recycled cell reports the category it now
        // shows, not an earlier one.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mDelegate.onTapSymptomCategory(data)
            }
        })
    }
}
