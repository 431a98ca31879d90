/*
 * Listener type that callers of InitAuthSDKHelper.initSDK supply to receive the SDK initialization
 * result.
 */
package com.mm.ondoctor.version_2.zoom.initsdk

import us.zoom.sdk.ZoomSDKInitializeListener

interface InitAuthSDKCallback :
        ZoomSDKInitializeListener {
}
