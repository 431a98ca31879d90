package com.mm.ondoctor.version_2.dataVO

/**
 * One "discuss with a doctor" tile on the home screen.
 */
class DoctorDiscussVO(
    val id: Int,
    val title: String
)
