/*
 * Initializes the Zoom SDK if it is not yet initialized and relays the outcome to a callback
 * supplied by the caller. A singleton from getInstance passes itself to the SDK as the initialize
 * listener in initSDK and stores the caller's callback. Its onZoomSDKInitializeResult then
 * forwards the result to that callback. reset drops the callback, so any later result is only
 * logged.
 */
package com.mm.ondoctor.version_2.zoom.initsdk

import android.content.Context
import android.util.Log
import us.zoom.sdk.ZoomSDK
import us.zoom.sdk.ZoomSDKInitParams
import us.zoom.sdk.ZoomSDKInitializeListener
import us.zoom.sdk.ZoomSDKRawDataMemoryMode

class InitAuthSDKHelper : AuthConstants, ZoomSDKInitializeListener {

    companion object {
        private const val TAG = "InitAuthSDKHelper"

        private var mInitAuthSDKHelper: InitAuthSDKHelper? = null

        /**
         * Synchronized so that concurrent first calls still create a single helper.
         */
        @Synchronized
        fun getInstance(): InitAuthSDKHelper {
            if (null == mInitAuthSDKHelper) {
                mInitAuthSDKHelper = InitAuthSDKHelper()
            }
            return mInitAuthSDKHelper ?: throw NullPointerException()
        }
    }

    private val mZoomSDK: ZoomSDK = ZoomSDK.getInstance()

    private var mInitAuthSDKCallback: InitAuthSDKCallback? = null

    fun initSDK(context: Context?, callback: InitAuthSDKCallback) {
        // When the SDK is already initialized nothing happens, and the callback passed in is
        // neither stored nor called.
        if (!mZoomSDK.isInitialized) {
            mInitAuthSDKCallback = callback

            val initParams = ZoomSDKInitParams()
            initParams.enableLog = true
            initParams.enableGenerateDump = true
            initParams.logSize = 5
            initParams.domain = AuthConstants.WEB_DOMAIN
            initParams.appKey = AuthConstants.SDK_KEY
            initParams.appSecret = AuthConstants.SDK_SECRET
            initParams.videoRawDataMemoryMode = ZoomSDKRawDataMemoryMode.ZoomSDKRawDataMemoryModeStack

            // The result arrives later through onZoomSDKInitializeResult on this object, not as a
            // return value.
            mZoomSDK.initialize(context, this, initParams)
        }
    }

    override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {
        Log.i(TAG, "onZoomSDKInitializeResult, errorCode=$errorCode, internalErrorCode=$internalErrorCode")
        mInitAuthSDKCallback?.onZoomSDKInitializeResult(errorCode, internalErrorCode)
    }

    override fun onZoomAuthIdentityExpired() {
        Log.e(TAG, "onZoomAuthIdentityExpired in init")
    }

    fun reset() {
        mInitAuthSDKCallback = null
    }
}
