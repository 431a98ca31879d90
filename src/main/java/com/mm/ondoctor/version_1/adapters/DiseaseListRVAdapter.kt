/*
 * Creates disease-category rows for a RecyclerView, inflating item_disease and wiring each row to
 * a DiseaseListDelegate through DiseaseListViewHolder. Only holder creation is defined here, and
 * viewType is ignored, so every row uses the same layout.
 */
package com.mm.ondoctor.version_1.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.DiseaseListDelegate
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.holders.DiseaseListViewHolder
import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO

class DiseaseListRVAdapter(val mDelegate: DiseaseListDelegate) : BaseAdapter<DiseaseListRVAdapter, DiseaseCategoryVO>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DiseaseCategoryVO> {
        return DiseaseListViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_disease, parent, false),
            mDelegate
        )
    }
}
