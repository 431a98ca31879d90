/*
 * Supplies notification rows to a RecyclerView: each new row inflates item_notification and is
 * wrapped in a NotificationViewHolder that gets the adapter's mDelegate, so every holder shares
 * one NotificationDelegate.
 */
package com.mm.ondoctor.version_1.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.NotificationDelegate
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.holders.NotificationViewHolder
import com.mm.ondoctor.version_1.vos.NotificationVO

class NotificationRVAdapter(val mDelegate: NotificationDelegate) : BaseAdapter<NotificationViewHolder, NotificationVO>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<NotificationVO> {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
        return NotificationViewHolder(view, mDelegate)
    }
}
