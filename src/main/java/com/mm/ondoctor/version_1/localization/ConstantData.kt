/*
 * Holds app-wide constants: locale and API language codes, error messages, notification codes and
 * request codes. The companion object also keeps a few mutable values that live only in memory for
 * the process.
 */
package com.mm.ondoctor.version_1.localization

class ConstantData {
    companion object{
        const val LANG_EN: String = "en"
        const val LANG_UNI: String = "my"
        const val LANG_ZG: String = "fr"

        const val API_LANG_EN: String = "EN"
        const val API_LANG_MM: String = "MM"

        const val RESPONSE_ERROR_MESSAGE: String = "BODY IS NULL"
        const val NETWORK_ERROR_MESSAGE: String = "Network Connection is Fail"

        const val NOTIFICATION_DIRECT_CALL: String = "12"
        const val NOTIFICATION_ACCEPT_CALL: String = "13"
        const val NOTIFICATION_REJECT_CALL: String = "14"

        const val FIREBASE_PHONE_REQUEST_CODE: Int = 2020
        const val PHONE_CALL_PERMISSION: Int = 334

        /**
         * Plain in-memory fields like this reset to their initial values when the process
         * restarts.
         */
        var selectedPatientPosition: Int = 0
        /**
         * The JvmName annotations rename the generated accessors, so they do not clash with the
         * explicit getPhoneNo and setPhoneNo, which have the same JVM signatures.
         */
        @get:JvmName("phoneNoValue") @set:JvmName("phoneNoValueSet")
        var phoneNo: String = ""
        fun getPhoneNo() = phoneNo
        fun setPhoneNo(value: String) { phoneNo = value }
        var isRefresh: Boolean = true

        const val HERBAL_CATEGORY = "herbal_category"
        const val DRUG_CATEGORY = "drug_category"
        const val DEFINITION_CATEGORY = "definition_category"
        const val SYMPTOM_CATEGORY = "symptom_category"
    }
}
