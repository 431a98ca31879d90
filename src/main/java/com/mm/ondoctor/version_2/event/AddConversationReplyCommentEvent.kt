/*
 * Event carrying a PostReplyVO and the list position pos it belongs to.
 */
package com.mm.ondoctor.version_2.event

import com.mm.ondoctor.version_2.dataVO.PostReplyVO

class AddConversationReplyCommentEvent(val replyVO: PostReplyVO, val pos: Int)
