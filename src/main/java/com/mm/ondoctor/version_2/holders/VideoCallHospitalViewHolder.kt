/*
 * Fills a booking card from a ChatRoomVO: doctor name, specialty, photo, meeting time, countdown,
 * duration and up to three action buttons whose visibility comes from flags on the item.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.delegates.VideoConfirmDelegate

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Binds one telemedicine booking with a hospital doctor. Every action goes through mDelegate with
 * the bound ChatRoomVO.
 */
class VideoCallHospitalViewHolder(itemView: View, private val mDelegate: VideoConfirmDelegate) :
    BaseViewHolder<ChatRoomVO>(itemView) {

    override fun onClick(v: View) {
    }

    /**
     * All views and listeners are rewritten on each call, so calling it again with changed
     * countdown fields fully refreshes the card.
     */
    override fun setData(data: ChatRoomVO) {
        mData = data
        itemView.findViewById<AppCompatTextView>(R.id.tv_home_doctor_name).text = data.doctorName
        itemView.findViewById<AppCompatTextView>(R.id.tv_home_doctor_speciality).text =
            data.specialtyName
        // img_doctor shows while loading and logo shows on failure. circleCrop crops the bitmap to
        // a circle before it reaches the CircleImageView.
        Glide.with(itemView.context)
            .load(data.doctorProfileImage)
            .placeholder(R.drawable.img_doctor)
            .circleCrop()
            .error(R.drawable.logo)
            .into(itemView.findViewById<CircleImageView>(R.id.iv_doctor))

        itemView.findViewById<AppCompatTextView>(R.id.tv_home_date).text =
            "${data.meetingDate} ${data.meetingTime}"

        // Refreshed by the activity's countdown through notifyItemChanged(0).
        itemView.findViewById<AppCompatTextView>(R.id.tv_home_day).text = "${data.meetingStartDay}"
        itemView.findViewById<AppCompatTextView>(R.id.tv_home_hour).text = "${data.meetingStartHour}"
        itemView.findViewById<AppCompatTextView>(R.id.tv_home_minute).text = "${data.meetingStartMinute}"

        // A meetingDurationText of 30 min gives Duration : 30 min.
        itemView.findViewById<AppCompatTextView>(R.id.tv_home_duration).text =
            "Duration : ${data.meetingDurationText}"

        val btnCall = itemView.findViewById<MaterialButton>(R.id.btnCall)
        val btnStart = itemView.findViewById<MaterialButton>(R.id.btn_home_doctor_ask)
        val btnCancel = itemView.findViewById<MaterialButton>(R.id.btnCancel)
        // Each flag is applied on every bind in both directions, since a recycled card would
        // otherwise keep a button shown or hidden from its previous item. GONE also frees the
        // button's space.
        btnCall.visibility = if (data.showCallButton) View.VISIBLE else View.GONE
        btnStart.visibility = if (data.showStartBtn) View.VISIBLE else View.GONE
        btnCancel.visibility = if (data.showCancelButton) View.VISIBLE else View.GONE

        // Each listener replaces the one from the previous bind, so taps carry this bind's data
        // rather than reading mData.
        btnCall.setOnClickListener { mDelegate.onTapCall(data) }
        btnStart.setOnClickListener { mDelegate.onTapVideoCall(data) }
        btnCancel.setOnClickListener { mDelegate.onTapCancel(data) }
        itemView.findViewById<MaterialButton>(R.id.btn_home_doctor_detail).setOnClickListener {
            mDelegate.onTapDetail(data)
        }
    }
}
