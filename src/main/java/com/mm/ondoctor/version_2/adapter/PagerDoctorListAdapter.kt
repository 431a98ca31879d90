/*
 * Feeds a two-tab pager of premium history lists, with chat history at position 0 and video
 * history at position 1. Each page is created through its factory with the same speciality and
 * currentPosition strings, and the titles reuse the chat and video discussion strings in that
 * order.
 */
package com.mm.ondoctor.version_2.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.fragments.PremiumChatHistoryFragment
import com.mm.ondoctor.version_2.fragments.PremiumVideoHistoryFragment

class PagerDoctorListAdapter (private val mActivity: Activity, fragmentManager: FragmentManager,val speciality: String,private val currentPosition : String) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Positions past 1 are never requested while getCount is 2, so the else branch only mirrors
     * the video case.
     */
    override fun getItem(position: Int): Fragment {
        return when(position){
            0 -> PremiumChatHistoryFragment.getNewInstance(speciality,currentPosition)
            1-> PremiumVideoHistoryFragment.getNewInstance(speciality,currentPosition)
            else -> PremiumVideoHistoryFragment.getNewInstance(speciality,currentPosition)
        }

    }

    /**
     * Titles follow the same position order as getItem.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position ){
            0 -> mActivity.getString(R.string.str_chat_discuss)
            1 -> mActivity.getString(R.string.str_video_disucss)
            else -> mActivity.getString(R.string.str_video_disucss)
        }
    }

    override fun getCount(): Int = 2
}
