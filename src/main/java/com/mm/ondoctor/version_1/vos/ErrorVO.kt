/*
 * Lets this package refer to the uiwidgets network ErrorVO by a local name.
 */
package com.mm.ondoctor.version_1.vos

typealias ErrorVO = com.beltabex.mobicomkit.uiwidgets.network.ErrorVO
