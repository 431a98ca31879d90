/*
 * Binds one NotificationVO into a list row. The row shows a title, a time and the notification
 * image, which Glide loads with a circle crop and swaps for a bell icon on error. An unread marker
 * also appears when needed. Tapping anywhere on the row passes the item and its adapter position
 * to the NotificationDelegate.
 */
package com.mm.ondoctor.version_1.holders

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.NotificationDelegate
import com.mm.ondoctor.version_1.vos.NotificationVO

@Suppress("DEPRECATION")
class NotificationViewHolder(
    itemView: View, val mDelegate: NotificationDelegate
) : BaseViewHolder<NotificationVO>(itemView) {
    override fun setData(data: NotificationVO) {
        itemView.findViewById<AppCompatTextView>(R.id.tv_noti_title).text = data.title
        itemView.findViewById<AppCompatTextView>(R.id.tv_noti_time).text = data.createdTime
        Glide.with(itemView.context).load(data.image).circleCrop().error(R.drawable.ic_notifications_black_24dp).into(itemView.findViewById<AppCompatImageView>(R.id.iv_noti))
        // The unread marker is hidden only when noti_status exists and its notiRead is 1. A
        // missing status counts as unread, and notiRead 0 shows the marker.
        when (data.noti_status) {
            null -> {
                itemView.findViewById<AppCompatImageView>(R.id.iv_noti_read_status).visibility = View.VISIBLE
            }
            else -> {
                when (data.noti_status!!.notiRead) {
                    1 -> {
                        itemView.findViewById<AppCompatImageView>(R.id.iv_noti_read_status).visibility = View.GONE
                    }
                    else -> {
                        itemView.findViewById<AppCompatImageView>(R.id.iv_noti_read_status).visibility = View.VISIBLE
                    }
                }
            }
        }

        itemView.setOnClickListener {
            // adapterPosition is read when the tap happens, not at bind time, so it gives the
            // row's position at that moment.
            mDelegate.onTapNotiList(data,adapterPosition)
        }
    }

    override fun onClick(p0: View?) {
    }


}
