/*
 * Shows each content provider's name and a circle-cropped logo, falling back to R.drawable.logo
 * when loading fails. BaseAdapter holds the list and calls setData for each row. The holder keeps
 * the record it was last bound to, which onClick hands to the delegate.
 */
package com.mm.ondoctor.version_1.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.ContentProviderDelegate
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.vos.ContentProviderVO

/**
 * Lists content providers in item_content_provider rows: logo and name. A row tap goes to
 * mDelegate.onDetail.
 */
class ContentProviderRVAdapter(val mDelegate: ContentProviderDelegate) :
    BaseAdapter<ContentProviderRVAdapter.ContentProviderViewHolder, ContentProviderVO>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ContentProviderVO> {
        return ContentProviderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_content_provider, parent, false),
            mDelegate
        )
    }

    class ContentProviderViewHolder(itemView: View, val mDelegate: ContentProviderDelegate) :
        BaseViewHolder<ContentProviderVO>(itemView) {

        /**
         * The record is stored first, so a recycled row reports the record it now shows.
         */
        override fun setData(data: ContentProviderVO) {
            mData = data
            itemView.findViewById<TextView>(R.id.tvContentProviderName).text = data.name
            Glide.with(itemView.context)
                .load(data.logoImage)
                .error(R.drawable.logo)
                .circleCrop()
                .into(itemView.findViewById<ImageView>(R.id.ivContentProviderLogo))
        }

        /**
         * Does nothing when no record has been bound yet.
         */
        override fun onClick(v: View?) {
            mData?.let { mDelegate.onDetail(it) }
        }
    }
}
