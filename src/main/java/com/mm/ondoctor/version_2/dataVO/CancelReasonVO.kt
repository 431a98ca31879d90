/*
 * Holds one cancellation reason as a single string, with data-class equality.
 */
package com.mm.ondoctor.version_2.dataVO

data class CancelReasonVO (val reason : String)
