/*
 * Binds one ReplyVO into a reply row: name, reply text, date, an optional photo that opens the
 * zoom screen, a round avatar and the like icon state. It logs each bound reply as JSON under the
 * REPLY_VIEW tag. Rows at any position other than 0 get replacement layout params with fixed side
 * margins. Unlike the comment row, it shows no like count and sets no like or reply click
 * listeners.
 */
package com.mm.ondoctor.version_1.holders

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Constraints
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.vos.ReplyVO
import com.mm.ondoctor.version_2.activities.ZoomImageActivity
import com.sendbird.android.shadow.com.google.gson.Gson

class ReplyViewHolder constructor(itemView: View):BaseViewHolder<ReplyVO>(itemView)
{
    override fun setData(data: ReplyVO) {
        itemView.findViewById<TextView>(R.id.tvCommentName).text = data.customerName
        itemView.findViewById<TextView>(R.id.tvComment).text = data.reply
        itemView.findViewById<TextView>(R.id.tvPostedDate).text = data.createdTime

        Log.e("REPLY_VIEW",Gson().toJson(data))
        // The photo card shows only when replyImage is neither null nor empty. Both of those cases
        // hide the card, and a shown card opens ZoomImageActivity with that image when tapped.
        if(data.replyImage!=null){

            if(data.replyImage!=""){


                itemView.findViewById<CardView>(R.id.cvCommentPhoto).visibility = View.VISIBLE
                val glide_comment =
                        Glide.with(itemView.context)
                                .load(data.replyImage)
                                .error(R.drawable.ondoctor_logo)
                glide_comment.into(itemView.findViewById<AppCompatImageView>(R.id.ivCommentPhoto))

                itemView.findViewById<CardView>(R.id.cvCommentPhoto).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        itemView.context.startActivity(
                                ZoomImageActivity.newIntent(
                                        itemView.context,
                                        data.replyImage
                                )
                        )                }
                })
            }else{
                itemView.findViewById<CardView>(R.id.cvCommentPhoto).visibility = View.GONE
            }

        }else{
            itemView.findViewById<CardView>(R.id.cvCommentPhoto).visibility = View.GONE
        }


        // A reply whose text is exactly [img] hides its text view, so only the photo remains.
        if(data.reply=="[img]"){
            itemView.findViewById<TextView>(R.id.tvComment).visibility = View.GONE
        }else{
            itemView.findViewById<TextView>(R.id.tvComment).visibility = View.VISIBLE
        }

        // For position 1 or later, itemView's layout params are replaced with WRAP_CONTENT params.
        // setMargins takes pixels, so these rows get 64 px on the left and 16 px on the right.
        // Position 0 keeps its params from the layout.
        if(adapterPosition!=0){
            val lp = Constraints.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(64,0,16,0)
            itemView.setLayoutParams(lp)
        }

        val glide = Glide.with(itemView.context)
            .load(data.profilePhoto)
            .circleCrop()
            .error(R.drawable.user)
        glide.into(itemView.findViewById<ImageView>(R.id.ivComment))
        // The liked state picks the filled heart with colorFavourite; the unliked state picks the
        // outlined heart with colorIcon.
        if(data.likeStatus){
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).iconTint = ContextCompat.getColorStateList(itemView.context,R.color.colorFavourite)
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).icon =  ContextCompat.getDrawable(itemView.context,R.drawable.ic_favorite_black_24dp)
        }else{
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).iconTint = ContextCompat.getColorStateList(itemView.context,R.color.colorIcon)
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).icon =  ContextCompat.getDrawable(itemView.context,R.drawable.ic_favorite_border_black_24dp)
        }

    }

    override fun onClick(v: View?) {
        return
    }
}
