/*
 * Binds each account's name and number into a row and sends two kinds of tap to the delegate, each
 * with that row's account: a tap on the whole row goes to onTapItem and a tap on the copy label
 * goes to onTapCopy. The list is fixed at construction, and the adapter has no method to replace
 * it.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.AccountPaymentVO
import com.mm.ondoctor.version_2.delegates.CustomerServiceAccountDelegate

/**
 * Accounts to pay to directly: the row reports onTapItem, its copy button onTapCopy.
 */
class CustomerServiceAccountListAdapter(
    val datalist: List<AccountPaymentVO>,
    val mDelegate: CustomerServiceAccountDelegate
) : RecyclerView.Adapter<CustomerServiceAccountListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_customer_service_account, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return datalist.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        itemView.findViewById<AppCompatTextView>(R.id.tv_item_account_name).text =
            datalist[position].name
        itemView.findViewById<AppCompatTextView>(R.id.tv_item_account_number).text =
            datalist[position].accountNumber
        // The listeners capture position as it was at bind time, but they read datalist again on
        // each tap, so the account reported is whatever sits at that index when the tap happens.
        itemView.setOnClickListener {
            mDelegate.onTapItem(datalist[position])
        }
        itemView.findViewById<AppCompatTextView>(R.id.tv_item_account_copy).setOnClickListener {
            mDelegate.onTapCopy(datalist[position])
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
