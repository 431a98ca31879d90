/*
 * Lets this package use the library's NetWorkUtils under a local name.
 */
package com.mm.ondoctor.version_1.network_checker

typealias NetWorkUtils = com.beltabex.mobicomkit.uiwidgets.mvp.NetWorkUtils
