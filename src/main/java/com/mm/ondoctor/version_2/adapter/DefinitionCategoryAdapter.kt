/*
 * Supplies DefinitionCategoryVO rows through the shared BaseAdapter, overriding only view
 * creation.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.DefinitionCategoryVO
import com.mm.ondoctor.version_2.delegates.HealthDelegate
import com.mm.ondoctor.version_2.holders.DefinitionCategoryViewHolder

class DefinitionCategoryAdapter(val mDelegate: HealthDelegate) : BaseAdapter<DefinitionCategoryViewHolder, DefinitionCategoryVO>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DefinitionCategoryVO>
    {
        // The item_all_health_knowledge layout is inflated with attachToRoot false so the
        // RecyclerView attaches the row itself; the holder gets the HealthDelegate for item
        // events.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_all_health_knowledge, parent, false)
        return DefinitionCategoryViewHolder(view,mDelegate)
    }
}
