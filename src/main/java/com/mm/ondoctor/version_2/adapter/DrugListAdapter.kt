/*
 * Supplies DrugVO rows through the shared BaseAdapter, overriding only view creation.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.DrugVO
import com.mm.ondoctor.version_2.delegates.HealthDelegate
import com.mm.ondoctor.version_2.holders.DrugListViewHolder

class DrugListAdapter(val mDelegate: HealthDelegate) : BaseAdapter<DrugListViewHolder, DrugVO>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DrugVO>
    {
        // The item_all_health_knowledge layout is inflated unattached so the RecyclerView adds it;
        // DrugListViewHolder receives the HealthDelegate.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_all_health_knowledge, parent, false)
        return DrugListViewHolder(view,mDelegate)
    }
}
