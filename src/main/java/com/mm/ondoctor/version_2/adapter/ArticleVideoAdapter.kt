/*
 * Creates rows for a list of ArticleVO items by inflating the article video item layout and
 * wrapping each view in an ArticleVideoViewHolder.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_2.holders.ArticleVideoViewHolder

class ArticleVideoAdapter(val mDelegate: UserAskDelegate) : BaseAdapter<ArticleVideoViewHolder, ArticleVO>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ArticleVO> {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_article_videos, parent, false)
        // Every holder receives the same delegate instance that was given to this adapter's
        // constructor.
        return ArticleVideoViewHolder(view, mDelegate)
    }

}
