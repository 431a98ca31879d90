/*
 * Declares two no-argument callbacks, onTapImage and onTapVideo, for implementers.
 */
package com.mm.ondoctor.version_2.delegates

interface PostAttachmentDelegate {
    fun onTapImage()
    fun onTapVideo()
}
