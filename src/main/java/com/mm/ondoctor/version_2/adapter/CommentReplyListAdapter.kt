/*
 * Creates reply rows for one parent comment by inflating the child comment layout and building a
 * CommentReplyListViewHolder for each row.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.delegate.CommentDelegate
import com.mm.ondoctor.version_1.fragments.CommentsFragment
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.vos.CommentVO
import com.mm.ondoctor.version_1.vos.ReplyVO
import com.mm.ondoctor.version_2.holders.CommentReplyListViewHolder

class CommentReplyListAdapter(
    val mDelegate: CommentDelegate,
    val mReplyDelegate: CommentsFragment.CommentReply,
    val data: CommentVO
) : BaseAdapter<CommentReplyListViewHolder, ReplyVO>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ReplyVO> {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_child_comment, parent, false)
        // Every holder gets the same two delegates and the same parent CommentVO, so all rows in
        // this adapter belong to that one comment.
        return CommentReplyListViewHolder(view, mDelegate, mReplyDelegate, data)
    }

}
