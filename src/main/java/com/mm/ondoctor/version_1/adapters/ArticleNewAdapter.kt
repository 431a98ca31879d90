/*
 * Feeds a RecyclerView of articles and picks one of six layouts per item from its ctaType.
 * getItemViewType maps ctaType 2–6 to the matching view-type constant and anything else to the
 * default. onCreateViewHolder inflates the holder for that type, and onBindViewHolder casts back
 * to the same class, so the two mappings must stay in step or the cast throws. Both delegates go
 * to the holders, and mActivity reaches only the two video holders. The data methods replace,
 * append to or clear the list, and each one redraws every row.
 */
package com.mm.ondoctor.version_1.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.CarouselDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.holders.ArticleCTACarouselViewHolder
import com.mm.ondoctor.version_1.holders.ArticleCTAVideoViewHolder
import com.mm.ondoctor.version_1.holders.ArticleCTAViewHolder
import com.mm.ondoctor.version_1.holders.ArticleVideoViewHolder
import com.mm.ondoctor.version_1.holders.BaseMultiViewHolder
import com.mm.ondoctor.version_1.holders.DefaultArticleViewHolder
import com.mm.ondoctor.version_1.holders.PhotoTipArticleViewHolder
import com.mm.ondoctor.version_1.vos.ArticleVO

class ArticleNewAdapter(private var mDelegate: UserAskDelegate, private var mCarouselDelegate: CarouselDelegate? = null)
    : BaseMultiViewAdapter() {
    companion object {
        const val VIEW_TYPE_DEFAULT = 1
        const val VIEW_TYPE_ARTICLE_CTA = 2
        const val VIEW_TYPE_ARTICLE_CAROUSEL_CTA = 3
        const val VIEW_TYPE_PHOTO_TIP_CTA = 4
        const val VIEW_TYPE_VIDEO_ARTICLE = 5
        const val VIEW_TYPE_TEXT_VIDEO_CTA = 6
    }

    /**
     * Backing list; setNewData keeps the caller's list object, so addListData later appends into
     * that same list.
     */
    private var mData : MutableList<ArticleVO> = arrayListOf()
    /**
     * Null until setNewDataWithActivity runs; video holders created before then receive null.
     */
    var mActivity: Activity ?= null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : BaseMultiViewHolder {
        return when(viewType) {
            VIEW_TYPE_ARTICLE_CTA -> {
                ArticleCTAViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_article_cta,parent, false),mDelegate,mCarouselDelegate)
            }
            VIEW_TYPE_ARTICLE_CAROUSEL_CTA -> {
                ArticleCTACarouselViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_article_cta_carousel,parent, false),mDelegate,mCarouselDelegate)
            }
            VIEW_TYPE_PHOTO_TIP_CTA -> {
                PhotoTipArticleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_photo_tips_article,parent, false),mDelegate)
            }
            VIEW_TYPE_VIDEO_ARTICLE -> {
                ArticleVideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_article_video,parent, false),mDelegate, mActivity,mCarouselDelegate)
            }
            VIEW_TYPE_TEXT_VIDEO_CTA -> {
                ArticleCTAVideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_article_cta_video,parent, false),mDelegate,mCarouselDelegate,mActivity)

            }
            else -> {
                DefaultArticleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_article,parent, false),mDelegate)
            }
        }
    }

    /**
     * The ctaType values equal the constants one for one. For example, ctaType 5 gives
     * VIEW_TYPE_VIDEO_ARTICLE, while 0, 1 or 7 all fall to VIEW_TYPE_DEFAULT.
     */
    override fun getItemViewType(position: Int) : Int {
        return when (mData[position].ctaType) {
            (2) -> { VIEW_TYPE_ARTICLE_CTA }
            (3) -> { VIEW_TYPE_ARTICLE_CAROUSEL_CTA }
            (4) -> { VIEW_TYPE_PHOTO_TIP_CTA }
            (5) -> { VIEW_TYPE_VIDEO_ARTICLE }
            (6) -> { VIEW_TYPE_TEXT_VIDEO_CTA }
            else -> { VIEW_TYPE_DEFAULT }
        }
    }

    override fun getItemCount() = mData.size

    /**
     * Recomputes the view type for the same position so each cast matches the holder class that
     * onCreateViewHolder built for it.
     */
    override fun onBindViewHolder(holder: BaseMultiViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_ARTICLE_CTA) {
            (holder as ArticleCTAViewHolder).bind(mData[position])
        }
        else if (getItemViewType(position) == VIEW_TYPE_ARTICLE_CAROUSEL_CTA) {
            (holder as ArticleCTACarouselViewHolder).bind(mData[position])
        }
        else if (getItemViewType(position) == VIEW_TYPE_PHOTO_TIP_CTA) {
            (holder as PhotoTipArticleViewHolder).bind(mData[position])
        }
        else if (getItemViewType(position) == VIEW_TYPE_VIDEO_ARTICLE) {
            (holder as ArticleVideoViewHolder  ).bind(mData[position])
        }
        else if (getItemViewType(position) == VIEW_TYPE_TEXT_VIDEO_CTA) {
            (holder as ArticleCTAVideoViewHolder  ).bind(mData[position])
        }

        else {
            (holder as DefaultArticleViewHolder).bind(mData[position])
        }
    }

    /**
     * Stores the given list itself rather than a copy, so later outside changes show up on the
     * next redraw.
     */
    fun setNewData(data: MutableList<ArticleVO>) {
        mData = data
        notifyDataSetChanged()
    }
    fun setNewDataWithActivity(data: MutableList<ArticleVO>,activity: Activity) {
        mData = data
        mActivity = activity
        notifyDataSetChanged()
    }

    /**
     * Appends to whatever list is current, including one handed in through setNewData;
     * notifyDataSetChanged redraws every row, not only the new ones.
     */
    fun addListData(newData: List<ArticleVO>) {
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * Swaps in a fresh empty list instead of clearing the old one, so a list passed to setNewData
     * is left untouched.
     */
    fun clearData() {
        mData = arrayListOf()
        notifyDataSetChanged()
    }
}
