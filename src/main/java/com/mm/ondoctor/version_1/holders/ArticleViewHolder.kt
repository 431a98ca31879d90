/*
 * Binds one ArticleVO to a feed card. Glide loads the provider logo and the banner, the text views
 * and buttons take the item's strings and counts, and the pin, ads, like and play visuals follow
 * the item's flags. Taps are passed to the UserAskDelegate. The like button also flips likeStatus
 * and totalLike on the ArticleVO object itself, so a later rebind of that same object shows the
 * toggled state. Views are looked up with findViewById on each bind and inside each tap handler.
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

class ArticleViewHolder(
    itemView: View,
    val mDelegate: UserAskDelegate
) : BaseViewHolder<ArticleVO>(itemView) {

    /**
     * Runs on every bind of a recycled row, so every data-dependent view is set in both branches
     * of each if; a value left from the previous item would otherwise stay visible.
     */
    override fun setData(data: ArticleVO) {

        // A failed load shows R.drawable.logo instead, and circleCrop makes the provider avatar
        // round.
        Glide.with(itemView.context)
            .load(data.contentProvider.logoImage)
            .error(R.drawable.logo)
            .circleCrop()
            .into(itemView.findViewById<ImageView>(R.id.ivArticleLogo))

        Glide.with(itemView.context)
            .load(data.image)
            .error(R.drawable.ondoctor_logo)
            .into(itemView.findViewById<ImageView>(R.id.ivBannerImage))

        itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderName).text = data.contentProvider.name
        itemView.findViewById<AppCompatTextView>(R.id.tvArticleTitle).text = data.title
        itemView.findViewById<AppCompatTextView>(R.id.tvArticleDesc).text = data.description

        // The like and comment counts are strings and are shown on the buttons as they are.
        itemView.findViewById<MaterialButton>(R.id.btnLike).text = data.totalLike
        itemView.findViewById<MaterialButton>(R.id.btnComment).text = data.totalComment

        // ORs the underline flag into the existing paint flags so the other flags are kept; doing
        // it again on a rebind changes nothing.
        itemView.findViewById<AppCompatTextView>(R.id.tv_Read_more).paintFlags = Paint.UNDERLINE_TEXT_FLAG or itemView.findViewById<AppCompatTextView>(R.id.tv_Read_more).paintFlags

        if (data.isPinPost){
            itemView.findViewById<ImageView>(R.id.iv_pin).visibility = View.VISIBLE
        }else{
            itemView.findViewById<ImageView>(R.id.iv_pin).visibility = View.GONE
        }

        // Ads posts show postType and adsLabel on the ads background, and other posts show
        // postedDate and the category title on the normal label background.
        if (data.isAdsPost){
            itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderCategory).text = data.postType.toString()
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).text = data.adsLabel.toString()
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).setBackgroundResource(R.drawable.bg_ads_label)
        }else{
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).setBackgroundResource(R.drawable.bg_label)
            itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderCategory).text = data.postedDate
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).text = data.categoryVO.title
        }

        if (data.likeStatus){
            itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint = ContextCompat.getColorStateList(
                itemView.context,
                R.color.colorFavourite
            )

            itemView.findViewById<MaterialButton>(R.id.btnLike).icon = ContextCompat.getDrawable(
                itemView.context,
                R.drawable.ic_favorite_black_24dp
            )
        }else{
            itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint = ContextCompat.getColorStateList(
                itemView.context,
                R.color.colorIcon
            )

            itemView.findViewById<MaterialButton>(R.id.btnLike).icon = ContextCompat.getDrawable(
                itemView.context,
                R.drawable.ic_favorite_border_black_24dp
            )
        }


        // The play icon shows only when articleType is exactly the string "3", and tapping it
        // opens the detail like the row does.
        if (data.articleType == "3"){
            itemView.findViewById<ImageView>(R.id.iv_play).visibility=View.VISIBLE
        }else{
            itemView.findViewById<ImageView>(R.id.iv_play).visibility=View.GONE
        }

        itemView.findViewById<MaterialButton>(R.id.btnAsk).setOnClickListener {
            mDelegate.onTapAskButton(data)
        }

        itemView.findViewById<MaterialButton>(R.id.btnComment).setOnClickListener {
            // adapterPosition is read when the tap happens, not at bind time, so it gives the
            // row's position at that moment.
            mDelegate.onTapComment(data,adapterPosition)
        }

        itemView.findViewById<MaterialButton>(R.id.btnLike).setOnClickListener {
            // The delegate is called first, so it sees likeStatus and totalLike as they were
            // before this tap.
            mDelegate.onTapLike(data,adapterPosition)
            // Toggle the like state and count locally after notifying the delegate
            if (data.likeStatus){
                data.likeStatus = false
                itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint = ContextCompat.getColorStateList(
                    itemView.context,
                    R.color.colorIcon
                )

                itemView.findViewById<MaterialButton>(R.id.btnLike).icon = ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_favorite_border_black_24dp
                )

                // Unlike path: "5" becomes "4", and "0" stays "0" so the count never goes below
                // zero. totalLike must be a non-null decimal integer string, or !! or toInt
                // throws.
                var likeCount = data.totalLike
                if (data.totalLike != "0"){
                    likeCount = (data.totalLike!!.toInt() - 1).toString()
                }
                data.totalLike = likeCount
                itemView.findViewById<MaterialButton>(R.id.btnLike).text = likeCount
            }else{
                data.likeStatus = true
                itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint = ContextCompat.getColorStateList(
                    itemView.context,
                    R.color.colorFavourite
                )

                itemView.findViewById<MaterialButton>(R.id.btnLike).icon = ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_favorite_black_24dp
                )

                // Like path: "5" becomes "6", and the new value is stored back on data and shown
                // on the button.
                val likeCount = (data.totalLike!!.toInt() + 1)
                data.totalLike = likeCount.toString()
                itemView.findViewById<MaterialButton>(R.id.btnLike).text = likeCount.toString()
            }
        }

        itemView.findViewById<ImageView>(R.id.ivArticleLogo).setOnClickListener {
            mDelegate.onTitleandLogoTap(data)
        }

        itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderName).setOnClickListener {
            mDelegate.onTitleandLogoTap(data)
        }

        // The bookmark icon calls onTapShare.
        itemView.findViewById<ImageView>(R.id.ivBookmark).setOnClickListener {
            mDelegate.onTapShare(data)
        }

        // This replaces the listener that BaseViewHolder's init set, so a row tap goes to onDetail
        // and not to onClick.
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

    /**
     * Empty, because row taps are handled by the listener set in setData.
     */
    override fun onClick(v: View?) {

    }
}
