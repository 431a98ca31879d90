/*
 * Single no-argument callback, onEditStatus, implemented by the host screen.
 */
package com.mm.ondoctor.version_1.delegate

interface ProfileRequireFieldDelegate {

    fun onEditStatus()
}
