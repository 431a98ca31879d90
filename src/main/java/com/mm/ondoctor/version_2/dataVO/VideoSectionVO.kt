package com.mm.ondoctor.version_2.dataVO

/**
 * Element of the video-section-list reply; nothing in it is read.
 */
class VideoSectionVO
