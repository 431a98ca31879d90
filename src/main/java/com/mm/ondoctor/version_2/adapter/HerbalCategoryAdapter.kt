/*
 * Supplies HerbalCategoryVO rows through the shared BaseAdapter, overriding only view creation.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.HerbalCategoryVO
import com.mm.ondoctor.version_2.delegates.HealthDelegate
import com.mm.ondoctor.version_2.holders.HerbalCategoryViewHolder

class HerbalCategoryAdapter(val mDelegate: HealthDelegate) : BaseAdapter<HerbalCategoryViewHolder, HerbalCategoryVO>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HerbalCategoryVO>
    {
        // The item_all_health_knowledge layout is inflated unattached so the RecyclerView adds it;
        // HerbalCategoryViewHolder receives the HealthDelegate for item events.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_all_health_knowledge, parent, false)
        return HerbalCategoryViewHolder(view,mDelegate)
    }
}
