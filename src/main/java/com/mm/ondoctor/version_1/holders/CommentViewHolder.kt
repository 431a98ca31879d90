/*
 * Binds one CommentVO into a comment row of a RecyclerView: author name, text, date, an optional
 * attached photo, a circular avatar, a like button and a nested list of replies. setData stores
 * the item in mCommentVO so the overridden onClick can pass it to the delegate, then attaches
 * click listeners that call CommentDelegate and CommentsFragment.CommentReply. The like button
 * flips the item's likeStatus and totalLike in place and redraws itself at once, after notifying
 * the delegate. Replies are shown through a new CommentReplyListAdapter built on each bind.
 */
package com.mm.ondoctor.version_1.holders

import android.graphics.drawable.Drawable
import android.util.Log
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
import com.bumptech.glide.RequestBuilder
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.CommentDelegate
import com.mm.ondoctor.version_1.fragments.CommentsFragment
import com.mm.ondoctor.version_1.vos.CommentVO
import com.mm.ondoctor.version_2.activities.ZoomImageActivity
import com.mm.ondoctor.version_2.adapter.CommentReplyListAdapter

class CommentViewHolder(itemView: View, val mDelegate: CommentDelegate, val mReplyDelegate: CommentsFragment.CommentReply) :
    BaseViewHolder<CommentVO>(itemView)
{
    /**
     * Set only by setData; calling onClick before any setData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCommentVO: CommentVO

    /**
     * Sends the comment most recently passed to setData to onTapReply.
     */
    override fun onClick(v: View?) {
        mDelegate.onTapReply(mCommentVO)
    }

    override fun setData(data: CommentVO) {
        mCommentVO = data

        itemView.findViewById<AppCompatTextView>(R.id.tvCommentName).text = data.cusotmerName
        itemView.findViewById<TextView>(R.id.tvComment).text = data.comment
        itemView.findViewById<TextView>(R.id.tvPostedDate).text = data.createdTime

        // A non-empty image reference shows the photo card; the else branch hides it again, which
        // matters because a recycled row keeps the visibility left by its previous item.
        if (!data.commentImage.equals("")) {
            itemView.findViewById<CardView>(R.id.cvCommentPhoto).visibility = View.VISIBLE
            val requestBuilder: RequestBuilder<Drawable> = Glide.with(itemView.context).load(data.commentImage)
                .error(R.drawable.ondoctor_logo)
            requestBuilder.into(itemView.findViewById<AppCompatImageView>(R.id.ivCommentPhoto))

            // Tapping the attached photo opens ZoomImageActivity with the same image reference
            // that Glide loaded.
            itemView.findViewById<AppCompatImageView>(R.id.ivCommentPhoto).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    itemView.context.startActivity(
                        ZoomImageActivity.newIntent(itemView.context, data.commentImage)
                    )
                }
            })
        }else{
            itemView.findViewById<CardView>(R.id.cvCommentPhoto).visibility = View.GONE
        }

        // A comment whose text is exactly "[img]" hides the text view, so only the photo shows;
        // the else branch restores the text view for recycled rows.
        if (data.comment == "[img]") {
            itemView.findViewById<TextView>(R.id.tvComment).visibility = View.GONE
        }else
        {
            itemView.findViewById<TextView>(R.id.tvComment).visibility = View.VISIBLE
        }

        // Avatar is cropped to a circle; if loading fails, Glide shows R.drawable.user instead.
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(itemView.context).load(data.profilePhoto)
            .circleCrop()
            .error(R.drawable.user)
        requestBuilder.into(itemView.findViewById<ImageView>(R.id.ivComment))

        itemView.findViewById<MaterialButton>(R.id.ivFavCount).text = data.totalLike.toString()

        // Any likeStatus other than true gets the grey tint and outline icon.
        if(data.likeStatus == true){
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorFavourite)
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).icon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_black_24dp)
        }else{
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorIcon)
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).icon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_border_black_24dp)
        }

        itemView.findViewById<MaterialButton>(R.id.ivFavCount).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The delegate is told first, then the row and the CommentVO are changed locally,
                // so the new count shows without a rebind and stays on the object if it is bound
                // again.
                mDelegate.onTapLikeComment(data)
                var count = data.totalLike

                if(data.likeStatus == true){
                    itemView.findViewById<MaterialButton>(R.id.ivFavCount).iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorIcon)
                    itemView.findViewById<MaterialButton>(R.id.ivFavCount).icon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_border_black_24dp)

                    // The count never drops below zero: a totalLike of 5 becomes 4 while 0 stays
                    // 0, and either way the item is marked unliked.
                    if(data.totalLike != 0){
                        count = data.totalLike
                        count -= 1
                    }

                    data.totalLike = count
                    itemView.findViewById<MaterialButton>(R.id.ivFavCount).text = count.toString()
                    data.likeStatus = false

                }else{
                    itemView.findViewById<MaterialButton>(R.id.ivFavCount).iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorFavourite)
                    itemView.findViewById<MaterialButton>(R.id.ivFavCount).icon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_black_24dp)
                    data.likeStatus = true

                    // Liking adds one, so a totalLike of 5 becomes 6.
                    count = data.totalLike
                    count += 1
                    data.totalLike = count
                    itemView.findViewById<MaterialButton>(R.id.ivFavCount).text = count.toString()
                }
            }
        })

        // The reply text and the whole row both call onTapReply first and then onTapCommentReply
        // with the same comment.
        itemView.findViewById<TextView>(R.id.tvReply).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mDelegate.onTapReply(data)
                mReplyDelegate.onTapCommentReply(data)
            }
        })

        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Log.e("TAPVIEW",
                    "Tap1")
                mDelegate.onTapReply(data)
                mReplyDelegate.onTapCommentReply(data)
            }
        })

        val VIEW_TYPE_EMPTY = 0
        val VIEW_TYPE_NOT_EMPTY = 1
        val VIEW_TYPE_LOADING = 2

        // Traced through the branches: one reply gives VIEW_TYPE_NOT_EMPTY, zero replies fail the
        // first test and match size <= 1 for VIEW_TYPE_EMPTY, and two or more give
        // VIEW_TYPE_LOADING.
        val viewHolderType =
            when {
                data.replyList.isNotEmpty() && data.replyList.size < 2 -> VIEW_TYPE_NOT_EMPTY
                data.replyList.size <= 1 -> VIEW_TYPE_EMPTY
                else -> VIEW_TYPE_LOADING
            }

        // Only VIEW_TYPE_EMPTY hides the reply list, so the list is shown whenever replyList has
        // at least one entry.
        when(viewHolderType) {
            VIEW_TYPE_EMPTY -> {
                itemView.findViewById<RecyclerView>(R.id.rv_reply_comment).visibility = View.GONE
            }
            else -> {
                itemView.findViewById<RecyclerView>(R.id.rv_reply_comment).visibility = View.VISIBLE
                // A new adapter, linear layout manager and fixed-size flag are set on every bind;
                // the adapter also gets the parent comment, and setNewData then fills it with the
                // replies.
                val mCommentReplyAdapter = CommentReplyListAdapter(mDelegate, mReplyDelegate, data)
                itemView.findViewById<RecyclerView>(R.id.rv_reply_comment).layoutManager = LinearLayoutManager(itemView.context)
                itemView.findViewById<RecyclerView>(R.id.rv_reply_comment).setHasFixedSize(true)
                itemView.findViewById<RecyclerView>(R.id.rv_reply_comment).adapter = mCommentReplyAdapter
                mCommentReplyAdapter.setNewData(data.replyList)
            }
        }

    }
}
