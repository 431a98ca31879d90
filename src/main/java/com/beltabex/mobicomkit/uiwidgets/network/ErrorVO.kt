/*
 * One error entry mapped by Gson from the JSON keys named in @SerializedName; every field is a
 * nullable string, and all but fieldErrorCode default to empty.
 */
package com.beltabex.mobicomkit.uiwidgets.network

import com.google.gson.annotations.SerializedName

class ErrorVO (@SerializedName("fieldErrorCode") val fieldErrorCode: String?, 
			   @SerializedName("errorMessage") val errorMessage: String? ="",
			   @SerializedName("playStoreUrl") val playStoreUrl: String? ="",
			   @SerializedName("huaweiAppStoreUrl") val huaweiAppStoreUrl: String? ="",
			   @SerializedName("webLinkUrl") val webLinkUrl: String? ="")
