/*
 * Declares one callback, onTapRemoveImage, receiving a Bitmap and its position.
 */
package com.mm.ondoctor.version_2.delegates

import android.graphics.Bitmap

interface PostImageDelegate {
    fun onTapRemoveImage(data: Bitmap, position: Int)
}
