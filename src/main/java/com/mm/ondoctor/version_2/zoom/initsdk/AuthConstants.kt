/*
 * Shared Zoom SDK key, secret and web domain that InitAuthSDKHelper copies into its init
 * parameters.
 */
package com.mm.ondoctor.version_2.zoom.initsdk

interface AuthConstants {
    companion object {
        var SDK_KEY = ""
        var SDK_SECRET = ""

        const val WEB_DOMAIN = "zoom.us"
    }
}
