/*
 * Callback that hands the tapped SubscriptionChatPlansVO to its implementer.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.SubscriptionChatPlansVO

interface ChatPlansDelegate {

    fun onTapChatPlans(data: SubscriptionChatPlansVO)
}
