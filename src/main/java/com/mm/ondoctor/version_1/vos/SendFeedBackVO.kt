package com.mm.ondoctor.version_1.vos

/**
 * Reply data of customer/feedback; nothing in it is read.
 */
class SendFeedBackVO
