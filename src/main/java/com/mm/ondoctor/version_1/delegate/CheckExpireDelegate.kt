/*
 * Single no-argument callback for an OK tap, implemented by the host.
 */
package com.mm.ondoctor.version_1.delegate

interface CheckExpireDelegate {

    fun onTapOk()
}
