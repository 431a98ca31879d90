package com.mm.ondoctor.version_2.dataVO

/**
 * The support chat that customer/home names; stored by PreferenceUtils and opened from the limit dialog.
 */
class CustomerServiceVO {
    var supportChannelId: String = ""
    var supportChatTitle: String = ""
}
