/*
 * Lists hospital departments by name. Each holder receives the delegate when it is created, and on
 * a click it hands its bound department to onTapHospitalDeployment.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.HospitalDepartmentVO
import com.mm.ondoctor.version_2.delegates.HospitalDevelopmentDelegate

/**
 * The hospital departments of one telemedicine category; tapping a row hands its department to
 * mDelegate.
 */
class HospitalListAdapter(private val mDelegate: HospitalDevelopmentDelegate) :
    BaseAdapter<HospitalListAdapter.HospitalDepartmentViewHolder, HospitalDepartmentVO>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HospitalDepartmentVO> {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_hospital_department, parent, false)
        return HospitalDepartmentViewHolder(view, mDelegate)
    }

    class HospitalDepartmentViewHolder(itemView: View, private val mDelegate: HospitalDevelopmentDelegate) :
        BaseViewHolder<HospitalDepartmentVO>(itemView) {

        /**
         * Stores the department in mData so that onClick can report the department this row
         * currently shows.
         */
        override fun setData(data: HospitalDepartmentVO) {
            mData = data
            itemView.findViewById<AppCompatTextView>(R.id.tv_hospital_department_name).text = data.name
        }

        override fun onClick(v: View) {
            // Nothing is reported while mData is still null, that is, before any department has
            // been bound to this row.
            mData?.let { mDelegate.onTapHospitalDeployment(it) }
        }
    }
}
