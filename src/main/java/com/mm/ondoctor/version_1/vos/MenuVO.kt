package com.mm.ondoctor.version_1.vos

/**
 * One drawer menu row: a drawable resource id and its label.
 */
class MenuVO(
    val icon: Int,
    val title: String
)
