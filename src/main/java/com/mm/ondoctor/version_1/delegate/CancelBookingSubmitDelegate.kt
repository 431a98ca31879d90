/*
 * Callback that hands a cancellation message back to its host.
 */
package com.mm.ondoctor.version_1.delegate

interface CancelBookingSubmitDelegate {

    fun onTapSubmit(message: String)
}
