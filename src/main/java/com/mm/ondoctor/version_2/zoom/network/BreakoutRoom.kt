package com.mm.ondoctor.version_2.zoom.network

/**
 * Holds only the pre-assign flag and no room list.
 */
data class BreakoutRoom constructor(
    /**
    Enable breakout room pre-assign option.
     */
    val enable: Boolean

)
