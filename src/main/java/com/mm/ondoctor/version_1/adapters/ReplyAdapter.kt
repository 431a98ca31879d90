/*
 * Builds ReplyViewHolder rows for ReplyVO items; binding each reply is left to ReplyViewHolder.
 */
package com.mm.ondoctor.version_1.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.holders.ReplyViewHolder
import com.mm.ondoctor.version_1.vos.ReplyVO

/**
 * Lists the replies under one comment. The rows take no taps.
 */
class ReplyAdapter : BaseAdapter<ReplyViewHolder, ReplyVO>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ReplyVO> {
        // Replies reuse the post-comment row layout, inflated with the parent's context and not
        // attached.
        return ReplyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_holder_post_comment, parent, false)
        )
    }
}
