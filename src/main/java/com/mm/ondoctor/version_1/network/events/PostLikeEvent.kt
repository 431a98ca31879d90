package com.mm.ondoctor.version_1.network.events

import com.mm.ondoctor.version_2.dataVO.ConversationListItemVO

/**
 * Pairs a conversation list item with an Int pos in one read-only event object.
 */
class PostLikeEvent (val conversationListItemVO: ConversationListItemVO, val pos : Int)
