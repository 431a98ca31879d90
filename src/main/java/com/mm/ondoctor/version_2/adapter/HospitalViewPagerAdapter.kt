/*
 * Pages hospitals in a ViewPager. Each page is an inflated view showing the hospital's name and
 * its image, loaded by Glide, and a tap on the page passes that hospital to onTapHomeHospital.
 * Each page is its own key object: instantiateItem adds the view and returns it, and destroyItem
 * removes it. The data lives in mHospitals, which setHospitalId replaces.
 */
package com.mm.ondoctor.version_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.HomeHospitalVO
import com.mm.ondoctor.version_2.delegates.HomeHospitalDelegate

/**
 * The home screen's hospitals, one page each (image and name); a tap opens the hospital.
 */
class HospitalViewPagerAdapter(private val context: Context, private val mDelegate: HomeHospitalDelegate) : PagerAdapter() {

    private val mHospitals: MutableList<HomeHospitalVO> = ArrayList()

    override fun getCount(): Int = mHospitals.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val hospital = mHospitals[position]
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_home_hospital, container, false)
        Glide.with(context).load(hospital.hospitalImage).into(itemView.findViewById<ImageView>(R.id.iv_home_hospital))
        itemView.findViewById<AppCompatTextView>(R.id.tv_home_hospital_name).text = hospital.name
        // The listener captures the hospital object, not the position, so a tap reports the
        // hospital the page was built for even if mHospitals changes later.
        itemView.setOnClickListener { mDelegate.onTapHomeHospital(hospital) }
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Shows the hospitals from the first page; hospitalId (the first hospital's id) is not needed.
     */
    fun setHospitalId(hospitalId: Int, hospitalList: List<HomeHospitalVO>) {
        // The list is cleared first, so an empty hospitalList leaves the pager with no pages.
        mHospitals.clear()
        mHospitals.addAll(hospitalList)
        notifyDataSetChanged()
    }
}
