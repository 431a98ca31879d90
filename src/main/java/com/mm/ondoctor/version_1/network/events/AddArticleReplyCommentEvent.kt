/*
 * Pairs a ReplyVO with an Int pos, both read-only, as event payload.
 */
package com.mm.ondoctor.version_1.network.events

import com.mm.ondoctor.version_1.vos.ReplyVO

class AddArticleReplyCommentEvent(val replyVO: ReplyVO, val pos: Int)
