/*
 * Receives which picture source, camera or gallery, the user chose.
 */
package com.beltabex.mobicomkit.uiwidgets.doodlefeature

internal interface ImagePickerDelegate {
    fun onTapCamera()
    fun onTapGallery()
}
