/*
 * Gives the uiwidgets BaseMyInterface a name in this package without declaring a new type.
 */
package com.mm.ondoctor.version_1.mvp.base

typealias BaseMyInterface = com.beltabex.mobicomkit.uiwidgets.mvp.view_interface.BaseMyInterface
