/*
 * Callback fired when Allow is tapped in ConfirmationPermissionRequestDialog, just before it
 * dismisses.
 */
package com.mm.ondoctor.version_2.delegates

interface PermissionRequestDelegate {

    fun onTapPermissionAllow()
}
