/*
 * Binds one reply shown under a post comment: the replier's name, the reply text and a
 * circle-cropped profile photo. Tapping anywhere on the row starts a reply to the parent comment
 * passed at construction, not to this reply, by calling both delegates.
 */
package com.mm.ondoctor.version_2.holders

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.PostCommentDelegate
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.ConversationPostCommentVO
import com.mm.ondoctor.version_2.dataVO.PostReplyVO
import com.mm.ondoctor.version_2.fragments.PostCommentFragment

class PostCommentReplyListViewHolder(
    itemView: View,
    val mDelegate: PostCommentDelegate,
    val mReplyDelegate: PostCommentFragment.CommentReply,
    val commentData: ConversationPostCommentVO
) :
    BaseViewHolder<PostReplyVO>(itemView) {

    private var mCommentVO: PostReplyVO? = null
    override fun setData(data: PostReplyVO) {

        itemView.findViewById<TextView>(R.id.tvReplyOneName).text = data.customerName
        itemView.findViewById<TextView>(R.id.tvReplyOneComment).text = data.reply

        // Falls back to the user drawable if the profile photo fails to load.
        Glide.with(itemView.context)
            .load(data.profilePhoto)
            .circleCrop()
            .error(R.drawable.user)
            .into(itemView.findViewById<ImageView>(R.id.ivReplyOne))

        Log.e("PROFILE_PHOTO",data.profilePhoto.toString());


        itemView.setOnClickListener {

            // PostCommentDelegate is told first, then the fragment's CommentReply callback, both
            // with the same parent comment.
            mDelegate.onTapReply(commentData);

            mReplyDelegate.onTapCommentReply(commentData);

        }
    }

    override fun onClick(v: View?) {}
}
