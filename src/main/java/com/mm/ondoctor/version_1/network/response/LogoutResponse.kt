package com.mm.ondoctor.version_1.network.response

import com.google.gson.annotations.SerializedName
import com.mm.ondoctor.version_1.vos.ErrorVO
import com.mm.ondoctor.version_1.vos.OnDoctorSubscriptionExpireVO

/** Envelope of logout and of both subscription-expiry checks; data is set only by the expiry checks. */
class LogoutResponse(@SerializedName("responseCode") val responseCode: String?,
                     @SerializedName("responseMessage") val responseMessage: String?,
                     @SerializedName("chatMessage") val chatMessage: String? = "",
                     @SerializedName("data") val data: OnDoctorSubscriptionExpireVO?,
                     @SerializedName("error") val error: List<ErrorVO>?)
