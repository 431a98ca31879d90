/*
 * Callbacks for the conversation post screen: sending a reply to a post comment or a new comment
 * on a post, each with text and an image string, starting a reply, going back, and liking or
 * sharing a post.
 */
package com.mm.ondoctor.version_1.delegate

import com.mm.ondoctor.version_2.dataVO.ConversationListItemVO
import com.mm.ondoctor.version_2.dataVO.ConversationPostCommentVO

interface PostCommentDelegate {

    fun onTapSendReply(commentVO: ConversationPostCommentVO, comment: String, commentImage: String)
    fun onTapSendComment(conversationListItemVO: ConversationListItemVO, comment: String, commentImage: String)
    fun onTapReply(commentVO: ConversationPostCommentVO)
    fun onTapBack(commentVO: ConversationPostCommentVO, articleVO: ConversationListItemVO)
    fun onTapLikePost(conversationListItemVO: ConversationListItemVO)
    fun onTapSharePost(conversationListItemVO: ConversationListItemVO)
}
