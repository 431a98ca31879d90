/*
 * Fills one feed row for an article that carries a call-to-action, using a single ArticleVO, and
 * sends its taps back to two delegates. bind looks up every child view, then sets text, images and
 * visibility from the data, and finally builds a fresh image pager from the first carousel entry.
 * Taps on ask, comment, like, logo, name, bookmark, the row itself, the play icon and read-more go
 * to the UserAskDelegate, while the CTA button goes to the optional CarouselDelegate. The like
 * button also changes the ArticleVO in place, so the like state and count it shows last while the
 * same object is rebound.
 */
package com.mm.ondoctor.version_1.holders

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.PhotoTipsMultiImagePagerAdapter
import com.mm.ondoctor.version_1.delegate.CarouselDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator

/**
 * mCarouselDelegate defaults to null, and when it is absent a tap on the CTA button does nothing.
 */
class ArticleCTAViewHolder(
    itemView: View,
    private var mDelegate: UserAskDelegate,
    private var mCarouselDelegate: CarouselDelegate? = null
) : BaseMultiViewHolder(itemView) {

    /**
     * Runs on every bind, looking views up again and replacing every listener, so each listener
     * captures the data passed in the latest call.
     */
    fun bind(data: ArticleVO) {
        itemView.run {
            val ivArticleLogo: ImageView = findViewById(R.id.ivArticleLogo)
            val tvContentProviderName: AppCompatTextView = findViewById(R.id.tvContentProviderName)
            val tvArticleTitle: AppCompatTextView = findViewById(R.id.tvArticleTitle)
            val tvArticleDesc: AppCompatTextView = findViewById(R.id.tvArticleDesc)
            val btnLike: MaterialButton = findViewById(R.id.btnLike)
            val btnComment: MaterialButton = findViewById(R.id.btnComment)
            val tv_Read_more: AppCompatTextView = findViewById(R.id.tv_Read_more)
            val iv_pin: ImageView = findViewById(R.id.iv_pin)
            val tvContentProviderCategory: AppCompatTextView =
                findViewById(R.id.tvContentProviderCategory)
            val tvCategory: AppCompatTextView = findViewById(R.id.tvCategory)
            val tv_cta_description: AppCompatTextView = findViewById(R.id.tv_cta_description)
            val btnCtaAction: MaterialButton = findViewById(R.id.btnCtaAction)
            val vpPhotoTips: ViewPager = findViewById(R.id.vpPhotoTips)
            val dots_indicator: SpringDotsIndicator = findViewById(R.id.dots_indicator)
            val iv_play: ImageView = findViewById(R.id.iv_play)
            val btnAsk: MaterialButton = findViewById(R.id.btnAsk)
            val ivBookmark: ImageView = findViewById(R.id.ivBookmark)

            // Falls back to the app logo drawable when the provider logo fails to load, and crops
            // to a circle either way.
            Glide.with(context).load(data.contentProvider.logoImage).error(R.drawable.logo)
                .circleCrop().into(ivArticleLogo)
            tvContentProviderName.text = data.contentProvider.name
            tvArticleTitle.text = data.title
            tvArticleDesc.text = data.description
            btnLike.text = data.totalLike
            btnComment.text = data.totalComment

            //add underline
            tv_Read_more.paintFlags = tv_Read_more.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            // check is pin post
            if (data.isPinPost) {
                iv_pin.visibility = View.VISIBLE
            } else {
                iv_pin.visibility = View.GONE
            }
            //for ads post
            if (data.isAdsPost) {
                // Ad posts show the post type and ads label where other posts show the posted date
                // and category title, and they use a different label background.
                tvContentProviderCategory.text = data.postType.toString()
                tvCategory.text = data.adsLabel.toString()

                tvCategory.setBackgroundResource(R.drawable.bg_ads_label)
            } else {
                tvCategory.setBackgroundResource(R.drawable.bg_label)

                tvContentProviderCategory.text = data.postedDate
                tvCategory.text = data.categoryVO.title
            }

            // Runs after both branches, so the label is hidden whenever the category title is
            // empty, even for an ad post whose label holds adsLabel.
            if (data.categoryVO.title == "")
                tvCategory.visibility = View.GONE
            else
                tvCategory.visibility = View.VISIBLE

            // The same CTA description text fills both the description line and the action button.
            tv_cta_description.text = data.ctaTypeDesc
            btnCtaAction.text = data.ctaTypeDesc

            //for Multi Image
            val list: ArrayList<String> = ArrayList()
            // A new adapter is made on every bind, so pages from a previous row never carry over.
            val multiImageAdapter = PhotoTipsMultiImagePagerAdapter(this.context)
            vpPhotoTips.adapter = multiImageAdapter
            dots_indicator.setViewPager(vpPhotoTips)
            // Throws if carouselList is null or empty, and only its first entry is read, with each
            // of its four image fields that is non-null becoming a page in that order.
            data.carouselList!!.let {
                it[0].image?.let { it1 -> list.add(it1) }
                it[0].image2?.let { it1 -> list.add(it1) }
                it[0].image3?.let { it1 -> list.add(it1) }
                it[0].image4?.let { it1 -> list.add(it1) }
                // With one image or none the dots are hidden; for example, two non-null images
                // give two pages and visible dots.
                multiImageAdapter.setItem(list)
                //for circle Page indicator
                if (list.size > 1) dots_indicator.visibility = View.VISIBLE else dots_indicator.visibility =
                    View.GONE
            }

            // The starting icon follows likeStatus, and the click handler below sets the same
            // pairs of tint and icon when it toggles.
            if (data.likeStatus) {
                btnLike.iconTint = ContextCompat.getColorStateList(context, R.color.colorFavourite)
                btnLike.icon = ContextCompat.getDrawable(context, R.drawable.ic_favorite_black_24dp)
            } else {
                btnLike.iconTint = ContextCompat.getColorStateList(context, R.color.colorIcon)
                btnLike.icon =
                    ContextCompat.getDrawable(context, R.drawable.ic_favorite_border_black_24dp)
            }
            // Only article type "3" shows the play overlay.
            if (data.articleType == "3")
                iv_play.visibility = View.VISIBLE
            else
                iv_play.visibility = View.GONE

            btnAsk.setOnClickListener {
                mDelegate.onTapAskButton(data)
            }

            btnComment.setOnClickListener {
                // adapterPosition is read when the click happens, not at bind time.
                mDelegate.onTapComment(data, adapterPosition)
            }
            btnLike.setOnClickListener {
                // The delegate is told before likeStatus and totalLike change, so it sees the
                // values from before the tap.
                mDelegate.onTapLike(data, adapterPosition)
                // Unliking turns a totalLike of "5" into "4", and "0" is kept as it is so the
                // count never drops below zero; toInt throws if the text is not a plain integer.
                if (data.likeStatus) {
                    data.likeStatus = false
                    btnLike.iconTint =
                        ContextCompat.getColorStateList(context, R.color.colorIcon)
                    btnLike.icon =
                        ContextCompat.getDrawable(context, R.drawable.ic_favorite_border_black_24dp)
                    var likeTotal: String
                    likeTotal = data.totalLike
                    if (data.totalLike != "0") {
                        likeTotal = (data.totalLike.toInt() - 1).toString()
                    }
                    data.totalLike = likeTotal
                    btnLike.text = data.totalLike


                } else {
                    // Liking turns a totalLike of "5" into "6", and the new count is written back
                    // to data so a later rebind shows it.
                    data.likeStatus = true
                    btnLike.iconTint =
                        ContextCompat.getColorStateList(context, R.color.colorFavourite)
                    btnLike.icon = ContextCompat.getDrawable(context, R.drawable.ic_favorite_black_24dp)
                    val tmpTotalLike = data.totalLike
                    val LikeTotal = tmpTotalLike.toInt() + 1
                    data.totalLike = LikeTotal.toString()
                    btnLike.text = LikeTotal.toString()



                }


            }
            // The logo and the provider name both lead to the same delegate call.
            ivArticleLogo.setOnClickListener {
                mDelegate.onTitleandLogoTap(data)

            }
            tvContentProviderName.setOnClickListener {
                mDelegate.onTitleandLogoTap(data)
            }

            //share
            ivBookmark.setOnClickListener {
                mDelegate.onTapShare(data)
            }
            // A tap on the row itself opens detail, and so do the play icon and read-more below.
            setOnClickListener {
                //for detail
                mDelegate.onDetail(data)

            }
            //for Play iv
            iv_play.setOnClickListener {
                mDelegate.onDetail(data)
            }
            tv_Read_more.setOnClickListener {
                mDelegate.onDetail(data)
            }
            btnCtaAction.setOnClickListener {
                // Nothing happens when ctaType is null or when no CarouselDelegate was given.
                data.ctaType?.let { it1 ->
                    mCarouselDelegate?.onTapInstall(
                        it1,
                        data.ctaTypeDesc,
                        data.ctaUrl
                    )
                }

            }

        }
    }
}
