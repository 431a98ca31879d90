/*
 * Holds a direct call payload mapped from JSON: a type with its text, a title, body texts, a
 * consultation id, a time, two profile images, a timer, and meeting and SDK values.
 */
package com.mm.ondoctor.version_2.dataVO

import com.sendbird.android.shadow.com.google.gson.annotations.SerializedName

/**
 * With only initialized properties the class has a no-arg constructor, so a key missing from the
 * JSON keeps its default: "-1" for description and videoConsultantId, and empty text for the other
 * strings.
 */
class DirectCallVO {
        @SerializedName("notiType")
        val notiType : String =  ""

        @SerializedName("notiTypeDesc")
        val notiTypeDesc : String =  ""

        @SerializedName("title")
        val title : String =  ""

        @SerializedName("description")
        val description : String =  "-1"

        @SerializedName("videoConsultantId")
        val videoConsultantId : String =  "-1"

        @SerializedName("dateTime")
        val dateTime : String =  ""

        @SerializedName("doctorProfileImage")
        val doctorProfileImage : String =  ""

        @SerializedName("customerProfileImage")
        val customerProfileImage : String =  ""

        @SerializedName("body")
        val body : String =  ""

        @SerializedName("callingTimer")
        val callingTimer : Int? =  0

        /**
         * This and the six properties below are nullable vars, so they can be reassigned after
         * parsing, while the properties above are read-only.
         */
        @SerializedName("zoomMeetingPassword")
        var zoomMeetingPassword : String? =  ""

        @SerializedName("zoomMeetingId")
        var zoomMeetingId : String? =  ""

        @SerializedName("zaKToken")
        var zaKToken  : String? =  ""

        @SerializedName("zoomSDKKey")
        var zoomSDKKey  : String? =  ""

        @SerializedName("zoomSDKSecret")
        var zoomSDKSecret  : String? =  ""

        @SerializedName("zoomAppKey")
        var zoomAppKey  : String? =  ""

        @SerializedName("zoomAppSecret")
        var zoomAppSecret  : String? =  ""

}
