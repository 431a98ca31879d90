package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

/** status 1 lists upcoming referrals, 2 past ones. */
class ReferralCustomerRequest(
    @SerializedName("status") var status: Int = 0
)
