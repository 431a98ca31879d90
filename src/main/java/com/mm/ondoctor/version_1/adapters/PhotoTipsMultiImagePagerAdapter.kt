/*
 * Shows a list of image URLs as swipeable ViewPager pages, each loaded with Glide and opening
 * ZoomImageActivity for that URL when tapped. The list starts empty and is filled only through
 * setItem, which also tells the pager to rebuild.
 */
package com.mm.ondoctor.version_1.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.activities.ZoomImageActivity

class PhotoTipsMultiImagePagerAdapter(var context:Context): PagerAdapter() {

    val mContext:Context
    var imgList:MutableList<String> = ArrayList()

    init {
        mContext = context
    }

    override fun getCount(): Int {
        return imgList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = mLayoutInflater.inflate(R.layout.item_photo_tips_slider, container, false)
        val imageView = itemView.findViewById<View>(R.id.iv_slider) as ImageView
        // Glide shows the logo while loading and when the load fails, so a bad URL still leaves an
        // image on the page.
        Glide.with(mContext)
            .load(imgList[position])
            .placeholder(R.drawable.logo)
            .error(R.drawable.logo)
            .into(imageView)

        // position is captured when the page is created, so the zoom screen gets the URL this page
        // was built with.
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mContext.startActivity(ZoomImageActivity.newIntent(mContext,imgList[position]))
            }

        })

        container.addView(imageView)

        return itemView
    }

    /**
     * Copies bannerList into imgList instead of keeping the reference, so later changes to the
     * caller's list don't show; notifyDataSetChanged makes the pager read getCount again.
     */
    fun setItem(bannerList: MutableList<String>){
        imgList.clear()
        imgList.addAll(bannerList)
        notifyDataSetChanged()
    }
}
