/*
 * Pages a list of image URLs in a ViewPager, one inflated view per page, and each page view also
 * serves as its key object for isViewFromObject and destroyItem. setItem copies in a new list and
 * notifies the pager.
 */
package com.mm.ondoctor.version_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.mm.ondoctor.R

/**
 * Banner slider of image URLs, one image per page.
 */
class ImageStringSliderAdapter(private val context: Context) : PagerAdapter() {

    private val mImages: MutableList<String> = ArrayList()

    override fun getCount(): Int = mImages.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_banner_slider, container, false)
        // The logo shows while the URL loads and stays in place if the load fails.
        Glide.with(context)
            .load(mImages[position])
            .placeholder(R.drawable.logo)
            .error(R.drawable.logo)
            .into(itemView.findViewById<ImageView>(R.id.iv_banner_slider))
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * An empty list removes every page, because mImages is cleared before the new items are added.
     */
    fun setItem(imageList: List<String>) {
        mImages.clear()
        mImages.addAll(imageList)
        notifyDataSetChanged()
    }
}
