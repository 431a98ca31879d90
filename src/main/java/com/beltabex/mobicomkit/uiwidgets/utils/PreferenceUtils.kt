package com.beltabex.mobicomkit.uiwidgets.utils

import android.content.Context
import com.beltabex.mobicomkit.uiwidgets.mvp.LoginVO
import com.mm.ondoctor.version_1.util.PreferenceUtils as AppPreferenceUtils

/** The chat UI's view of the stored session, kept in the app's PreferenceUtils. */
object PreferenceUtils {

    /** Null when no customer is stored. */
    @JvmStatic
    fun getCustomer(context: Context): LoginVO? =
        try {
            AppPreferenceUtils.getCustomer()
        } catch (e: NullPointerException) {
            null
        }

    fun setLoginSessionTimeOut(context: Context, isShow: Boolean) = AppPreferenceUtils.setLoginSessionTimeOut(isShow)
}
