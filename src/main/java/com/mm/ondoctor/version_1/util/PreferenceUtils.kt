/*
 * Keeps the app's session and settings in one private SharedPreferences file, with objects stored
 * as Gson JSON and everything else as plain values. init must run before any other member is used,
 * because every read and write goes through the lateinit preferences, and Kotlin throws if it is
 * read before it is set. The five properties only forward to the matching get/set functions, so
 * both paths use the same keys. Every write ends in SharedPreferences.apply, which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.mm.ondoctor.version_1.util

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.mm.ondoctor.version_1.vos.LoginVO
import com.mm.ondoctor.version_2.dataVO.CustomerServiceVO
import com.mm.ondoctor.version_2.dataVO.SpecialityVO

/**
 * The app's stored session and settings, in one SharedPreferences file; init runs once from AppUtils.
 * Objects are kept as Gson JSON. The five properties and the get/set functions read the same values.
 */
object PreferenceUtils {

    /**
     * Every key lives under this file name, so renaming it would start the app from an empty
     * store.
     */
    private const val PREF_NAME = "on_doctor_pref"
    private lateinit var preferences: SharedPreferences
    /**
     * One Gson instance serves every object read and write in this file.
     */
    private val gson = Gson()

    fun init(context: Context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * The renamed accessors keep each property's JVM getter and setter from clashing with the
     * explicit get/set functions below, which have the same JVM signatures.
     */
    @get:JvmName("customerValue") @set:JvmName("customerValueSet")
    var customer: LoginVO
        get() = getCustomer()
        set(value) = setCustomer(value)

    @get:JvmName("customerIdValue") @set:JvmName("customerIdValueSet")
    var customerId: String
        get() = getCustomerId()
        set(value) = setCustomerId(value)

    @get:JvmName("sessionIdValue") @set:JvmName("sessionIdValueSet")
    var sessionId: String
        get() = getSessionId()
        set(value) = setSessionId(value)

    @get:JvmName("patientIdValue") @set:JvmName("patientIdValueSet")
    var patientId: String
        get() = getPatientId()
        set(value) = setPatientId(value)

    @get:JvmName("messageCountValue") @set:JvmName("messageCountValueSet")
    var messageCount: Int
        get() = getMessageCount()
        set(value) = setMessageCount(value)

    /** The logged-in customer; read only behind the login session. */
    fun getCustomer(): LoginVO = gson.fromJson(preferences.getString("customer", null), LoginVO::class.java)
    /**
     * A null customer is passed on as a null string, which putString treats as removing the key.
     */
    fun setCustomer(customer: LoginVO?) = putString("customer", customer?.let { gson.toJson(it) })

    /**
     * getString returns the "" default when the key is absent, which includes after a null was
     * written, so the same applies to sessionId, patientId and callCenterPhone.
     */
    fun getCustomerId(): String = preferences.getString("customerId", "")!!
    fun setCustomerId(customerId: String?) = putString("customerId", customerId)

    fun getSessionId(): String = preferences.getString("sessionId", "")!!
    fun setSessionId(sessionId: String?) = putString("sessionId", sessionId)

    fun getPatientId(): String = preferences.getString("patientId", "")!!
    fun setPatientId(patientId: String?) = putString("patientId", patientId)

    /**
     * Both session flags read false until something sets them.
     */
    fun getLoginSession(): Boolean = preferences.getBoolean("loginSession", false)
    fun setLoginSession(loginSession: Boolean) = preferences.edit().putBoolean("loginSession", loginSession).apply()

    fun getLoginSessionTimeOut(): Boolean = preferences.getBoolean("loginSessionTimeOut", false)
    fun setLoginSessionTimeOut(isShow: Boolean) = preferences.edit().putBoolean("loginSessionTimeOut", isShow).apply()

    /** The chat user id (the customer's channel id). */
    fun setUserId(userId: String?) = putString("userId", userId)
    fun setNickname(nickname: String?) = putString("nickname", nickname)
    fun setPhoneNumber(phoneNumber: String?) = putString("phoneNumber", phoneNumber)

    fun getProfilePhoto(): String? = preferences.getString("profilePhoto", "")
    fun setProfilePhoto(profilePhoto: String?) = putString("profilePhoto", profilePhoto)

    fun setProfileUpdated(profileUpdated: Boolean) = preferences.edit().putBoolean("profileUpdated", profileUpdated).apply()

    /** Unread notifications (the badge). */
    fun getMessageCount(): Int = preferences.getInt("messageCount", 0)
    fun setMessageCount(count: Int) = preferences.edit().putInt("messageCount", count).apply()
    /**
     * Adds to the stored value, for example 3 stored plus 2 new gives 5, and a negative argument
     * lowers it (5 + -5 = 0).
     */
    fun setUpdateMessageCount(newMessages: Int) = setMessageCount(getMessageCount() + newMessages)

    /**
     * When nothing is stored, this returns a default-constructed CustomerServiceVO instead of
     * null.
     */
    fun getCustomerServiceValue(): CustomerServiceVO =
        preferences.getString("customerService", null)?.let { gson.fromJson(it, CustomerServiceVO::class.java) } ?: CustomerServiceVO()
    fun setCustomerServiceValue(customerService: CustomerServiceVO) = putString("customerService", gson.toJson(customerService))

    /** One of Constants.RedirectToOnDoctor / RedirectToPremium / RedirectToProfile. */
    fun getScreenRedirectValue(): String = preferences.getString("screenRedirect", "")!!
    fun setScreenRedirectValue(screen: String) = putString("screenRedirect", screen)

    /** The specialty chosen on the doctor list; none is the code's own reset value, specialtyId -1. */
    fun getSelectedSpecialityValue(): SpecialityVO =
        preferences.getString("selectedSpeciality", null)?.let { gson.fromJson(it, SpecialityVO::class.java) }
            ?: SpecialityVO(-1, "", "", -1, "", -1, "")
    /**
     * The -1 fallback in the getter is returned only while no speciality has been saved here.
     */
    fun setSelectedSpecialityValue(speciality: SpecialityVO) = putString("selectedSpeciality", gson.toJson(speciality))

    fun getCallCenterPhone(): String = preferences.getString("callCenterPhone", "")!!
    fun setCallCenterPhone(phone: String?) = putString("callCenterPhone", phone)

    /**
     * Stays false until the terms are accepted once through the setter.
     */
    fun getVideoAndMedicalRecordTermsAndConditions(): Boolean = preferences.getBoolean("videoAndMedicalRecordTerms", false)
    fun setVideoAndMedicalRecordTermsAndConditions(accepted: Boolean) =
        preferences.edit().putBoolean("videoAndMedicalRecordTerms", accepted).apply()

    /**
     * Every string write goes through here, and a null value removes the key.
     */
    private fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()
}
