/*
 * Two callbacks on the same PremiumSubscriptionVO: one for its chat, one for its chat plan.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.PremiumSubscriptionVO

interface PremiumChatHistoryDelegate {

    fun onTapPremiumChat(data: PremiumSubscriptionVO)
    fun onTapChatPlan(data: PremiumSubscriptionVO)
}
