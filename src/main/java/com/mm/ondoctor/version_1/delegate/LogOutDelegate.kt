/*
 * Callback that ConfirmationDialog calls when its OK button is tapped.
 */
package com.mm.ondoctor.version_1.delegate

interface LogOutDelegate {

    fun onTapLogout()
}
