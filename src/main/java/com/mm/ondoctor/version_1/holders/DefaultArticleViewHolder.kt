/*
 * Binds one article into a feed row: it loads the logo and banner with Glide, fills the text
 * fields, sets the pin, play and label styling, and hands each tap to the UserAskDelegate. Views
 * are looked up by id on every bind and are not cached between binds. The like button reports to
 * the delegate and also updates likeStatus and totalLike on the ArticleVO itself, so a later bind
 * of the same object shows the tapped state. Each visual branch sets both of its states, because a
 * recycled row keeps whatever the previous item left behind.
 */
package com.mm.ondoctor.version_1.holders

import android.graphics.Paint
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_2.activities.ZoomImageActivity

/**
 * mDelegate receives every tap from the row; the holder only renders and keeps the like state in
 * step.
 */
class DefaultArticleViewHolder(itemView: View, private var mDelegate: UserAskDelegate) :
    BaseMultiViewHolder(itemView) {

    /**
     * Each call replaces every click listener, so the listeners capture this data rather than the
     * item bound earlier to the same view.
     */
    fun bind(data: ArticleVO) {
        // If loading fails, the provider logo falls back to R.drawable.logo and the banner below
        // falls back to R.drawable.ondoctor_logo.
        Glide.with(itemView.context).load(data.contentProvider.logoImage)
            .error(R.drawable.logo)
            .circleCrop()
            .into(itemView.findViewById<ImageView>(R.id.ivArticleLogo))

        data.let {

            Glide.with(itemView.context).load(it.image)
                .error(R.drawable.ondoctor_logo)
                .into(itemView.findViewById<ImageView>(R.id.ivBannerImage))

            // Opens ZoomImageActivity with the same image URL that the banner shows.
            itemView.findViewById<ImageView>(R.id.ivBannerImage).setOnClickListener {
                itemView.context.startActivity(ZoomImageActivity.newIntent(itemView.context, data.image))
            }

            itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderName).text = it.contentProvider.name
            itemView.findViewById<AppCompatTextView>(R.id.tvArticleTitle).text = it.title
            itemView.findViewById<AppCompatTextView>(R.id.tvArticleDesc).text = it.description
            // totalLike and totalComment are strings and are shown unchanged on the buttons.
            itemView.findViewById<MaterialButton>(R.id.btnLike).text = it.totalLike
            itemView.findViewById<MaterialButton>(R.id.btnComment).text = it.totalComment

            // OR-ing the flag keeps the other paint flags and leaves the value unchanged if an
            // earlier bind already set the underline.
            itemView.findViewById<AppCompatTextView>(R.id.tv_Read_more).paintFlags =
                itemView.findViewById<AppCompatTextView>(R.id.tv_Read_more).paintFlags or Paint.UNDERLINE_TEXT_FLAG

            if (it.isPinPost) {
                itemView.findViewById<ImageView>(R.id.iv_pin).visibility = View.VISIBLE
            } else itemView.findViewById<ImageView>(R.id.iv_pin).visibility = View.GONE

            // Ads posts show postType and adsLabel on the ads background; other posts show the
            // posted date and the category title on the normal label background.
            if (it.isAdsPost) {
                itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderCategory).text = "${it.postType}"
                itemView.findViewById<AppCompatTextView>(R.id.tvCategory).text = "${it.adsLabel}"
                itemView.findViewById<AppCompatTextView>(R.id.tvCategory).setBackgroundResource(R.drawable.bg_ads_label)
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.tvCategory).setBackgroundResource(R.drawable.bg_label)
                itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderCategory).text = it.postedDate
                itemView.findViewById<AppCompatTextView>(R.id.tvCategory).text = it.categoryVO.title
            }


            if (it.likeStatus) {
                itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint =
                    ContextCompat.getColorStateList(itemView.context, R.color.colorFavourite)
                itemView.findViewById<MaterialButton>(R.id.btnLike).icon =
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_black_24dp)
            } else {
                itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint =
                    ContextCompat.getColorStateList(itemView.context, R.color.colorIcon)
                itemView.findViewById<MaterialButton>(R.id.btnLike).icon =
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_border_black_24dp)
            }

            // The play icon is visible only when articleType equals the string "3".
            if (it.articleType == "3") {
                itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
            }


            itemView.findViewById<MaterialButton>(R.id.btnAsk).setOnClickListener {
                mDelegate.onTapAskButton(data)

            }


            itemView.findViewById<MaterialButton>(R.id.btnComment).setOnClickListener {
                // adapterPosition is read when the tap happens, not at bind time, so it gives the
                // row's current position.
                mDelegate.onTapComment(data, adapterPosition)
            }

            // Inside this lambda, it is still the bound ArticleVO because the click argument is
            // named view, so the toggle changes the article itself. The delegate is called before
            // likeStatus flips, so a synchronous read there sees the state from before the tap.
            itemView.findViewById<MaterialButton>(R.id.btnLike).setOnClickListener { view ->
                mDelegate.onTapLike(data, adapterPosition)

                if (it.likeStatus) {

                    it.likeStatus = false

                    itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint =
                        ContextCompat.getColorStateList(itemView.context, R.color.colorIcon)
                    itemView.findViewById<MaterialButton>(R.id.btnLike).icon =
                        ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_border_black_24dp)

                    // the count never drops below zero
                    val count = if (it.totalLike != "0") {
                        // totalLike must be a decimal integer string, or toInt throws; for
                        // example, "5" becomes 4 and is shown as "4".
                        it.totalLike.toInt() - 1
                    } else it.totalLike

                    it.totalLike = count.toString()
                    itemView.findViewById<MaterialButton>(R.id.btnLike).text = count.toString()


                } else {

                    it.likeStatus = true

                    itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint =
                        ContextCompat.getColorStateList(itemView.context, R.color.colorFavourite)
                    itemView.findViewById<MaterialButton>(R.id.btnLike).icon =
                        ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_black_24dp)

                    // Liking adds one, so "12" becomes "13", which is stored back on the article
                    // and shown on the button.
                    val count = it.totalLike.toInt() + 1
                    it.totalLike = count.toString()
                    itemView.findViewById<MaterialButton>(R.id.btnLike).text = count.toString()

                }

            }

            // Tapping the logo or the provider name both go to onTitleandLogoTap.
            itemView.findViewById<ImageView>(R.id.ivArticleLogo).setOnClickListener {
                mDelegate.onTitleandLogoTap(data)
            }

            itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderName).setOnClickListener {
                mDelegate.onTitleandLogoTap(data)
            }

            itemView.findViewById<ImageView>(R.id.ivBookmark).setOnClickListener {
                mDelegate.onTapShare(data)
            }


            // Tapping the row, the play icon or read-more each calls onDetail with the same
            // article.
            itemView.setOnClickListener { view ->
                mDelegate.onDetail(data)
            }


            itemView.findViewById<ImageView>(R.id.iv_play).setOnClickListener {
                mDelegate.onDetail(data)
            }

            itemView.findViewById<AppCompatTextView>(R.id.tv_Read_more).setOnClickListener {
                mDelegate.onDetail(data)
            }

        }
    }


}
