/*
 * Builds reply rows for one comment. Every PostCommentReplyListViewHolder receives the same
 * PostCommentDelegate, the same CommentReply callback and the parent ConversationPostCommentVO, so
 * each reply row can reach the comment it belongs to. Because data is fixed at construction, each
 * comment needs its own adapter.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.delegate.PostCommentDelegate
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.ConversationPostCommentVO
import com.mm.ondoctor.version_2.dataVO.PostReplyVO
import com.mm.ondoctor.version_2.fragments.PostCommentFragment
import com.mm.ondoctor.version_2.holders.PostCommentReplyListViewHolder

class PostCommentReplyListAdapter(val mDelegate: PostCommentDelegate,val mReplyDelegate : PostCommentFragment.CommentReply,val data: ConversationPostCommentVO)
    : BaseAdapter<PostCommentReplyListViewHolder,PostReplyVO>() {
    /**
     * Every row uses item_child_comment, whatever the viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PostReplyVO> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_child_comment, parent,
                false)
        return PostCommentReplyListViewHolder(view, mDelegate,mReplyDelegate,data)
    }
}
