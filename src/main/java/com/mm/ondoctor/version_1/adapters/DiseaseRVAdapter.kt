/*
 * Creates disease-category rows from the same item_disease layout that DiseaseListRVAdapter uses,
 * but through DiseaseViewHolder and a DiseaseDelegate instead. Only holder creation is defined
 * here, and viewType is ignored, so all rows share one layout.
 */
package com.mm.ondoctor.version_1.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.DiseaseDelegate
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.holders.DiseaseViewHolder
import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO

class DiseaseRVAdapter(val mDelegate: DiseaseDelegate) : BaseAdapter<DiseaseRVAdapter, DiseaseCategoryVO>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DiseaseCategoryVO> {
        return DiseaseViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_disease, parent, false),
            mDelegate
        )
    }
}
