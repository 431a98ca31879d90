/*
 * Creates list rows for point purchase history entries by inflating item_point_purchase_history.
 * Each PointPurchaseHistoryViewHolder receives the adapter's single delegate.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.PointPurchaseHistoryVO
import com.mm.ondoctor.version_2.delegates.PointPurchaseHistoryDelegate
import com.mm.ondoctor.version_2.holders.PointPurchaseHistoryViewHolder

class PointPurchaseHistoryAdapter(val mDelegate: PointPurchaseHistoryDelegate) : BaseAdapter<PointPurchaseHistoryViewHolder,PointPurchaseHistoryVO>() {
    /**
     * The layout is inflated against the parent with attachToRoot false, so it takes the parent's
     * layout params but is returned unattached. viewType plays no part.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PointPurchaseHistoryVO> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_point_purchase_history, parent,
                false)
        return PointPurchaseHistoryViewHolder(view, mDelegate)
    }
}
