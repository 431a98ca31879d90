/*
 * Binds a PremiumSubscriptionVO into a channel label and two buttons. Each button reports the
 * bound subscription to PremiumChatHistoryDelegate through a different callback.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.PremiumSubscriptionVO
import com.mm.ondoctor.version_2.delegates.PremiumChatHistoryDelegate

/**
 * One premium subscription: its doctor's chat channel, a button to open the chat and one to renew
 * the plan.
 */
class PremiumChatHistoryViewHolder(itemView: View, val mDelegate: PremiumChatHistoryDelegate) :
    BaseViewHolder<PremiumSubscriptionVO>(itemView) {

    override fun setData(data: PremiumSubscriptionVO) {
        // The channel text comes from the str_p_chat_history_channel format resource, with
        // channelId passed as its format argument.
        itemView.findViewById<AppCompatTextView>(R.id.tv_p_chat_history_channel).text =
            itemView.context.getString(R.string.str_p_chat_history_channel, data.channelId)

        // The chat button calls onTapPremiumChat and the plan button calls onTapChatPlan. Both
        // lambdas capture this bind's data and replace the previous bind's listeners.
        itemView.findViewById<MaterialButton>(R.id.btn_p_chat_history_chat).setOnClickListener {
            mDelegate.onTapPremiumChat(data)
        }
        itemView.findViewById<MaterialButton>(R.id.btn_p_chat_history_plan).setOnClickListener {
            mDelegate.onTapChatPlan(data)
        }
    }

    override fun onClick(v: View?) {

    }
}
