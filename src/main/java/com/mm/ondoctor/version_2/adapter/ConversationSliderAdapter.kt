/*
 * Pages through a list of image URL strings, one image per page, loaded with Glide using the logo
 * as both placeholder and error image. Tapping a page's image opens ZoomImageActivity for that
 * same string. setItem replaces the list and notifies the pager so the page count and pages are
 * refreshed.
 */
package com.mm.ondoctor.version_2.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.activities.ZoomImageActivity

class ConversationSliderAdapter(var context: Context) : PagerAdapter() {
    val mContext = context
    var imgList: MutableList<String> = ArrayList()

    override fun getCount(): Int {
        return imgList.size
    }

    /**
     * Each page is identified by the view returned from instantiateItem, so that view itself
     * serves as the key object.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val mLayoutInflater = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = mLayoutInflater.inflate(R.layout.item_conversation_slider, container, false)
        val imageView = itemView.findViewById(R.id.iv_slider) as ImageView
        Glide.with(mContext)
            .load(imgList[position])
            .error(R.drawable.logo)
            .placeholder(R.drawable.logo)
            .into(imageView)
        container.addView(imageView)
        imageView.setOnClickListener {
            mContext.startActivity(
                ZoomImageActivity.newIntent(
                    mContext,
                    imgList.get(position)
                )
            )
        }
        return itemView
    }

    /**
     * Clears and then copies the entries, so later changes to the passed list do not reach the
     * pager until setItem is called again.
     */
    fun setItem(bannerList: MutableList<String>) {
        imgList.clear()
        imgList.addAll(bannerList)
        notifyDataSetChanged()
    }
}
