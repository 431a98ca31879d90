/*
 * Callbacks for liking an article, a comment or a reply, for sending a comment or reply with text
 * and an image string, and for opening a reply or going back from one.
 */
package com.mm.ondoctor.version_1.delegate

import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CommentVO

interface CommentDelegate {

    fun onTapBottomSheetLike(articleVO: ArticleVO)
    fun onTapLikeComment(commentVO: CommentVO)
    fun onTapSendReply(commentVO: CommentVO, comment: String, commentImage: String)
    fun onTapSendComment(articleVO: ArticleVO, comment: String, commentImage: String)
    fun onTapReplyLike(commentVO: CommentVO)
    fun onTapReply(commentVO: CommentVO)
    fun onTapBack(commentVO: CommentVO, articleVO: ArticleVO)
}
