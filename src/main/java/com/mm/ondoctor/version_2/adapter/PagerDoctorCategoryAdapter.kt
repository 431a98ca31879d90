/*
 * Feeds a two-tab pager whose first page is PrivateDoctorFragmentV2 and whose second is
 * PrivateDoctorVideoFragmentV2, both built with the same currentPosition string. Tab titles come
 * from string resources read through the activity, in the same position order as the pages.
 */
package com.mm.ondoctor.version_2.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.fragments.PrivateDoctorFragmentV2
import com.mm.ondoctor.version_2.fragments.PrivateDoctorVideoFragmentV2

class PagerDoctorCategoryAdapter(private val mActivity: Activity, fragmentManager: FragmentManager,private val currentPosition : String) : FragmentPagerAdapter(fragmentManager) {



    /**
     * getCount returns 2, so only positions 0 and 1 are requested, and the else branch repeats the
     * video page. FragmentPagerAdapter keeps created fragments in the manager, so this runs only
     * when a page has none yet.
     */
    override fun getItem(position: Int): Fragment {
        return when(position){
            0 -> PrivateDoctorFragmentV2(currentPosition)
            1-> PrivateDoctorVideoFragmentV2(currentPosition)
            else -> PrivateDoctorVideoFragmentV2(currentPosition)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position ){
            0 ->{
                mActivity.getString(R.string.str_chat_discuss)
            }
            1 ->{
                mActivity.getString(R.string.str_video_disucss)
            }
            else -> {
                mActivity.getString(R.string.str_video_disucss)
            }
        }
    }

    /**
     * This must match the positions that getItem and getPageTitle handle explicitly.
     */
    override fun getCount(): Int = 2

}
