/*
 * Holds the server's base address and the relative request paths as compile-time string constants
 * in one singleton. No path starts with a slash, so Retrofit appends each one to the base address
 * instead of replacing the base address's path. BasicAPIService uses BASE_URL as its default base.
 * Because every value is const, any of them can be used as an annotation argument, and callers get
 * the value inlined at compile time.
 */
package com.mm.ondoctor.version_1.network

/**
 * As an object, it needs no instance. Since const vals are copied into each caller when compiled,
 * changing a value only takes effect in code that is recompiled.
 */
object EndPoints {
    /**
     * Must keep its trailing slash, because Retrofit rejects a base URL whose path does not end in
     * one. It is only the fallback: BasicAPIService uses it when the ondoctor.baseUrl system
     * property is unset.
     */
    const val BASE_URL = "https://service.example/api/api/"
    /**
     * The first segment of each path groups it by server area, such as customer, article, booking,
     * common or telemedicine. Every path is resolved against the same base.
     */
    const val REGISTER_URL = "customer/register"
    const val CHECK_EXISTING_QUESTION = "customer/check-existing-question"
    const val QUESTION_LIST_BY_PID_URL = "customer/question-list"
    /**
     * Holds the same string as QUESTION_LIST_BY_PID_URL, so both names reach one endpoint. Editing
     * one value does not change the other.
     */
    const val QLIST_BY_PATIENT_ID = "customer/question-list"
    const val LOGIN_URL = "customer/login"
    const val PROFILE_URL = "customer/profile-info"
    const val CHANGE_PASSWORD = "customer/change-password"
    const val FORGET_PASSWORD = "customer/forgot-password"
    const val PROFILE_UPDATE_URL = "customer/update-profile"
    const val PATIENT_LIST_BY_CUSTOMER_ID_URL = "customer/patient-list"
    const val ADD_PATIENT_URL = "customer/add-patient"
    const val LOGOUT_URL = "customer/logout"
    const val ADD_QUESTION_URL = "customer/add-question"
    const val VIDEO_SECTION_LIST = "video/video-section-list"
    const val CONTENT_PROVIDER_LIST_URL = "content-provider/content-provider-list"
    /**
     * Extends GET_ALL_ARTICLES by one segment. The constant has no path placeholder, so any
     * further path part has to be added wherever the request is defined.
     */
    const val ARTICLE_LIST_BY_CONTENT_PROVIDER_ID_URL = "article/article-list/content-provider"
    const val FB_CHECK = "customer/login-with-facebook"
    const val DOCTOR_LIST = "customer/doctor-list"
    const val SPECIALITY_LIST = "customer/specialty/list"
    const val GET_CATEGORY_LIST = "category/category-list"
    const val GET_ALL_ARTICLES = "article/article-list"
    /**
     * Holds the same string as ARTICLE_LIST_BY_CONTENT_PROVIDER_ID_URL, so the two are
     * interchangeable only while both stay unchanged.
     */
    const val ARTICLES_BY_CONTENT_PROVIDER = "article/article-list/content-provider"
    const val BOOKING_TIME_LIST = "booking/timeList"
    const val BOOKING_AUTO = "booking/booking"
    const val ASK_QUESTION_TIME = "customer/update/last-ask-time"
    const val TOWNSHIP_LIST_BY_STATE = "customer/state/township-list"
    const val FEEDBACK = "customer/feedback"
    const val FEEDBACK_DATA = "company-info"
    const val GET_ARTICLE_DETAILS = "article/article-detail"
    const val ARTICLE_VIDEOS_LIST = "article/article-video-list"
    const val COMMENT_LIST = "article/reaction/comment-list"
    const val REPLY_COMMENT = "article/reaction/reply-comment"
    const val ADD_COMMENT = "article/reaction/comment"
    const val LIKE_COMMENT = "article/reaction/like-comment"
    const val ARTICLE_REACTION = "article/reaction/like-article"
    const val GET_ARTICLES_BY_CATEGORY = "article/article-list/category"
    const val CANCEL_REASON = "booking/customer/cancel-reason"
    const val VIDEO_LIST_DETAIL = "customer/video-consultant/booking-detail"
    const val CANCEL_VIDEO_BOOKING = "customer/cancel-booking"
    const val VIDEO_CONSULTANT_BOOKING_LIST = "customer/video-consultant/booking-list"
    const val VIDEO_CONSULTANT_ADD_SYMPTOM = "customer/video-consultant/add-symptom"
    const val GET_SYMPTOM_INFO = "customer/patient-symptom"
    /**
     * Despite its name, this points at customer/home, so trace requests by the value rather than
     * the name.
     */
    const val CHAT_ROOM_LIST_HADER = "customer/home"
    const val POINT_PACKAGE = "common/point-plan-list"
    const val POINT_PAYMENT_BONUS = "common/point_payment_bonus"
    const val POINT_PAYMENT_METHOD = "common/payment-method-list"
    const val POINT_PURCHASE_HISTORY = "customer/payment-history"
    const val PURCHASE_POINT = "customer/payment"
    const val PROMOTION_CODE_CLAIM = "customer/claim-redeem-points"
    const val PATIENT_MEDICAL_RECORD = "customer/patient-medical-record"
    const val PATIENT_MEDICINE = "customer/patient-medicine"
    const val PATIENT_INSTRUCTION = "customer/patient-instruction"
    const val PATIENT_DRUG_ALLERGY = "customer/patient-drug-allergy"
    /**
     * The three SYMPTOM_ constants hold the same strings as DISEASE_CATEGORY_LIST, DISEASE_LIST
     * and DISEASE_DETAIL below.
     */
    const val SYMPTOM_CATEGORY = "moh-common-disease/category"
    const val SYMPTOM_LIST = "moh-common-disease/list"
    const val SYMPTOM_DETAIL = "moh-common-disease/detail"

