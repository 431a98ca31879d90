package com.mm.ondoctor.version_2.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.fragments.PastAppointmentFragment
import com.mm.ondoctor.version_2.fragments.UpcomingAppointmentFragment

/**
 * The two tabs of MedicalCheckupFormActivity: upcoming first, then past (the page that shows the
 * details button).
 */
class MedicalCheckupViewPagerAdapter(private val mContext: Context, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> UpcomingAppointmentFragment()
            else -> PastAppointmentFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> mContext.getString(R.string.str_upcoming_appointment)
            else -> mContext.getString(R.string.str_past_appointment)
        }
    }

    override fun getCount(): Int = 2
}
