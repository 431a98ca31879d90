package com.mm.ondoctor.version_2.vimeoformatchange

/**
 * A Vimeo video's progressive MP4 files: quality (such as "360p") to file URL, in the order the
 * player config lists them.
 */
class VimeoVideo(val streams: Map<String, String>)
