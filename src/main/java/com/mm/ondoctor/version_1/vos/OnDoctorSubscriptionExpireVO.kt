/*
 * Gson model of the subscription-status reply, with every field defaulting to null. The @JvmName
 * renames free the JVM names, so isSubscriptionExpire, getSubscribedBefore and getDescription can
 * be declared as plain functions that return the same values.
 */
package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

/**
 * isSubscriptionExpire: -1 = error, 1 = active, null/0 = expired.
 */
class OnDoctorSubscriptionExpireVO(
    @get:JvmName("isSubscriptionExpireValue")
    @field:SerializedName("isSubscriptionExpire") val isSubscriptionExpire: Int? = null,
    @get:JvmName("subscribedBeforeValue")
    @field:SerializedName("subscribedBefore") val subscribedBefore: Int? = null,
    @get:JvmName("descriptionValue")
    @field:SerializedName("description") val description: String? = null
) {
    fun isSubscriptionExpire() = isSubscriptionExpire

    fun getSubscribedBefore() = subscribedBefore

    fun getDescription() = description
}
