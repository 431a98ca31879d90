/*
 * Callback with no arguments, fired when the doctor booking is tapped.
 */
package com.mm.ondoctor.version_2.delegates

interface ConfirmVideoBookingDelegate {

    fun onTapDoctorBooking()
}
