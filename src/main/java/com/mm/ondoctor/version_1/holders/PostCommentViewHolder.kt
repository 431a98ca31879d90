/*
 * Binds one post comment into its list row: name, text, date, an optional attached photo, a round
 * avatar, the like button and a nested list of replies. Everything is read from the
 * ConversationPostCommentVO passed to setData and written straight into views found in itemView,
 * so each bind fully resets the row. User actions leave through the constructor delegates: the
 * like button goes to the like/unlike delegate with the row position, and a tap on the reply label
 * or the row goes to the comment delegate and then to the fragment's reply callback. The nested
 * reply list gets its own PostCommentReplyListAdapter, built with those same two reply delegates.
 */
package com.mm.ondoctor.version_1.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.PostCommentDelegate
import com.mm.ondoctor.version_2.activities.ZoomImageActivity
import com.mm.ondoctor.version_2.adapter.PostCommentReplyListAdapter
import com.mm.ondoctor.version_2.dataVO.ConversationPostCommentVO
import com.mm.ondoctor.version_2.delegates.PostCommentLikeUnLikeDelegate
import com.mm.ondoctor.version_2.fragments.PostCommentFragment

/**
 * The like delegate and the reply callback are copied into mutable fields, while commentDeleagate
 * stays a constructor property.
 */
class PostCommentViewHolder(itemView: View,delegate:PostCommentLikeUnLikeDelegate,mReplyDelegate: PostCommentFragment.CommentReply,val  commentDeleagate: PostCommentDelegate):BaseViewHolder<ConversationPostCommentVO>(itemView)
{
    /**
     * Holds the comment from the latest setData call, which overwrites it on every bind.
     */
    private var mConversationPostCommentVO:ConversationPostCommentVO?=null
    var mDelegate:PostCommentLikeUnLikeDelegate = delegate
    var mReplyDelegate:PostCommentFragment.CommentReply=mReplyDelegate
    override fun setData(data: ConversationPostCommentVO) {

        mConversationPostCommentVO = data
        val user_name: AppCompatTextView = itemView.findViewById(R.id.tvCommentName)
        user_name.setText(data.customerName)
        val tv_comment:TextView = itemView.findViewById(R.id.tvComment)
        tv_comment.setText(data.comment)

        val tv_postdate: TextView = itemView.findViewById(R.id.tvPostedDate)
        tv_postdate.setText(data.createdTime)

        // A comment image that is not the empty string shows the photo card and loads it with
        // Glide, using the app logo if loading fails; tapping the card opens ZoomImageActivity for
        // that same image.
        if(data.commentImage!=""){
            itemView.findViewById<CardView>(R.id.cvCommentPhoto).visibility = View.VISIBLE
            val glide_comment =
                Glide.with(itemView.context)
                    .load(data.commentImage)
                    .error(R.drawable.ondoctor_logo)
            glide_comment.into(itemView.findViewById<AppCompatImageView>(R.id.ivCommentPhoto))

            itemView.findViewById<CardView>(R.id.cvCommentPhoto).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    itemView.context.startActivity(
                            ZoomImageActivity.newIntent(
                                    itemView.context,
                                    data.commentImage
                            )
                    )                }
            })
        }else{
            // The card is hidden explicitly, so a reused row that showed a photo for an earlier
            // comment does not keep it.
            itemView.findViewById<CardView>(R.id.cvCommentPhoto).visibility = View.GONE
        }


        // When the comment text is exactly the marker [img], the text view is hidden and only the
        // photo card shows; any other text, including an empty one, keeps it visible.
        if(data.comment=="[img]"){
            itemView.findViewById<TextView>(R.id.tvComment).visibility = View.GONE

        }else{
            itemView.findViewById<TextView>(R.id.tvComment).visibility = View.VISIBLE

        }

        // The avatar is cropped to a circle and falls back to the user drawable on error.
        val glide = Glide.with(itemView.context)
                .load(data.profilePhoto)
                .circleCrop()
                .error(R.drawable.user)
        glide.into(itemView.findViewById<ImageView>(R.id.ivComment))

        // The like count is shown as the button's text.
        itemView.findViewById<MaterialButton>(R.id.ivFavCount).setText(data.totalLike.toString())

        // A liked comment gets the filled heart tinted with colorFavourite; otherwise the outlined
        // heart tinted with colorIcon.
        if(data.likeStatus){
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).iconTint = ContextCompat.getColorStateList(itemView.context,R.color.colorFavourite)
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).icon =  ContextCompat.getDrawable(itemView.context,R.drawable.ic_favorite_black_24dp)
        }else{
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).iconTint = ContextCompat.getColorStateList(itemView.context,R.color.colorIcon)
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).icon =  ContextCompat.getDrawable(itemView.context,R.drawable.ic_favorite_border_black_24dp)
        }
        // The reply label and the whole row do the same thing: commentDeleagate.onTapReply runs
        // first, then mReplyDelegate.onTapCommentReply, both with this comment.
        itemView.findViewById<TextView>(R.id.tvReply).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                commentDeleagate.onTapReply(data)
                mReplyDelegate.onTapCommentReply(data)
            }
        })
        itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                commentDeleagate.onTapReply(data)
                mReplyDelegate.onTapCommentReply(data)
            }
        })

        itemView.findViewById<MaterialButton>(R.id.ivFavCount)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // adapterPosition tells the delegate which row was tapped.
                        mDelegate.onTapPostLikeUnLike(data,adapterPosition)
                    }
                })



        // reply_status comes from the list size. For 1 reply, the first check gives 1. For 0
        // replies, the first check fails and size<=1 gives 0. For 2 or more, it stays 2.
        if(data.replyList!=null){
            var mReplyCommentListAdapter: PostCommentReplyListAdapter

            var reply_status = 2
            if(!data.replyList.isNullOrEmpty()&&data.replyList.size<2){
                reply_status = 1
            }else if(data.replyList.size<=1){
                reply_status = 0
            }

            // Only 0 hides the list. Statuses 1 and 2 both show it, with a new adapter, a vertical
            // LinearLayoutManager and setNewData on every bind.
            if(reply_status==0){
                itemView.findViewById<RecyclerView>(R.id.rv_reply_comment).visibility = View.GONE
            }else{
                itemView.findViewById<RecyclerView>(R.id.rv_reply_comment).visibility = View.VISIBLE
                mReplyCommentListAdapter = PostCommentReplyListAdapter(commentDeleagate,mReplyDelegate,data)

                itemView.findViewById<RecyclerView>(R.id.rv_reply_comment).layoutManager = LinearLayoutManager(itemView.context)
                itemView.findViewById<RecyclerView>(R.id.rv_reply_comment).setHasFixedSize(true)
                itemView.findViewById<RecyclerView>(R.id.rv_reply_comment).adapter = mReplyCommentListAdapter

                mReplyCommentListAdapter.setNewData(data.replyList)
            }


        }else{
            // A null reply list hides the nested list, the same as an empty one.
            itemView.findViewById<RecyclerView>(R.id.rv_reply_comment).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        return
    }
}
