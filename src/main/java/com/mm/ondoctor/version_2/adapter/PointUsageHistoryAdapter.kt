/*
 * Only builds the rows: each inflated usage-history view is wrapped in a
 * PointUsageHistoryViewHolder, which binds a SubscriptionHistoryVO.
 */
package com.mm.ondoctor.version_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.SubscriptionHistoryVO
import com.mm.ondoctor.version_2.holders.PointUsageHistoryViewHolder

/**
 * Rows of point spendings; setNewData (from BaseAdapter) replaces them.
 */
class PointUsageHistoryAdapter(val context: Context) : BaseAdapter<PointUsageHistoryViewHolder, SubscriptionHistoryVO>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SubscriptionHistoryVO> {
        // Rows are inflated against the parent without attaching them, because the RecyclerView
        // adds them itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_point_usage_history, parent,
                false)
        return PointUsageHistoryViewHolder(view)
    }
}
