/*
 * Progress-dialog hooks for result views; the presenter calls only the hide one.
 */
package com.beltabex.mobicomkit.uiwidgets.mvp.view_interface

interface BaseMyInterface {
    fun onShowProgressDialog()
    fun onHideProgressDialog()
}
