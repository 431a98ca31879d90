/*
 * Builds comment rows for a RecyclerView: each row inflates view_holder_post_comment and gets a
 * PostCommentViewHolder holding all three callbacks passed to the adapter, for like or unlike,
 * reply and comment actions.
 */
package com.mm.ondoctor.version_1.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.PostCommentDelegate
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.holders.PostCommentViewHolder
import com.mm.ondoctor.version_2.dataVO.ConversationPostCommentVO
import com.mm.ondoctor.version_2.delegates.PostCommentLikeUnLikeDelegate
import com.mm.ondoctor.version_2.fragments.PostCommentFragment

class PostCommentAdapter(private var mDelegate: PostCommentLikeUnLikeDelegate, var mReplyDelegate: PostCommentFragment.CommentReply,var commentDelegate: PostCommentDelegate) :
    BaseAdapter<PostCommentViewHolder, ConversationPostCommentVO>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ConversationPostCommentVO> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_post_comment,parent,false)
        // The delegates are read when a holder is created, so reassigning mReplyDelegate or
        // commentDelegate affects only holders created afterwards.
        return PostCommentViewHolder(view,mDelegate,mReplyDelegate,commentDelegate)
    }
}
