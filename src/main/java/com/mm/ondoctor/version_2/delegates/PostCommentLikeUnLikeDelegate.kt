/*
 * Declares one callback that receives a ConversationPostCommentVO with its position.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.ConversationPostCommentVO

interface PostCommentLikeUnLikeDelegate {
    fun onTapPostLikeUnLike(data: ConversationPostCommentVO, position: Int)
}
