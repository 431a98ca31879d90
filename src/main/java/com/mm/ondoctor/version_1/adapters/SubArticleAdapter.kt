package com.mm.ondoctor.version_1.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.holders.SubArticleViewHolder
import com.mm.ondoctor.version_1.vos.SubArticleVO

/**
 * Lists the text, image and video parts of an article detail, one SubArticleVO per row.
 */
class SubArticleAdapter : BaseAdapter<SubArticleViewHolder, SubArticleVO>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SubArticleVO> {
        return SubArticleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_sub_article, parent, false)
        )
    }
}
