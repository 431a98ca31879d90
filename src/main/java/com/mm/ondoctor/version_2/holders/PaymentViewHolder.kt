package com.mm.ondoctor.version_2.holders

import android.view.View

import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.PaymentVO

/**
 * Row of item_point_purchase_payment. PaymentAdapter binds the row's views itself through itemView.
 */
class PaymentViewHolder(itemView: View) : BaseViewHolder<PaymentVO>(itemView) {

    override fun setData(data: PaymentVO) {
        mData = data
    }

    override fun onClick(v: View?) {

    }
}
