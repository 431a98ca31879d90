/*
 * Fills four text views of a point usage row from a SubscriptionHistoryVO; the row has no delegate
 * and sets no click listener.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.SubscriptionHistoryVO

/**
 * One point spending: the plan it paid for, the points spent, when, and until when the plan runs.
 */
class PointUsageHistoryViewHolder(itemView: View) : BaseViewHolder<SubscriptionHistoryVO>(itemView) {

    /**
     * Each field is written on every bind and a null one becomes an empty string, so a recycled
     * row clears its text rather than keeping the previous item's.
     */
    override fun setData(data: SubscriptionHistoryVO) {
        itemView.findViewById<AppCompatTextView>(R.id.tv_point_usage_history_plan).text = data.planName ?: ""
        itemView.findViewById<AppCompatTextView>(R.id.tv_point_usage_history_point).text = data.pointText ?: ""
        itemView.findViewById<AppCompatTextView>(R.id.tv_point_usage_history_date).text = data.createdTime ?: ""
        itemView.findViewById<AppCompatTextView>(R.id.tv_point_usage_history_expire).text = data.expireTime ?: ""
    }

    override fun onClick(v: View?) {

    }
}
