/*
 * Binds one reply row from a PostReplyVO. It fills in the commenter name, reply text and posted
 * time, an optional attached photo, the commenter's circular profile picture and a like icon.
 * setData resets each data-dependent view on every bind, because recycled rows keep their earlier
 * values. Tapping the attached photo opens ZoomImageActivity with that image's URL.
 */
package com.mm.ondoctor.version_2.holders

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Constraints
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.activities.ZoomImageActivity
import com.mm.ondoctor.version_2.dataVO.PostReplyVO
import com.sendbird.android.shadow.com.google.gson.Gson

class PostReplyViewHolder(itemView: View) : BaseViewHolder<PostReplyVO>(itemView) {

    override fun onClick(v: View) {

    }

    override fun setData(data: PostReplyVO) {
        itemView.findViewById<TextView>(R.id.tvCommentName).text = data.customerName
        itemView.findViewById<TextView>(R.id.tvComment).text = data.reply
        itemView.findViewById<TextView>(R.id.tvPostedDate).text = data.createdTime

        Log.e("POSTREPLY_VIEW", Gson().toJson(data))

        // The photo card is shown only when replyImage is neither null nor empty. Both other cases
        // hide it, so a recycled row does not keep an earlier image.
        if(data.replyImage!=null){
            if(data.replyImage!=""){
                itemView.findViewById<CardView>(R.id.cvCommentPhoto).visibility = View.VISIBLE
                // If the photo fails to load, the app logo is drawn in its place.
                Glide.with(itemView.context).load(data.replyImage).error(R.drawable.ondoctor_logo).into(itemView.findViewById<AppCompatImageView>(R.id.ivCommentPhoto))
                itemView.findViewById<CardView>(R.id.cvCommentPhoto).setOnClickListener {
                    itemView.context.startActivity(ZoomImageActivity.newIntent(itemView.context, data.replyImage))
                }
            }else{
                itemView.findViewById<CardView>(R.id.cvCommentPhoto).visibility = View.GONE
            }
        }else{
            itemView.findViewById<CardView>(R.id.cvCommentPhoto).visibility = View.GONE
        }
        // A reply whose text is exactly "[img]" hides the text view and leaves only the photo
        // card. Any other text shows the text view again.
        if(data.reply == "[img]"){
            itemView.findViewById<TextView>(R.id.tvComment).visibility = View.GONE
        }else{
            itemView.findViewById<TextView>(R.id.tvComment).visibility = View.VISIBLE
        }
        // Rows at any adapter position except 0 get new wrap-content params with a 64 px left
        // margin and a 16 px right margin. The row at position 0 keeps whatever params it already
        // has.
        if(adapterPosition!=0){
            val layoutParams = Constraints.LayoutParams(  Constraints.LayoutParams.WRAP_CONTENT, Constraints.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(64, 0, 16, 0) // left,top,right,bottom
            itemView.layoutParams = layoutParams
        }

        val builder = Glide.with(itemView.context)
            .load(data.profilePhoto)
            .circleCrop()
            .error(R.drawable.user)
        builder.into(itemView.findViewById<ImageView>(R.id.ivComment))


        // Liked replies show a filled heart tinted colorFavourite, and others show an outlined
        // heart tinted colorIcon. Both branches set the tint and the icon, so a recycled button is
        // fully reset.
        if(data.likeStatus){
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).iconTint =  ContextCompat.getColorStateList(itemView.context,R.color.colorFavourite)
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).icon =  ContextCompat.getDrawable(itemView.context,R.drawable.ic_favorite_black_24dp)

        }else{
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).iconTint =  ContextCompat.getColorStateList(itemView.context,R.color.colorIcon)
            itemView.findViewById<MaterialButton>(R.id.ivFavCount).icon =  ContextCompat.getDrawable(itemView.context,R.drawable.ic_favorite_border_black_24dp)
        }
    }
}
