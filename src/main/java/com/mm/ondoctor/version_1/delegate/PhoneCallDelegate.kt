/*
 * Callback that hands the host a phone number string to call.
 */
package com.mm.ondoctor.version_1.delegate

interface PhoneCallDelegate {

    fun callPhone(phoneNo: String)
}
