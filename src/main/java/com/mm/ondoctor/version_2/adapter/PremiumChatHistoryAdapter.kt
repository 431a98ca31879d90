/*
 * Creates history rows for PremiumSubscriptionVO items from item_p_chat_history. The adapter's
 * private PremiumChatHistoryDelegate is passed to each PremiumChatHistoryViewHolder.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.PremiumSubscriptionVO
import com.mm.ondoctor.version_2.delegates.PremiumChatHistoryDelegate
import com.mm.ondoctor.version_2.holders.PremiumChatHistoryViewHolder

class PremiumChatHistoryAdapter(private val mDelegate: PremiumChatHistoryDelegate) : BaseAdapter<PremiumChatHistoryViewHolder,PremiumSubscriptionVO>() {
    /**
     * One layout serves every viewType. attachToRoot false leaves the inflated row for the list to
     * attach.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PremiumSubscriptionVO> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_p_chat_history, parent,
                false)

        return PremiumChatHistoryViewHolder(view,mDelegate)
    }
}
