/*
 * Shows one Bitmap as a thumbnail in a list of post images, with a remove button that hands the
 * bitmap and the row's current position to the PostImageDelegate.
 */
package com.mm.ondoctor.version_2.holders

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.delegates.PostImageDelegate

class PostImageListViewHolder(itemView: View, val mPostImageDelegate: PostImageDelegate) :
    BaseViewHolder<Bitmap>(itemView) {

    override fun setData(data: Bitmap) {

        // Glide loads the in-memory bitmap directly; the logo drawable covers loading and failure.
        Glide.with(itemView.context)
            .load(data)
            .error(R.drawable.logo)
            .placeholder(R.drawable.logo)
            .into(itemView.findViewById<AppCompatImageView>(R.id.ic_post_image))

        // The position is taken at tap time, so after earlier rows are removed it still points at
        // this row's current index.
        itemView.findViewById<ImageButton>(R.id.iv_btn_remove).setOnClickListener {

            mPostImageDelegate.onTapRemoveImage(data, adapterPosition)

        }
    }

    override fun onClick(v: View?) {}
}
