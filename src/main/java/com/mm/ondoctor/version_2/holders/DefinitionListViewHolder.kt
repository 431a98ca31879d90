/*
 * Binds one health-knowledge definition row. setData loads the item's image into the circular view
 * and sets its title. A tap on the row passes the bound DefinitionVO to HealthDelegate.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.DefinitionVO
import com.mm.ondoctor.version_2.delegates.HealthDelegate

import de.hdodenhof.circleimageview.CircleImageView

class DefinitionListViewHolder(itemView: View, val mDelegate: HealthDelegate) :
    BaseViewHolder<DefinitionVO>(itemView) {

    override fun setData(data: DefinitionVO) {

        // The profile icon shows while the image loads and again if loading fails. circleCrop also
        // crops the bitmap itself.
        Glide.with(itemView.context)
            .load(data.image)
            .circleCrop()
            .error(R.drawable.ic_account_profile)
            .placeholder(R.drawable.ic_account_profile)
            .into(itemView.findViewById<CircleImageView>(R.id.iv_item_all_health_knowledge))

        itemView.findViewById<AppCompatTextView>(R.id.tv_item_all_health_knowledge).text =
            data.title

        // This listener is set on every bind, so a recycled row reports the definition it now
        // shows.
        itemView.setOnClickListener {
            mDelegate.onTapDefinitionList(data)
        }

    }

    override fun onClick(v: View?) {

    }
}
