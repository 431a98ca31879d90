package com.mm.ondoctor.version_1.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.CommentDelegate
import com.mm.ondoctor.version_1.fragments.CommentsFragment
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.holders.CommentViewHolder
import com.mm.ondoctor.version_1.vos.CommentVO

/**
 * Lists the comments of an article. Each row gets mDelegate for likes and replies and
 * mReplyDelegate to open the reply page of that comment.
 */
class CommentAdapter(val mDelegate: CommentDelegate, val mReplyDelegate: CommentsFragment.CommentReply) :
    BaseAdapter<CommentViewHolder, CommentVO>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CommentVO> {
        return CommentViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_holder_post_comment, parent, false),
            mDelegate,
            mReplyDelegate
        )
    }
}
