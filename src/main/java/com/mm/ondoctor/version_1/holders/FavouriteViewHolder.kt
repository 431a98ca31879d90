/*
 * Shows one bookmarked article's title and its image, which loads through Glide with the logo
 * drawable as the error image.
 */
package com.mm.ondoctor.version_1.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.FavArticleDelegate
import com.mm.ondoctor.version_1.vos.ArticleVO

/**
 * Binds one bookmarked article into an item_favourite row. A row tap goes to
 * mDelegate.onTapFavArticle.
 */
class FavouriteViewHolder(itemView: View, val mDelegate: FavArticleDelegate) : BaseViewHolder<ArticleVO>(itemView) {

    override fun setData(data: ArticleVO) {
        // Stored so that onClick passes the article bound last; before any bind mData is null and
        // a tap does nothing.
        mData = data
        itemView.findViewById<TextView>(R.id.tvFavTitle).text = data.title
        Glide.with(itemView.context)
            .load(data.image)
            .error(R.drawable.logo)
            .into(itemView.findViewById<ImageView>(R.id.ivFavImage))
    }

    override fun onClick(v: View?) {
        mData?.let { mDelegate.onTapFavArticle(it) }
    }
}
