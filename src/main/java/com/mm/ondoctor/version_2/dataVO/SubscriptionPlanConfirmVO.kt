/*
 * Wraps the remainingPointText that Gson reads from a subscription confirmation reply.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

class SubscriptionPlanConfirmVO(
    @field:SerializedName("remainingPointText") val remainingPointText: String?
)
