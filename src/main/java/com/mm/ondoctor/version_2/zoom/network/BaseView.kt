/*
 * Lets a screen show an error message with its code, or a network failure.
 */
package com.mm.ondoctor.version_2.zoom.network

interface BaseView {

    fun showError(message: String?, code: Int)

    fun showNetworkFailed()

}
