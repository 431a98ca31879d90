/*
 * Callback asking the host to remove the image at a list position.
 */
package com.mm.ondoctor.version_1.delegate

interface MedicalImageDelegate {

    fun onTapRemove(position: Int)
}
