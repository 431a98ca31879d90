package com.mm.ondoctor.version_1.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.RelatedArticleDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.holders.ArticleViewHolder
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.vos.ArticleVO

/**
 * Lists the related articles of an article detail in view_holder_article rows. The row buttons go
 * to mDelegate; a tap on the row itself opens that article through mRelatedDelegate.
 */
class ArticleRelatedAdapter(val mDelegate: UserAskDelegate, val mRelatedDelegate: RelatedArticleDelegate) :
    BaseAdapter<ArticleViewHolder, ArticleVO>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ArticleVO> {
        return ArticleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_holder_article, parent, false),
            mDelegate
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ArticleVO>, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = mData[position]
        // Replaces the row listener ArticleViewHolder set, so the row opens the related article.
        holder.itemView.setOnClickListener {
            mRelatedDelegate.onTapRelatedArticle(data)
        }
    }
}
