/*
 * Binds one drug-category row. setData loads the category icon and sets its title. A tap on the
 * row passes the bound DrugCategoryVO to HealthDelegate.onTapDrugCategory.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.DrugCategoryVO
import com.mm.ondoctor.version_2.delegates.HealthDelegate

import de.hdodenhof.circleimageview.CircleImageView

class DrugCategoryViewHolder(itemView: View, val mDelegate: HealthDelegate) :
    BaseViewHolder<DrugCategoryVO>(itemView) {

    override fun setData(data: DrugCategoryVO) {

        // Unlike the list rows, the icon loads without circleCrop. The profile drawable stands in
        // while it loads and if it fails.
        Glide.with(itemView.context)
            .load(data.icon)
            .error(R.drawable.ic_account_profile)
            .placeholder(R.drawable.ic_account_profile)
            .into(itemView.findViewById<CircleImageView>(R.id.iv_item_all_health_knowledge))

        itemView.findViewById<AppCompatTextView>(R.id.tv_item_all_health_knowledge).text =
            data.title

        // This listener is replaced on every setData, so a recycled row reports its current
        // category.
        itemView.setOnClickListener {
            mDelegate.onTapDrugCategory(data)
        }

    }

    override fun onClick(v: View?) {

    }
}
