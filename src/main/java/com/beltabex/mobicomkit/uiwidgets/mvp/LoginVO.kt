/*
 * Holds a customer's profile, session and patient data as Gson maps it from the JSON keys named in
 * each SerializedName annotation. The annotations target the backing fields, which are what Gson
 * reads and writes. Under Gson's default construction, a class without a no-argument constructor
 * is allocated without running this constructor. The declared defaults, such as empty strings and
 * isNewUser 0, then apply only when Kotlin code builds the object, and a reply missing patientList
 * leaves that non-null property null.
 */
package com.beltabex.mobicomkit.uiwidgets.mvp

import com.google.gson.annotations.SerializedName

/**
 * Properties declared with var, such as name, profilePhoto, gender, email, countryCode, point and
 * patientList, can be changed after parsing. Those declared with val keep the values they were
 * created with. patientList is a MutableList, so its patients can also be added or removed in
 * place.
 */
class LoginVO(
    @field:SerializedName("customerId") val customerId: String?,
    @field:SerializedName("name") var name: String? = "",
    @field:SerializedName("phoneNo") val phoneNo: String?,
    @field:SerializedName("password") val password: String?,
    @field:SerializedName("profilePhoto") var profilePhoto: String?,
    @field:SerializedName("gender") var gender: String?,
    @field:SerializedName("genderDesc") var genderDesc: String?,
    @field:SerializedName("dateOfBirth") var dateOfBirth: String?,
    @field:SerializedName("customerType") val customerType: Int?,
    @field:SerializedName("customerTypeDesc") val customerTypeDesc: String?,
    @field:SerializedName("status") val status: String?,
    @field:SerializedName("statusDesc") val statusDesc: String?,
    @field:SerializedName("createdTime") val createdTime: String?,
    @field:SerializedName("updatedTime") val updatedTime: String?,
    @field:SerializedName("deviceToken") val deviceToken: String?,
    @field:SerializedName("sessionId") val sessionId: String?,
    @field:SerializedName("channelId") val channelId: String?,
    @field:SerializedName("groupId") val groupId: String?,
    @field:SerializedName("beltabexAppId") val beltabexAppId: String?,
    @field:SerializedName("patientList") var patientList: MutableList<UserPatientVO>,
    @field:SerializedName("patientCount") val patientCount: Int,
    @field:SerializedName("isCreateAablePatient") val isCreateAablePatient: Boolean,
    @field:SerializedName("facebookId") val facebookId: String?,
    @field:SerializedName("fbProfileUrl") val fbProfileUrl: String?,
    @field:SerializedName("email") var email: String?,
    @field:SerializedName("signUpType") val signUpType: Int?,
    @field:SerializedName("signUpTypeDesc") val signUpTypeDesc: String?,
    @field:SerializedName("countryCode") var countryCode: String?,
    @field:SerializedName("userGuidLink") val userGuidLink: String? = "",
    @field:SerializedName("termAndConditionLink") val termAndConditionLink: String? = "",
    @field:SerializedName("fcmTopic") val fcmTopic: String? = "",
    @field:SerializedName("point") var point: String? = "",
    @field:SerializedName("pointText") var pointText: String? = "",
    @field:SerializedName("location") var location: String? = "",
    @field:SerializedName("isNewUser") var isNewUser: Int? = 0,
    @field:SerializedName("welcomeTile")var welcomeTile:String?="",
    @field:SerializedName("welcomeMessage")var welcomeMessage:String?=""
) {

}
