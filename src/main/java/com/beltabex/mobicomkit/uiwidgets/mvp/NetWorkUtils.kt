/*
 * Reports whether the active network is connected, returning false when there is none; the !!
 * throws if ConnectivityManager is unavailable.
 */
package com.beltabex.mobicomkit.uiwidgets.mvp

import android.content.Context
import android.net.ConnectivityManager

class NetWorkUtils {
    companion object{
        fun isOnline(context: Context): Boolean {
            val cm = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val networkInfo = cm!!.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }
    }
}
