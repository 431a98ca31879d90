/*
 * Callbacks for an install tap carrying type, title and URL, and for playing an ExoPlayer at a
 * position.
 */
package com.mm.ondoctor.version_1.delegate

import com.google.android.exoplayer2.SimpleExoPlayer

interface CarouselDelegate {

    fun onTapInstall(type: Int, title: String, url: String)
    fun onTapPlay(mPlayer: SimpleExoPlayer,position: Int)
}
