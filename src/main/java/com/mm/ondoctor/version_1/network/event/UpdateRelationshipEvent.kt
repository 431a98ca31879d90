/*
 * Holds one relationship string, readable only through getRelationship, as event payload.
 */
package com.mm.ondoctor.version_1.network.event

class UpdateRelationshipEvent(private val relationship: String) {
    fun getRelationship(): String = relationship
}
