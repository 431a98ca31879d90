/*
 * Builds rows for a symptom list. Each new row is inflated from item_all_health_knowledge and
 * wrapped in a SymptomListViewHolder that receives the shared HealthDelegate, with SymptomVO as
 * the item type.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.SymptomVO
import com.mm.ondoctor.version_2.delegates.HealthDelegate
import com.mm.ondoctor.version_2.holders.SymptomListViewHolder

class SymptomListAdapter(val mDelegate: HealthDelegate) : BaseAdapter<SymptomListViewHolder, SymptomVO>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SymptomVO> {
        // Passing false means the parent only supplies layout params, and the row is not attached
        // to it here.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_all_health_knowledge, parent, false)
        return SymptomListViewHolder(view, mDelegate)
    }
}
