/*
 * Shows Bitmap items as image rows built from post_item_image. Every PostImageListViewHolder
 * shares the one PostImageDelegate that the adapter holds privately.
 */
package com.mm.ondoctor.version_2.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.delegates.PostImageDelegate
import com.mm.ondoctor.version_2.holders.PostImageListViewHolder

class PostImageListAdapter(private val mPostImageDelegate: PostImageDelegate) : BaseAdapter<PostImageListViewHolder,Bitmap>() {
    /**
     * One layout serves every viewType, and the row is returned unattached.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Bitmap> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.post_item_image, parent,
                false)
        return PostImageListViewHolder(view, mPostImageDelegate)
    }
}
