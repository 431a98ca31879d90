package com.mm.ondoctor.version_1.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.AskHomeDelegate
import com.mm.ondoctor.version_1.fragments.PatientDrugAllergyFragment
import com.mm.ondoctor.version_1.fragments.PatientInstructionFragment
import com.mm.ondoctor.version_1.fragments.PatientMedicalRecordFragment
import com.mm.ondoctor.version_1.fragments.PatientMedicineFragment
import com.mm.ondoctor.version_2.activities.MainActivityV2

/**
 * The four record tabs of the selected patient on the ask screen. The order matches the detail
 * dialog titles that AskHomeFragment picks by page: 0 allergies, 1 log, 2 take medicine, 3 to
 * follow. Every page loads its list through the same delegate.
 */
class PagerAskAdapter(
    private val mContext: MainActivityV2,
    fragmentManager: FragmentManager,
    val delegate: AskHomeDelegate
) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> PatientDrugAllergyFragment.getNewInstance(delegate)
            1 -> PatientMedicalRecordFragment.getNewInstance(delegate)
            2 -> PatientMedicineFragment.getNewInstance(delegate)
            else -> PatientInstructionFragment.getNewInstance(delegate)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> mContext.getString(R.string.str_allergies_medicine)
            1 -> mContext.getString(R.string.str_log)
            2 -> mContext.getString(R.string.str_take_medicine)
            else -> mContext.getString(R.string.str_to_follow)
        }
    }

    override fun getCount(): Int = 4
}
