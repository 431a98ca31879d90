/*
 * Two callbacks choosing camera or gallery; PostCommentFragment starts the matching picker.
 */
package com.mm.ondoctor.version_2.delegates

interface ImagePickerDelegate {

    fun onTapCamera()
    fun onTapGallery()
}
