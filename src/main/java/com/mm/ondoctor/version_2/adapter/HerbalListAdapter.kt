/*
 * Supplies HerbalVO rows through the shared BaseAdapter, overriding only view creation.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.HerbalVO
import com.mm.ondoctor.version_2.delegates.HealthDelegate
import com.mm.ondoctor.version_2.holders.HerbalListViewHolder

class HerbalListAdapter(val mDelegate: HealthDelegate) : BaseAdapter<HerbalListViewHolder, HerbalVO>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HerbalVO>
    {
        // The item_all_health_knowledge layout is inflated unattached so the RecyclerView adds it;
        // HerbalListViewHolder receives the HealthDelegate.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_all_health_knowledge, parent, false)
        return HerbalListViewHolder(view,mDelegate)
    }
}
