/*
 * Builds one SchedulerFragment per contact type, putting the doctor id and that contact type in
 * its arguments, and titles each tab chat or video. contactTypes is worked out once from
 * tabLayoutStyle and decides the page count, the fragment at each position and each title.
 */
package com.mm.ondoctor.version_2.adapter

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.delegates.DoctorChatVideoUpdateDelegate
import com.mm.ondoctor.version_2.fragments.SchedulerFragment

/**
 * Schedule pages of one doctor. tabLayoutStyle 1 = chat only, 2 = video only, 3 = chat then video;
 * each page is a SchedulerFragment for its contact type (1 chat, 2 video).
 */
class PagerDoctorScheduleAdapter(
    private val mContext: Context,
    fragmentManager: FragmentManager,
    private val doctorId: Int,
    private val tabLayoutStyle: Int,
    private val mDelegate: DoctorChatVideoUpdateDelegate
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Any style other than 1 or 2 gives both tabs. For style 3, position 0 is chat (1) and
     * position 1 is video (2).
     */
    private val contactTypes: List<Int> = when (tabLayoutStyle) {
        1 -> listOf(1)
        2 -> listOf(2)
        else -> listOf(1, 2)
    }

    override fun getItem(position: Int): Fragment {
        val fragment = SchedulerFragment(mDelegate)
        val bundle = Bundle()
        bundle.putInt("PREMIUM_DOCTOR_ID", doctorId)
        bundle.putInt("CONTACT_TYPE", contactTypes[position])
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Any contact type other than 1 gets the video title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (contactTypes[position]) {
            1 -> mContext.getString(R.string.str_chat_discuss)
            else -> mContext.getString(R.string.str_video_disucss)
        }
    }

    override fun getCount(): Int = contactTypes.size
}
