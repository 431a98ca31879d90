/*
 * doctorReferralId is mutable and defaults to 0 when not passed.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class ReferralCheckUpDetailRequest(
    @SerializedName("doctorReferralId") var doctorReferralId: Int = 0
)
