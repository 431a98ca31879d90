/*
 * Creates rows for favourite articles by inflating item_favourite and passing a FavArticleDelegate
 * to each FavouriteViewHolder. Only holder creation is defined here, and viewType is ignored, so
 * every row shares one layout.
 */
package com.mm.ondoctor.version_1.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.FavArticleDelegate
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.holders.FavouriteViewHolder
import com.mm.ondoctor.version_1.vos.ArticleVO

class FavouriteAdapter(val mDelegate: FavArticleDelegate) : BaseAdapter<FavouriteViewHolder, ArticleVO>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ArticleVO> {
        return FavouriteViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_favourite, parent, false),
            mDelegate
        )
    }
}
