package com.mm.ondoctor.version_2.dataVO

/**
 * Ids read from a deep link; -1 means absent. A data class, so links compare by value.
 */
data class FacebookPostVO(
    var articleId: Long,
    var categoryId: Long,
    var doctorId: Long,
    var tabType: Long,
    var specialtyId: Long
)
