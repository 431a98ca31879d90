/*
 * Binds one conversation post into a home feed row. It fills in the poster's circle-cropped photo,
 * description, name, updated time, and like and comment counts, plus an image slider built from up
 * to five image fields. Each call to setData builds a new slider adapter, attaches it to the
 * pager, links the dots indicator and then loads the filtered URLs. Share, like and comment taps
 * go to the UserConversationDelegate given at construction; like and comment also pass the row's
 * position.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.util.widget.PostCustomViewPager
import com.mm.ondoctor.version_2.adapter.ConversationSliderAdapter
import com.mm.ondoctor.version_2.dataVO.ConversationListItemVO
import com.mm.ondoctor.version_2.delegates.UserConversationDelegate
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator

class HomeConversationViewHolder(itemView: View, val mDelegate: UserConversationDelegate) :
    BaseViewHolder<ConversationListItemVO>(itemView) {

    /**
     * Replaced on every bind, so it always holds the images of the post this row shows at the
     * moment.
     */
    private lateinit var mConversationSliderAdapter: ConversationSliderAdapter
    override fun setData(data: ConversationListItemVO) {

        // The logo drawable shows while loading and stays if the photo fails to load; the circle
        // crop is applied to the loaded image.
        Glide.with(itemView.context)
            .load(data.customerPhoto)
            .error(R.drawable.logo)
            .placeholder(R.drawable.logo)
            .apply(RequestOptions.circleCropTransform())
            .into(itemView.findViewById<ImageView>(R.id.ivConversationUser))

        itemView.findViewById<AppCompatTextView>(R.id.tvPostDescription).text = data.description
        itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderName).text =
            data.customerName
        // The view with the category id shows the post's updated time.
        itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderCategory).text =
            data.updatedTime
        itemView.findViewById<MaterialButton>(R.id.btnLike).text = data.totalLike.toString()
        itemView.findViewById<MaterialButton>(R.id.btnComment).text = data.totalComment.toString()


        // Keeps only the non-empty image fields, in order image1 to image5. For example, image1
        // and image3 set with the rest empty gives the two-item list [image1, image3].
        val imageUrlList = ArrayList<String>()

        if (data.image1 != "") {
            imageUrlList.add(data.image1)
        }
        if (data.image2 != "") {
            imageUrlList.add(data.image2)
        }
        if (data.image3 != "") {
            imageUrlList.add(data.image3)
        }
        if (data.image4 != "") {
            imageUrlList.add(data.image4)
        }
        if (data.image5 != "") {
            imageUrlList.add(data.image5)
        }

        // With no images the whole hero card is hidden, so the slider takes no room in the row.
        if (imageUrlList.size > 0) {
            itemView.findViewById<MaterialCardView>(R.id.cardHero).visibility = View.VISIBLE
        } else {
            itemView.findViewById<MaterialCardView>(R.id.cardHero).visibility = View.GONE
        }

        // Recycled rows reuse the same pager, so each bind gives it a fresh adapter before the
        // dots indicator is linked to that pager.
        mConversationSliderAdapter = ConversationSliderAdapter(itemView.context)

        itemView.findViewById<PostCustomViewPager>(R.id.vp_conversation).adapter =
            mConversationSliderAdapter

        itemView.findViewById<SpringDotsIndicator>(R.id.dots_indicator)
            .setViewPager(itemView.findViewById<PostCustomViewPager>(R.id.vp_conversation))

        mConversationSliderAdapter.setItem(imageUrlList)

        // A single image needs no page dots, so they are hidden; any other count shows them.
        if (imageUrlList.size == 1) {
            itemView.findViewById<SpringDotsIndicator>(R.id.dots_indicator).visibility = View.GONE
        } else {
            itemView.findViewById<SpringDotsIndicator>(R.id.dots_indicator).visibility = View.VISIBLE
        }

        // A liked post gets the filled icon in the favourite colour, and any other post gets the
        // outline icon in the plain icon colour. Both branches set the tint and the icon, so a
        // recycled row never keeps the previous post's like look.
        if (data.likeStatus) {

            itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint =
                ContextCompat.getColorStateList(
                    itemView.context,
                    R.color.colorFavourite
                )
            itemView.findViewById<MaterialButton>(R.id.btnLike).icon =
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_black_24dp)

        } else {

            itemView.findViewById<MaterialButton>(R.id.btnLike).iconTint =
                ContextCompat.getColorStateList(
                    itemView.context,
                    R.color.colorIcon
                )
            itemView.findViewById<MaterialButton>(R.id.btnLike).icon =
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_favorite_border_black_24dp
                )

        }

        itemView.findViewById<MaterialButton>(R.id.btnShare).setOnClickListener {

            mDelegate.onTapShare(data)

        }

        // adapterPosition is read when the tap happens, not at bind time, so it matches the row's
        // current place in the list.
        itemView.findViewById<MaterialButton>(R.id.btnLike).setOnClickListener {

            mDelegate.onTapLikeButton(data, adapterPosition)

        }
        itemView.findViewById<MaterialButton>(R.id.btnComment).setOnClickListener {

            mDelegate.onTapCommentButton(data, adapterPosition)

        }
    }

    override fun onClick(v: View?) {}
}
