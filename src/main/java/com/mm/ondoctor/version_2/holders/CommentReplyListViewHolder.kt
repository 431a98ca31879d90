/*
 * Binds one reply row shown under a comment. setData fills in the replier's name and the reply
 * text, then loads a circle-cropped profile photo. A tap on the row reports the enclosing comment,
 * not the reply, to two delegates.
 */
package com.mm.ondoctor.version_2.holders

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.CommentDelegate
import com.mm.ondoctor.version_1.fragments.CommentsFragment
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.vos.CommentVO
import com.mm.ondoctor.version_1.vos.ReplyVO

class CommentReplyListViewHolder(
    itemView: View,
    val mDelegate: CommentDelegate,
    val mReplyDelegate: CommentsFragment.CommentReply,
    val commentData: CommentVO
) :
    BaseViewHolder<ReplyVO>(itemView) {

    private var mCommentVO: ReplyVO? = null

    override fun setData(data: ReplyVO) {
        itemView.findViewById<TextView>(R.id.tvReplyOneName).text = data.customerName
        itemView.findViewById<TextView>(R.id.tvReplyOneComment).text = data.reply

        // If the photo fails to load, the default user drawable is shown instead.
        Glide.with(itemView.context)
            .load(data.profilePhoto)
            .circleCrop()
            .error(R.drawable.user)
            .into(itemView.findViewById<ImageView>(R.id.ivReplyOne))

        Log.e("PROFILE_PHOTO", "${data.profilePhoto}")

        // Each bind replaces the row's earlier listener, so a recycled row only acts for the item
        // it now shows. Every reply row passes the same commentData from the constructor, first to
        // onTapReply and then to onTapCommentReply.
        itemView.setOnClickListener { view ->
            mDelegate.onTapReply(commentData)
            mReplyDelegate.onTapCommentReply(commentData)
        }
    }

    override fun onClick(v: View?) {
    }
}
