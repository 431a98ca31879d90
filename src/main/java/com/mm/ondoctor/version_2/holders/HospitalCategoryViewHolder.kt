/*
 * Shows one HospitalSpecialityVO by name and reports a tap on the whole row to
 * HospitalCategoryDelegate with that item.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.HospitalSpecialityVO
import com.mm.ondoctor.version_2.delegates.HospitalCategoryDelegate

class HospitalCategoryViewHolder(itemView: View, val mDelegate: HospitalCategoryDelegate) :
    BaseViewHolder<HospitalSpecialityVO>(itemView) {

    override fun setData(data: HospitalSpecialityVO) {
        itemView.findViewById<AppCompatTextView>(R.id.tv_item_private_doctor).text = data.name

        // The lambda captures data, and each rebind replaces the row's listener, so a recycled
        // view reports the item it now shows.
        itemView.setOnClickListener {
            mDelegate.onTapHospitalCategory(data)
        }
    }

    override fun onClick(v: View?) {

    }
}
