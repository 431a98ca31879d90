/*
 * FacebookProfileDialog passes the formatted number, the country code and the full number.
 */
package com.mm.ondoctor.version_1.delegate

interface SignUpDelegate {

    fun onTapSignUp(phoneNo: String, countryCodePlus: String, fullNumberWithPlus: String)
}
