/*
 * Reads a subscriptionList JSON array into a mutable list of PremiumSubscriptionVO; defaults to
 * null.
 */
package com.mm.ondoctor.version_1.network.response

import com.google.gson.annotations.SerializedName
import com.mm.ondoctor.version_2.dataVO.PremiumSubscriptionVO

class CustomerPremiumSubscriptionResponse(@SerializedName("subscriptionList") val subscriptionList: MutableList<PremiumSubscriptionVO>? = null)
