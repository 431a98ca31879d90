/*
 * Binds one ArticleVO into a list row by filling the provider logo and name, title, description,
 * like and comment counts, pin, category label, play icon and an optional horizontal carousel,
 * then routes taps to UserAskDelegate. Every bind sets each view from scratch and replaces earlier
 * click listeners, so a recycled row keeps nothing from its previous item. The like button changes
 * the bound ArticleVO itself, updating likeStatus and totalLike, so a later rebind of that item
 * shows the toggled state.
 */
package com.mm.ondoctor.version_1.holders

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.CarouselAdapter
import com.mm.ondoctor.version_1.delegate.CarouselDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CarouselVO

/**
 * mDelegate receives every tap; mCarouselDelegate is optional, and when it is null rv_carousel is
 * left untouched by bind.
 */
class ArticleCTACarouselViewHolder(
    itemView: View,
    private var mDelegate: UserAskDelegate,
    private val mCarouselDelegate: CarouselDelegate? = null
) : BaseMultiViewHolder(itemView) {
 fun bind(data: ArticleVO) {

    Glide.with(itemView.context)
        .load(data.contentProvider.logoImage)
        .error(R.drawable.logo)
        .circleCrop()
        .into(itemView.findViewById<ImageView>(R.id.ivArticleLogo))

     itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderName).text = data.contentProvider.name
     itemView.findViewById<AppCompatTextView>(R.id.tvArticleTitle).text = data.title
     itemView.findViewById<AppCompatTextView>(R.id.tvArticleDesc).text = data.description

     itemView.findViewById<MaterialButton>(R.id.btnLike).text = data.totalLike
     itemView.findViewById<MaterialButton>(R.id.btnComment).text = data.totalComment
     // OR-ing adds the underline bit while keeping the existing paint flags, and repeating it on a
     // recycled row changes nothing.
     itemView.findViewById<AppCompatTextView>(R.id.tv_Read_more).paintFlags = itemView.findViewById<AppCompatTextView>(R.id.tv_Read_more).paintFlags or Paint.UNDERLINE_TEXT_FLAG

     if (data.isPinPost){
         itemView.findViewById<ImageView>(R.id.iv_pin).visibility = View.VISIBLE
     }else{
         itemView.findViewById<ImageView>(R.id.iv_pin).visibility = View.GONE
     }

     // Ads posts put postType in the provider-category slot and adsLabel in the category label
     // with the ads background; other posts show the posted date and the category title with the
     // plain background.
     if (data.isAdsPost){
         itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderCategory).text = data.postType.toString()
         itemView.findViewById<AppCompatTextView>(R.id.tvCategory).text =data.adsLabel.toString()
         itemView.findViewById<AppCompatTextView>(R.id.tvCategory).setBackgroundResource(R.drawable.bg_ads_label)
     }
     else{
     itemView.findViewById<AppCompatTextView>(R.id.tvCategory).setBackgroundResource(R.drawable.bg_label)
         itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderCategory).text = data.postedDate
         itemView.findViewById<AppCompatTextView>(R.id.tvCategory).text = data.categoryVO.title
     }
     // Visibility is decided by categoryVO.title for ads posts too, so an ads post whose category
     // title is empty hides its adsLabel.
     if(data.categoryVO.title != ""){
         itemView.findViewById<AppCompatTextView>(R.id.tvCategory).visibility = View.VISIBLE
     }else{
         itemView.findViewById<AppCompatTextView>(R.id.tvCategory).visibility = View.GONE
     }


     if (data.likeStatus) {
         itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorFavourite)
         itemView.findViewById<MaterialButton>(R.id.btnLike).icon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_black_24dp)
     } else {
         itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorIcon)
         itemView.findViewById<MaterialButton>(R.id.btnLike).icon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_border_black_24dp)
     }

     // Only an articleType equal to the string "3" shows the play overlay; any other value hides
     // it.
     if (data.articleType == "3") {
         itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
     } else {
         itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
     }

     if (mCarouselDelegate != null){
         // A new adapter and layout manager are built on each bind, so a recycled row never shows
         // the carousel items of the item it held before.
         val mCarouselAdapter = CarouselAdapter(mCarouselDelegate)
         itemView.findViewById<RecyclerView>(R.id.rv_carousel).layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
         itemView.findViewById<RecyclerView>(R.id.rv_carousel).adapter  = mCarouselAdapter

        // A null carouselList is given to the adapter as an empty list, so the carousel is emptied
        // rather than keeping old items.
        if (data.carouselList != null){
            mCarouselAdapter.setNewData(data.carouselList!!)
        }else{
            mCarouselAdapter.setNewData(arrayListOf<CarouselVO>())
        }
     }


     itemView.findViewById<MaterialButton>(R.id.btnAsk).setOnClickListener {
         mDelegate.onTapAskButton(data)
     }

     itemView.findViewById<MaterialButton>(R.id.btnComment).setOnClickListener {
         // adapterPosition is read when the tap happens, not when bind ran, so it gives the row's
         // position at that moment.
         mDelegate.onTapComment(data,  adapterPosition)
     }

     itemView.findViewById<MaterialButton>(R.id.btnLike).setOnClickListener {
         // The delegate is told about the tap before the local toggle, and it receives data while
         // likeStatus still holds the value from before the tap.
         mDelegate.onTapLike(data, adapterPosition )

         if (data.likeStatus){
             data.likeStatus = false
             itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorIcon)
             itemView.findViewById<MaterialButton>(R.id.btnLike).icon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_border_black_24dp)
             var count = data.totalLike

             // Unliking from "0" leaves the count at "0", so it never goes below zero; "5" becomes
             // "4".
             if (data.totalLike != "0"){
                 count = (data.totalLike.toInt() - 1).toString()
             }
             data.totalLike = count
             itemView.findViewById<MaterialButton>(R.id.btnLike).text = count
         }else{
             data.likeStatus = true
             itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorFavourite)
             itemView.findViewById<MaterialButton>(R.id.btnLike).icon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_black_24dp)
             // Liking adds one to the parsed count, so "4" becomes "5", and the text is saved back
             // to data.
             val count = data.totalLike.toInt() + 1
             data.totalLike = count.toString()
             itemView.findViewById<MaterialButton>(R.id.btnLike).text = count.toString()
         }
     }

     itemView.findViewById<ImageView>(R.id.ivArticleLogo).setOnClickListener{
         mDelegate.onTitleandLogoTap(data)
     }

     itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderName).setOnClickListener{
         mDelegate.onTitleandLogoTap(data)
     }

     itemView.findViewById<ImageView>(R.id.ivBookmark).setOnClickListener {
         mDelegate.onTapShare(data)
     }

     // The whole row, the play icon and the read-more text all open the article through onDetail.
     itemView.setOnClickListener {
         mDelegate.onDetail(data)
     }

     itemView.findViewById<ImageView>(R.id.iv_play).setOnClickListener {
         mDelegate.onDetail(data)
     }

     //read more
     itemView.findViewById<AppCompatTextView>(R.id.tv_Read_more).setOnClickListener {
         mDelegate.onDetail(data)
     }
 }
    }
