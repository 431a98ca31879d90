/*
 * Fills six text views of a point purchase row from a PointPurchaseHistoryVO and forwards a tap on
 * the row to PointPurchaseHistoryDelegate with the bound item.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.PointPurchaseHistoryVO
import com.mm.ondoctor.version_2.delegates.PointPurchaseHistoryDelegate

/**
 * One point purchase: plan, points, amount, payment method, its state and when it was made.
 */
class PointPurchaseHistoryViewHolder(itemView: View, val mDelegate: PointPurchaseHistoryDelegate) :
    BaseViewHolder<PointPurchaseHistoryVO>(itemView) {

    override fun setData(data: PointPurchaseHistoryVO) {
        // A null field becomes an empty string through ?:, which clears the view. Because all six
        // fields are written on every bind, a recycled row keeps no text from its previous item.
        itemView.findViewById<AppCompatTextView>(R.id.tv_point_purchase_history_plan).text = data.planName ?: ""
        itemView.findViewById<AppCompatTextView>(R.id.tv_point_purchase_history_point).text = data.pointText ?: ""
        itemView.findViewById<AppCompatTextView>(R.id.tv_point_purchase_history_amount).text = data.amountText ?: ""
        itemView.findViewById<AppCompatTextView>(R.id.tv_point_purchase_history_method).text = data.paymentMethod ?: ""
        itemView.findViewById<AppCompatTextView>(R.id.tv_point_purchase_history_status).text = data.statusDesc ?: ""
        itemView.findViewById<AppCompatTextView>(R.id.tv_point_purchase_history_date).text = data.createdTime ?: ""

        // The listener is reset on each bind, so a tap reports this row's current item.
        itemView.setOnClickListener {
            mDelegate.onTapPointPurchaseHistory(data)
        }
    }

    override fun onClick(v: View?) {

    }
}
