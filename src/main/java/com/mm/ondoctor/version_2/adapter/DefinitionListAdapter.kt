/*
 * Supplies DefinitionVO rows through the shared BaseAdapter, overriding only view creation.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.DefinitionVO
import com.mm.ondoctor.version_2.delegates.HealthDelegate
import com.mm.ondoctor.version_2.holders.DefinitionListViewHolder

class DefinitionListAdapter(val mDelegate: HealthDelegate) : BaseAdapter<DefinitionListViewHolder, DefinitionVO>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DefinitionVO>
    {
        // The item_all_health_knowledge layout is inflated without attaching to the parent so the
        // RecyclerView can add it; DefinitionListViewHolder receives the HealthDelegate.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_all_health_knowledge, parent, false)
        return DefinitionListViewHolder(view,mDelegate)
    }
}
