/*
 * Binds a ReferralCustomerVO into hospital, doctor and date text. On click it opens one of two
 * detail activities with the referral serialised into the intent. setData stores the item in mData
 * for onClick to read.
 */
package com.mm.ondoctor.version_2.holders

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_2.activities.CheckDetailActivity
import com.mm.ondoctor.version_2.activities.MedicalCheckUpActivity
import com.mm.ondoctor.version_2.dataVO.ReferralCustomerVO

/**
 * isPass is fixed per holder and forwarded unchanged as the IS_PASS extra.
 */
class UpcomingAppointViewHolder(itemView: View, private val isPass: Boolean) : BaseViewHolder<ReferralCustomerVO>(itemView) {

    override fun setData(data: ReferralCustomerVO) {
        mData = data
        itemView.findViewById<AppCompatTextView>(R.id.tv_appointment_hospital).text = data.hospitalName
        itemView.findViewById<AppCompatTextView>(R.id.tv_appointment_doctor).text = data.doctorName
        itemView.findViewById<AppCompatTextView>(R.id.tv_appointment_date).text = data.referralDate
    }

    /**
     * A referral to a doctor opens CheckDetailActivity; one without a doctor is a lab check-up and
     * opens MedicalCheckUpActivity. Both read the row from the referral_customer extra.
     */
    override fun onClick(v: View?) {
        // If setData has not run yet, the click does nothing.
        val referral = mData ?: return
        val context = itemView.context
        // isNullOrEmpty sends both a null and an empty doctorName to MedicalCheckUpActivity.
        val intent = if (referral.doctorName.isNullOrEmpty()) {
            Intent(context, MedicalCheckUpActivity::class.java)
        } else {
            Intent(context, CheckDetailActivity::class.java)
        }
        // Gson writes the whole referral as a JSON string under REFERRAL_CUSTOMER.
        intent.putExtra(Constants.REFERRAL_CUSTOMER, Gson().toJson(referral))
        intent.putExtra(Constants.IS_PASS, isPass)
        context.startActivity(intent)
    }
}
