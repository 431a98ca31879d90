/*
 * Callback that hands the tapped SubscriptionPlanVO to its implementer.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.SubscriptionPlanVO

interface PremiumChatPlansDelegate {

    fun onTapPremiumChatPlans(data: SubscriptionPlanVO)
}
