/*
 * Shows a DoctorDiscussVO title and, on click, passes that same item to DoctorDiscussDelegate.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.DoctorDiscussVO
import com.mm.ondoctor.version_2.delegates.DoctorDiscussDelegate

class DoctorDiscussViewHolder(itemView: View, val mDelegate: DoctorDiscussDelegate) :
    BaseViewHolder<DoctorDiscussVO>(itemView) {

    override fun setData(data: DoctorDiscussVO) {
        // onClick reads mData, so setData must run first; until then a click does nothing.
        mData = data
        itemView.findViewById<AppCompatTextView>(R.id.tv_title).text = data.title
    }

    override fun onClick(v: View) {
        mData?.let { mDelegate.onTapDoctorDiscuss(it) }
    }
}
