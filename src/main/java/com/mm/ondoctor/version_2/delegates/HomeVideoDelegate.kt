/*
 * Declares one no-argument callback, onTapHomeVideo, for an implementing class.
 */
package com.mm.ondoctor.version_2.delegates

interface HomeVideoDelegate {
    fun onTapHomeVideo()
}
