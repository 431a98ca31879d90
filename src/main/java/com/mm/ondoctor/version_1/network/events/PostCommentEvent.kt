package com.mm.ondoctor.version_1.network.events

import com.mm.ondoctor.version_2.dataVO.ConversationPostCommentVO

/**
 * Wraps one conversation post comment in a read-only event object.
 */
class PostCommentEvent (val conversationListItemVO: ConversationPostCommentVO)
