package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.PostReplyVO
import com.mm.ondoctor.version_2.holders.PostReplyViewHolder

/**
 * Lists the replied-to comment and its replies on the reply page of a post comment.
 */
class PostReplyAdapter : BaseAdapter<PostReplyViewHolder, PostReplyVO>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PostReplyVO> {
        return PostReplyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_holder_post_comment, parent, false)
        )
    }
}
