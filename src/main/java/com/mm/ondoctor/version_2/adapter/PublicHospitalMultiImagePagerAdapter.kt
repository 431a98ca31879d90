/*
 * Pages telemedicine types with a FragmentStatePagerAdapter. Each page is a
 * TelemedicinePageFragment built from the type's image and name, which the fragment reads back
 * from its arguments in onCreateView. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on
 * screen is resumed. setData replaces the types, and getID maps a page index back to its type id.
 */
package com.mm.ondoctor.version_2.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.TelemedicineVO

/**
 * The home screen's telemedicine types, one page (image and name) each; getID gives a page's type id.
 */
class PublicHospitalMultiImagePagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val mTypes: MutableList<TelemedicineVO> = ArrayList()

    override fun getCount(): Int = mTypes.size

    override fun getItem(position: Int): Fragment =
        TelemedicinePageFragment.newInstance(mTypes[position].image, mTypes[position].name)

    fun setData(list: List<TelemedicineVO>) {
        mTypes.clear()
        mTypes.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * A null id becomes 0, and an index outside mTypes throws.
     */
    fun getID(position: Int): Int = mTypes[position].telemedicineTypeId ?: 0

    class TelemedicinePageFragment : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val view = inflater.inflate(R.layout.item_public_hospital, container, false)
            // requireArguments throws if the fragment has no arguments, so pages must be created
            // through newInstance.
            Glide.with(this).load(requireArguments().getString(ARG_IMAGE))
                .into(view.findViewById<ImageView>(R.id.iv_public_hospital))
            view.findViewById<AppCompatTextView>(R.id.tv_public_hospital_name).text =
                requireArguments().getString(ARG_NAME)
            return view
        }

        companion object {
            private const val ARG_IMAGE = "image"
            private const val ARG_NAME = "name"

            /**
             * Image and name travel in the arguments bundle, so the fragment can rebuild its view
             * after the system recreates it.
             */
            fun newInstance(image: String?, name: String?) = TelemedicinePageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_IMAGE, image)
                    putString(ARG_NAME, name)
                }
            }
        }
    }
}
