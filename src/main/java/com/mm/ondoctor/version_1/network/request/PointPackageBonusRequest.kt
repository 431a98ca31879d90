/*
 * Carries an optional pointPlanId; the field is nullable.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class PointPackageBonusRequest(
    @SerializedName("pointPlanId") val pointPlanId: Int?
)
