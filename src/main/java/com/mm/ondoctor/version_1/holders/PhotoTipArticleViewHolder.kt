/*
 * Fills one photo-tip article row from an ArticleVO and passes its taps to a UserAskDelegate. bind
 * loads the provider logo with Glide, builds a new pager adapter for up to five tip images and
 * links the dots indicator to the same ViewPager. It then sets the texts, the pin, the ads
 * styling, the like state and the play icon. Each of these is set in both branches, so a reused
 * row never keeps the previous article's look. Listeners capture the bound ArticleVO, and the like
 * button also changes that object's likeStatus and totalLike in place.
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
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator

/**
 * The delegate is held for the holder's lifetime and receives every tap, whichever article is
 * bound at the time.
 */
class PhotoTipArticleViewHolder(itemView: View,private var mDelegate: UserAskDelegate) :
    BaseMultiViewHolder(itemView) {
    fun bind(data: ArticleVO) {

        // If the logo fails to load, R.drawable.logo is shown, cropped to a circle like a
        // successful load.
        Glide.with(itemView.context)
            .load(data.contentProvider.logoImage)
            .error(R.drawable.logo)
            .circleCrop()
            .into(itemView.findViewById<ImageView>(R.id.ivArticleLogo))


        // A new adapter is made on every bind, so images from a previously bound article cannot
        // remain in the pager.
        val mAdapter =
            PhotoTipsMultiImagePagerAdapter(itemView.context)
        itemView.findViewById<ViewPager>(R.id.vpPhotoTips).adapter = mAdapter

        itemView.findViewById<SpringDotsIndicator>(R.id.dots_indicator)
            .setViewPager(itemView.findViewById<ViewPager>(R.id.vpPhotoTips))


        // Image fields equal to the empty string are left out, keeping the given order. For
        // example, if only images 1 and 4 are set, the pager gets two pages.
        var items = ArrayList<String>()
        if (data.photoTipImg1 != "")
            items.add(data.photoTipImg1)
        if (data.photoTipImg2 != "")
            items.add(data.photoTipImg2)
        if (data.photoTipImg3 != "")
            items.add(data.photoTipImg3)
        if (data.photoTipImg4 != "")
            items.add(data.photoTipImg4)
        if (data.photoTipImg5 != "")
            items.add(data.photoTipImg5)


        mAdapter.setItem(items)

        itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderName).text = data.contentProvider.name
        itemView.findViewById<AppCompatTextView>(R.id.tvArticleTitle).text = data.title
        itemView.findViewById<AppCompatTextView>(R.id.tvArticleDesc).text = data.description
        itemView.findViewById<MaterialButton>(R.id.btnLike).text = data.totalLike
        itemView.findViewById<MaterialButton>(R.id.btnComment).text = data.totalComment
        itemView.findViewById<AppCompatTextView>(R.id.tv_Read_more).paintFlags =
            itemView.findViewById<AppCompatTextView>(R.id.tv_Read_more).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        if (data.isPinPost) {
            itemView.findViewById<ImageView>(R.id.iv_pin).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_pin).visibility = View.GONE
        }


        // For ads posts, the provider line shows postType and the label shows adsLabel with the
        // ads background. Other posts show postedDate and the category title. The background is
        // set in both branches because views are recycled.
        if (data.isAdsPost) {
            itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderCategory).text = data.postType.toString()
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).text = data.adsLabel.toString()
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).setBackgroundResource(R.drawable.bg_ads_label)
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).setBackgroundResource(R.drawable.bg_label)
            itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderCategory).text = data.postedDate
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).text = data.categoryVO.title
        }

        // Sets the starting heart from likeStatus. The click handler below keeps the same colour
        // and icon pairing.
        if (data.likeStatus) {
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


        // The play icon shows only when articleType is exactly the string "3".
        if(data.articleType == "3"){
            itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
        }else{
            itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
        }


        itemView.findViewById<MaterialButton>(R.id.btnAsk).setOnClickListener {
            mDelegate.onTapAskButton(data)
        }

        itemView.findViewById<MaterialButton>(R.id.btnComment).setOnClickListener {
            // adapterPosition is read when the tap happens, not when the row is bound.
            mDelegate.onTapComment(data, adapterPosition)
        }

        itemView.findViewById<MaterialButton>(R.id.btnLike).setOnClickListener {

            // The delegate is called before the local toggle, so it sees likeStatus and totalLike
            // as they were before the tap.
            mDelegate.onTapLike(data, adapterPosition)

            // Toggle the like state locally and update the counter shown on the button
            if (data.likeStatus) {
                data.likeStatus = false
                itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint =
                    ContextCompat.getColorStateList(itemView.context, R.color.colorIcon)
                itemView.findViewById<MaterialButton>(R.id.btnLike).icon = ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_favorite_border_black_24dp
                )

                // The count never drops below zero: "5" becomes "4", while "0" stays "0".
                // totalLike must hold a decimal integer, or toInt throws.
                var totalCount = data.totalLike
                if (data.totalLike != "0")
                    totalCount = data.totalLike.toInt().minus(1).toString()

                data.totalLike = totalCount
                itemView.findViewById<MaterialButton>(R.id.btnLike).text = totalCount


            } else {
                data.likeStatus = true
                itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint =
                    ContextCompat.getColorStateList(itemView.context, R.color.colorFavourite)
                itemView.findViewById<MaterialButton>(R.id.btnLike).icon =
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_black_24dp)

                // Liking adds one with no upper check, so "5" becomes "6". The new text is written
                // back to data so a later rebind shows it.
                val totalCount = data.totalLike.toInt().plus(1).toString()
                data.totalLike = totalCount
                itemView.findViewById<MaterialButton>(R.id.btnLike).text = totalCount


            }
        }

        itemView.findViewById<ImageView>(R.id.ivArticleLogo).setOnClickListener {
            mDelegate.onTitleandLogoTap(data)
        }

        itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderName).setOnClickListener {
            mDelegate.onTitleandLogoTap(data)
        }

        // The bookmark image sends a share tap, not a bookmark action.
        itemView.findViewById<ImageView>(R.id.ivBookmark).setOnClickListener {
            mDelegate.onTapShare(data)
        }

        // Tapping anywhere on the row opens the detail view. The play icon and "read more" below
        // do the same.
        itemView.setOnClickListener {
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
