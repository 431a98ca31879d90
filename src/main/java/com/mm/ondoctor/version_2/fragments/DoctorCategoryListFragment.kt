/*
 * Shows doctor categories in a ViewPager linked to a TabLayout, with pages built by
 * PagerDoctorCategoryAdapter from the host activity, the child fragment manager and a status read
 * from the fragment arguments. onAttach must run before onCreateView so that mActivity is set when
 * initLayout builds the adapter, and the same status also picks which tab opens first.
 */
package com.mm.ondoctor.version_2.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.adapter.PagerDoctorCategoryAdapter

class DoctorCategoryListFragment : Fragment() {

    lateinit var mActivity: MainActivityV2
    lateinit var mView : View

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivityV2.
        mActivity = context as MainActivityV2
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        mView = inflater.inflate(R.layout.fragment_category_list, container, false)

        initLayout()

        return mView
    }

    private fun initLayout(){

        // Stays "1" when there are no arguments, no "status" key, or a value other than "1" or
        // "2", so a value of "3" behaves like "1".
        var statusRequest = "1"

        arguments?.let {
            if (it.containsKey("status")){

                // The default "1" is returned only when the key holds no string value.
                val categoryStatus = it.getString("status","1")
                when(categoryStatus){
                    "1"->{

                        statusRequest = "1"
                    }
                    "2"->{
                        statusRequest = "2"
                    }
                }
            }
        }

        // The adapter gets the same statusRequest, so it and the selected tab below always agree.
        val pagerLabAdapter = PagerDoctorCategoryAdapter(mActivity,childFragmentManager,statusRequest)
        mView.findViewById<ViewPager>(R.id.vp_category).adapter = pagerLabAdapter
        // setupWithViewPager builds the tabs from the adapter's pages, so it must come after the
        // adapter is set.
        mView.findViewById<TabLayout>(R.id.tabLayout_category).setupWithViewPager(mView.findViewById<ViewPager>(R.id.vp_category))
        // Status "2" opens on the second page (index 1) and every other status on the first.
        if(statusRequest == "2"){
            mView.findViewById<ViewPager>(R.id.vp_category).currentItem = 1
        }else{

            mView.findViewById<ViewPager>(R.id.vp_category).currentItem = 0
        }

    }
}
