/*
 * Single no-argument callback, onRetryAsk, implemented by the host screen.
 */
package com.mm.ondoctor.version_1.delegate

interface RetryAskDelegate {

    fun onRetryAsk()
}