    const val DISEASE_CATEGORY_LIST = "moh-common-disease/category"
    const val DISEASE_LIST = "moh-common-disease/list"
    const val DISEASE_DETAIL = "moh-common-disease/detail"
    /**
     * The herbal, drug and definition sections each repeat the category, list, detail pattern
     * under their own prefix, as the disease section does.
     */
    const val HERBAL_CATEGORY = "herbal/category"
    const val HERBAL_LIST = "herbal/list"
    const val HERBAL_DETAIL = "herbal/detail"
    const val DRUG_CATEGORY = "drug/category"
    const val DRUG_LIST = "drug/list"
    const val DRUG_DETAIL = "drug/detail"
    const val DEFINITION_CATEGORY = "definition/category"
    const val DEFINITION_LIST = "definition/list"
    const val DEFINITION_DETAIL = "definition/detail"

    /**
     * Holds the same string as POINT_PACKAGE.
     */
    const val CHAT_PLAN = "common/point-plan-list"
    const val VIDEO_CHAT_START = "customer/video-consultant/start"
    const val PROMOTION_PARTNER_LIST = "common/preload/promo-code"
    const val FAVOURITE_ARTICLE_ADD_REMOVE = "customer/favourite-article"
    const val FAVOURITE_ARTICLE_LIST = "customer/favourite-article/list"
    const val NOTI_LIST = "notification/notification-list"
    const val NOTIFICATION_DETAIL = "notification/notification-detail"
    /**
     * Start, accept and reject share the customer/video-call prefix. VIDEO_CHAT_START uses the
     * separate customer/video-consultant prefix.
     */
    const val VIDEO_CALL_START = "customer/video-call/start"
    const val VIDEO_CALL_ACCEPT = "customer/video-call/accept"
    const val VIDEO_CALL_REJECT = "customer/video-call/reject"
    const val HOSPITAL_CATEGORY_LIST = "telemedicine/category-list"
    const val HOSPITAL_CATEGORY_DETAIL_LIST = "telemedicine/hospital-category"
    const val HOSPITAL_VIDEO_CONSULTANT = "telemedicine/video-consultant/booking"
    const val HOSPITAL_DEPARTMENT_LIST = "telemedicine/hospital-department"
    const val REFERRAL_MEDICAL_CHECK_UP_LIST = "customer/hospital/template-item-list"
    const val REFERRAL_CUSTOMER_LIST = "referral/customer-referral-list"
    const val REFERRAL_CUSTOMER_CHECK_UP_DETAIL = "referral/customer/referral-details"
    const val SMS_POH_REQUEST = "otp/request"
    const val SMS_POH_VERIFY = "otp/verify"
    const val DOCTOR_DETAIL = "doctor/doctor-detail"

    /**
     * Holds the same string as DOCTOR_LIST, so both reach one endpoint.
     */
    const val PREMIUM_DOCTOR_LIST = "customer/doctor-list"
    const val PREMIUM_DOCTOR_DETAIL_SHARE = "customer/share-doctor-detail"
    const val PREMIUM_DOCTOR_LIST_SHARE = "customer/share-doctor-list"
    const val SUBSCRIPTION_PLAN_LIST = "subscription/list"
    /**
     * This constant, SUBSCRIPTION_EXPIRE and SUBSCRIPTION_HISTORY are single segments with no area
     * prefix, like FEEDBACK_DATA. They resolve directly under the base path.
     */
    const val SUBSCRIPTION_PLAN_CONFIRM = "subscription-plan"
    const val SUBSCRIPTION_EXPIRE = "ondoctor-subscription-expire"
    const val SUBSCRIPTION_PREMIUM_EXPIRE = "customer/check/scubscribe-premium-doctor"
    const val SUBSCRIPTION_HISTORY = "subscription-history"
    const val HOSPITAL_SPECIALITY_DOCTOR_LIST = "customer/hospital/doctor-list"
    const val HOSPITAL_SPECIALITY_LIST = "customer/hospital/specialty-list"
    const val SEARCH_HOSPITAL_LIST = "customer/hospital/search"
    const val SEARCH_HOSPITAL_PRELOAD_DATA = "customer/hospital/search-preload"
    const val CUSTOMER_PREMIUM_SUBSCRIPTION = "customer/list/customer-premium-subscription"
    /**
     * All CONVERSATION_ paths sit under customer/. CONVERSATION_POST_COMMENT_LIKE_UNLIKE is
     * customer/like-comment, which is a different path from the article-area LIKE_COMMENT.
     */
    const val CONVERSATION_POST = "customer/post"
    const val CONVERSATION_POST_LIST = "customer/post-list"
    const val CONVERSATION_MY_POST_LIST="customer/own-post-list"
    const val CONVERSATION_POST_PRELOAD="customer/post-preload"
    const val CONVERSATION_POST_LIKE_UNLIKE="customer/like-post"
    const val CONVERSATION_POST_COMMENT="customer/comment-post"
    const val CONVERSATION_POST_COMMENT_LIST="customer/comment-list"
    const val CONVERSATION_POST_COMMENT_LIKE_UNLIKE="customer/like-comment"
    const val CONVERSATION_REPLY_COMMENT="customer/reply-comment-post"
}
