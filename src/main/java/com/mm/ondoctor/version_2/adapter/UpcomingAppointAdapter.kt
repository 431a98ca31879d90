/*
 * Defines only view creation for a referral list built on BaseAdapter. Each row inflates the
 * upcoming-appointment layout and gets an UpcomingAppointViewHolder, which is told whether the
 * list shows past referrals. Binding and list handling are left to BaseAdapter.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.ReferralCustomerVO
import com.mm.ondoctor.version_2.holders.UpcomingAppointViewHolder

/**
 * The customer's referrals for one tab; isPass is true on the past tab.
 */
class UpcomingAppointAdapter(private val isPass: Boolean) : BaseAdapter<UpcomingAppointViewHolder, ReferralCustomerVO>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ReferralCustomerVO> {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_upcoming_appointment, parent, false)
        return UpcomingAppointViewHolder(view, isPass)
    }
}
