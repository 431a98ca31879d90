/*
 * Binds one DefinitionCategoryVO row: Glide loads its icon into the round image, its title goes
 * into the text view, and a tap hands the same item to HealthDelegate. The item is not stored in
 * mData; the click listener's closure holds it.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.DefinitionCategoryVO
import com.mm.ondoctor.version_2.delegates.HealthDelegate

import de.hdodenhof.circleimageview.CircleImageView

class DefinitionCategoryViewHolder(itemView: View, val mDelegate: HealthDelegate) :
    BaseViewHolder<DefinitionCategoryVO>(itemView) {

    override fun setData(data: DefinitionCategoryVO) {

        // ic_account_profile is shown while the icon loads and stays if the load fails.
        Glide.with(itemView.context)
            .load(data.icon)
            .error(R.drawable.ic_account_profile)
            .placeholder(R.drawable.ic_account_profile)
            .into(itemView.findViewById<CircleImageView>(R.id.iv_item_all_health_knowledge))

        itemView.findViewById<AppCompatTextView>(R.id.tv_item_all_health_knowledge).text =
            data.title

        itemView.setOnClickListener {
            mDelegate.onTapDefinitionCategory(data)
        }

    }

    override fun onClick(v: View?) {

    }
}
