/*
 * Local name for the uiwidgets mvp LoginVO, the type that PreferenceUtils stores as JSON.
 */
package com.mm.ondoctor.version_1.vos

typealias LoginVO = com.beltabex.mobicomkit.uiwidgets.mvp.LoginVO
