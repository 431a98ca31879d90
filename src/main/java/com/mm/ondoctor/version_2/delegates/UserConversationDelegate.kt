/*
 * Declares four ConversationListItemVO callbacks; comment and like also receive the adapter
 * position, but detail and share do not.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.ConversationListItemVO

interface UserConversationDelegate {
    fun onTapCommentButton(data: ConversationListItemVO, adapterPosition: Int)
    fun onTapLikeButton(data: ConversationListItemVO, adapterPosition: Int)
    fun onTapDetail(data: ConversationListItemVO)
    fun onTapShare(data: ConversationListItemVO)
}
