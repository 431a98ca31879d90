/*
 * Builds rows for a symptom-category list. Each new row is inflated from item_all_health_knowledge
 * and wrapped in a SymptomCategoryViewHolder that is given this adapter's HealthDelegate.
 * SymptomCategoryVO is the item type passed to the inherited BaseAdapter.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.SymptomCategoryVO
import com.mm.ondoctor.version_2.delegates.HealthDelegate
import com.mm.ondoctor.version_2.holders.SymptomCategoryViewHolder

class SymptomCategoryAdapter(val mDelegate: HealthDelegate) : BaseAdapter<SymptomCategoryViewHolder, SymptomCategoryVO>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SymptomCategoryVO> {
        // viewType is ignored, so every row gets the same layout and holder type.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_all_health_knowledge, parent, false)
        return SymptomCategoryViewHolder(view, mDelegate)
    }
}
