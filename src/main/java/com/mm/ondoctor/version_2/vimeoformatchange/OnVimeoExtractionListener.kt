package com.mm.ondoctor.version_2.vimeoformatchange

/**
 * Result of VimeoExtractor.fetchVideoWithURL. Both are called on OkHttp's background thread.
 */
interface OnVimeoExtractionListener {
    fun onSuccess(video: VimeoVideo)
    fun onFailure(throwable: Throwable)
}
