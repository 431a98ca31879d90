/*
 * Describes one notification read from JSON: its text, type and audience codes with their
 * descriptions, image, status, editor and timestamps. It also holds a page number and a local
 * StatusTable link.
 */
package com.mm.ondoctor.version_1.vos

import com.mm.ondoctor.version_2.databases.StatusTable
import com.sendbird.android.shadow.com.google.gson.annotations.SerializedName

/**
 * SerializedName here comes from the Sendbird-shadowed Gson package, so these keys are mapped only
 * by a Gson that reads that annotation class. noti_status is the one mutable field and starts as
 * null.
 */
class NotificationVO
(
    @SerializedName("notificationId")
    val notificationId:Long,

    @SerializedName("title")
    val title:String,

    @SerializedName("message")
    val message:String,

    @SerializedName("description")
    val description:String,

    @SerializedName("notiType")
    val notiType:Int,

    @SerializedName("notiTypeDesc")
    val notiTypeDesc:String,

    @SerializedName("sendToType")
    val sendToType:Int,

    @SerializedName("sendToTypeDesc")
    val sendToTypeDesc:String,

    @SerializedName("image")
    val image:String,

    @SerializedName("imageFile")
    val imageFile:String? = null,

    @SerializedName("status")
    val status:Int,

    @SerializedName("statusDesc")
    val statusDesc:String,

    @SerializedName("updatedUserId")
    val updatedUserId:Long?,

    @SerializedName("updatedUserName")
    val updatedUserName:String?,

    @SerializedName("createdTime")
    val createdTime:String,

    @SerializedName("updatedTime")
    val updatedTime:String,

    @SerializedName("pageNo")
    val pageNo:Int?,
    @SerializedName("noti_status")
    var noti_status: StatusTable? = null
)
