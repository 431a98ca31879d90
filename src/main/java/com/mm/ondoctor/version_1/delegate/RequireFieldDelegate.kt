/*
 * Single no-argument callback, onRequireField, implemented by the host screen.
 */
package com.mm.ondoctor.version_1.delegate

interface RequireFieldDelegate {

    fun onRequireField()
}
