/*
 * Holds app-wide values in a companion object: preference keys with their defaults for codecs and
 * bitrates, bundle and intent keys, booking code strings, status codes and subscription types.
 * currentVersion and languageCode are mutable and shared by every reader in the process. The
 * JvmName annotations rename the generated property accessors so that the explicit
 * getCurrentVersion, setCurrentVersion, getLanguageCode and setLanguageCode functions do not clash
 * with them on the JVM.
 */
package com.mm.ondoctor.version_1.util

class Constants {
    companion object {
        @get:JvmName("currentVersionValue") @set:JvmName("currentVersionValueSet")
        var currentVersion = "2.0"
        fun getCurrentVersion() = currentVersion
        fun setCurrentVersion(value: String) { currentVersion = value }

        const val PREF_VIDEO_CODEC = "video_codec"
        const val PREF_VIDEO_CODEC_DEFAULT = "VP8"
        const val PREF_AUDIO_CODEC = "audio_codec"
        const val PREF_AUDIO_CODEC_DEFAULT = "opus"
        const val PREF_VP8_SIMULCAST = "vp8_simulcast"
        const val PREF_VP8_SIMULCAST_DEFAULT = false
        const val PREF_SENDER_MAX_VIDEO_BITRATE = "sender_max_video_bitrate"
        /**
         * The bitrate defaults are strings, so they are stored and read as text preferences and
         * not as numbers.
         */
        const val PREF_SENDER_MAX_VIDEO_BITRATE_DEFAULT = "0"
        const val PREF_SENDER_MAX_AUDIO_BITRATE = "sender_max_audio_bitrate"
        const val PREF_SENDER_MAX_AUDIO_BITRATE_DEFAULT = "0"
        const val PREF_ENABLE_AUTOMATIC_SUBSCRIPTION = "enable_automatic_subscription"
        const val PREF_ENABLE_AUTOMATIC_SUBCRIPTION_DEFAULT = true
        /**
         * The default codecs VP8 and opus are both entries in these lists.
         */
        val VIDEO_CODEC_NAMES = arrayOf("VP8", "H264", "VP9")
        val AUDIO_CODEC_NAMES = arrayOf("isac", "opus", "PCMA", "PCMU", "G722")
        const val deviceType = 1
        const val doctorBooking = "DR-000001"
        const val medicalCheckup = "LN-000001"
        const val videoBooking = "VD-000001"
        const val hospitalKey =  "HN-000001"
        const val videoMedicalRecord ="MR-000001"
        const val TimerDelay = 7000L

        // Progress
        const val PROCESSING_STATUS = 1
        /**
         * PROCESSING_STATUS, FINISH_STATUS and NotEnoughPointCode are distinct ints (1, 2, 3), so
         * they can be compared in a single when.
         */
        const val FINISH_STATUS = 2
        const val NotEnoughPointCode = 3


        //Key Pair
        const val POPPINS_SEMIBOLD = "poppins_semibold"
        const val CATEGORY = "category"
        const val REFERRAL_CUSTOMER = "referral_customer"
        const val ABOUT = "about"
        const val PROMOTION_CLAIM_TITLE = "promotionClaimTitle"
        const val PROMOTION_CLAIM = "promotionClaim"
        const val S_NAME = "speciality_name"
        const val H_DETAIL = "history_detail"
        const val D_STATUS = "detail_status"
        const val P_DATA = "premium_data"
        const val NOTIFICATION_DETAIL = "NotificationDetail"
        const val IS_PASS = "passAppointment"
        const val VIDEO_CONSULTANT_ID = "videoConsultantId"
        const val HOSPITAL_DEPARTMENT = "hospitalDepartment"
        const val HOSPITAL_NOTIFICATION_DEPARTMENT = "hospitalNotificationDepartment"

        /**
         * CHAT and VIDEO are strings, so they only match string values, never the ints "1" or "2".
         */
        const val CHAT = "1"
        const val VIDEO = "2"

        // Key Category Id
        val KEY_CATEGORY_ID = ""

        const val RedirectToOnDoctor = "OnDoctor"
        const val RedirectToPremium = "Premium"
        const val RedirectToProfile = "Profile"


        // Language Code
        @get:JvmName("languageCodeValue") @set:JvmName("languageCodeValueSet")
        var languageCode = "MM"
        /**
         * Returns the current shared value, which is "MM" until setLanguageCode changes it.
         */
        fun getLanguageCode() = languageCode
        fun setLanguageCode(value: String) { languageCode = value }
        /**
         * languageCodeEN needs no JvmName because it has no explicit getter or setter to clash
         * with.
         */
        var languageCodeEN = "EN"



        // Subscription types for OnDoctor
        const val OnDoctorSubscriptionType = 1
        const val OnDoctorPremiumSubscriptionType = 2
        /**
         * OnDoctorPlanListSubscriptionType equals OnDoctorSubscriptionType (both 1), so comparing
         * against either matches the same value.
         */
        const val OnDoctorPlanListSubscriptionType = 1

        /**
         * Chat plan types are strings "0" and "1", unlike the int subscription types above.
         */
        const val mOnDoctorChatPlanType = "0"
        const val mPremiumChatPlanType = "1"


    }


}
