/*
 * Holds one township string, readable only through getTownship, as event payload.
 */
package com.mm.ondoctor.version_1.network.event

class UpdateTownshipEvent(private val township: String) {
    fun getTownship(): String = township
}
