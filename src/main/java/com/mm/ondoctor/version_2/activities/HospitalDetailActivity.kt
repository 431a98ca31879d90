/*
 * Shows one hospital with its name in the toolbar, its image, and a two-page ViewPager with tabs.
 * Callers build the launch Intent with newInstance, which copies the hospital's id, name and image
 * into extras. onCreate reads those extras back, shows the name and image, and hands the id and
 * name to both page fragments. The tab labels come from the adapter's getPageTitle once
 * setupWithViewPager links the TabLayout to the pager.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.HomeHospitalVO
import com.mm.ondoctor.version_2.fragments.HospitalCategoryFragment
import com.mm.ondoctor.version_2.fragments.MedicalCheckUpFragment

/**
 * One hospital: its image, then two tabs, the specialities (each opens the doctor list) and the
 * medical check-ups.
 */
class HospitalDetailActivity : BaseActivity() {

    /**
     * Filled from the Intent in onCreate, before the adapter's getItem first reads them.
     */
    private var mHospitalId = 0
    private var mHospitalName = ""

    companion object {
        private const val EXTRA_HOSPITAL_ID = "hospitalId"
        private const val EXTRA_HOSPITAL_NAME = "hospitalName"
        private const val EXTRA_HOSPITAL_IMAGE = "hospitalImage"

        /**
         * Null fields become 0 or "", so an Intent built here always carries all three extras.
         */
        fun newInstance(context: Context, data: HomeHospitalVO): Intent {
            val intent = Intent(context, HospitalDetailActivity::class.java)
            intent.putExtra(EXTRA_HOSPITAL_ID, data.hospitalId ?: 0)
            intent.putExtra(EXTRA_HOSPITAL_NAME, data.name ?: "")
            intent.putExtra(EXTRA_HOSPITAL_IMAGE, data.hospitalImage ?: "")
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hospital_detail)

        // Uses the same 0 and "" defaults as newInstance, in case the Intent was built elsewhere
        // without these extras.
        mHospitalId = intent.getIntExtra(EXTRA_HOSPITAL_ID, 0)
        mHospitalName = intent.getStringExtra(EXTRA_HOSPITAL_NAME) ?: ""

        val toolbar = findViewById<Toolbar>(R.id.toolbar_hospital_detail)
        toolbar.title = mHospitalName
        toolbar.setNavigationOnClickListener { finish() }

        // Glide shows the app logo while the image loads and if the load fails.
        Glide.with(this)
            .load(intent.getStringExtra(EXTRA_HOSPITAL_IMAGE))
            .placeholder(R.drawable.logo)
            .error(R.drawable.logo)
            .into(findViewById<AppCompatImageView>(R.id.iv_hospital_detail))

        val viewPager = findViewById<ViewPager>(R.id.vp_hospital_detail)
        // FragmentPagerAdapter calls getItem only when a page's fragment is not already held by
        // the FragmentManager.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> HospitalCategoryFragment.newInstance(mHospitalId, mHospitalName)
                    else -> MedicalCheckUpFragment.newInstance(mHospitalId, mHospitalName)
                }
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when (position) {
                    0 -> getString(R.string.str_hospital_specialities)
                    else -> getString(R.string.str_medical_check_up)
                }
            }

            // This count must match the when branches above: position 0 is the specialities page,
            // and every other position is the check-ups page.
            override fun getCount(): Int = 2
        }
        // The TabLayout takes its tabs and titles from the adapter and switches pages on tap.
        findViewById<TabLayout>(R.id.tab_hospital_detail).setupWithViewPager(viewPager)
    }
}
