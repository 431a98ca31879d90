/*
 * Supplies four pages of patient detail fragments for a pager: drug allergy, medical record,
 * medicine and instruction, in that order. Each page is created with the same AskHomeDelegate.
 * getPageTitle maps the same positions to their string resources, so page order and title order
 * must be changed together.
 */
package com.mm.ondoctor.version_2.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.AskHomeDelegate
import com.mm.ondoctor.version_1.fragments.PatientDrugAllergyFragment
import com.mm.ondoctor.version_1.fragments.PatientInstructionFragment
import com.mm.ondoctor.version_1.fragments.PatientMedicalRecordFragment
import com.mm.ondoctor.version_1.fragments.PatientMedicineFragment

class PagerVideoDetailAdapter (private val mActivity: Activity, fragmentManager: FragmentManager,val delegate: AskHomeDelegate) : FragmentPagerAdapter(fragmentManager) {


    /**
     * With getCount at 4, position 3 falls to the else branch and yields the instruction page. All
     * four fragments share one delegate.
     */
    override fun getItem(position: Int): Fragment {
        return when(position){
            0 -> PatientDrugAllergyFragment.getNewInstance(delegate)
            1 -> PatientMedicalRecordFragment.getNewInstance(delegate)
            2 -> PatientMedicineFragment.getNewInstance(delegate)
            else -> PatientInstructionFragment.getNewInstance(delegate)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position ){
            0 -> mActivity.getString(R.string.str_allergies_medicine)
            1 -> mActivity.getString(R.string.str_log)
            2 -> mActivity.getString(R.string.str_take_medicine)
            else -> mActivity.getString(R.string.str_to_follow)
        }
    }

    override fun getCount(): Int = 4

}
