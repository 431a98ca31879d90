/*
 * Version report payload. When omitted, deviceType defaults to 1 and languageCode takes
 * Constants.languageCode as read at construction.
 */
package com.mm.ondoctor.version_1.mvp.model

import com.mm.ondoctor.version_1.util.Constants

data class VersionModel(
    val customerId: String,
    val sessionId: String,
    val versionName: String,
    val deviceType: Int = 1,
    val languageCode: String = Constants.languageCode,
    val deviceToken: String = ""
)
