/*
 * Binds a finished ChatRoomVO into doctor name, specialty, photo, meeting date and time, duration
 * and status text, and keeps the item in mData for onClick.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.delegates.VideoFinishDelegate

import de.hdodenhof.circleimageview.CircleImageView

/**
 * One finished video consultation; tapping the row opens its detail through mDelegate.
 */
class VideoFinishViewHolder(itemView: View, private val mDelegate: VideoFinishDelegate) :
    BaseViewHolder<ChatRoomVO>(itemView) {

    override fun setData(data: ChatRoomVO) {
        // onClick reads this field; before setData runs, a click passes nothing to the delegate.
        mData = data
        itemView.findViewById<AppCompatTextView>(R.id.tv_video_finish_doctor_name).text = data.doctorName
        itemView.findViewById<AppCompatTextView>(R.id.tv_video_finish_speciality).text = data.specialtyName
        // ic_account_profile shows during loading and after a failed load of doctorProfileImage.
        Glide.with(itemView.context)
            .load(data.doctorProfileImage)
            .placeholder(R.drawable.ic_account_profile)
            .error(R.drawable.ic_account_profile)
            .into(itemView.findViewById<CircleImageView>(R.id.iv_video_finish_doctor))
        // Date and time share one line separated by a space, and duration gets a fixed prefix, so
        // 45 min becomes Duration : 45 min.
        itemView.findViewById<AppCompatTextView>(R.id.tv_video_finish_date).text =
            "${data.meetingDate} ${data.meetingTime}"
        itemView.findViewById<AppCompatTextView>(R.id.tv_video_finish_duration).text =
            "Duration : ${data.meetingDurationText}"
        itemView.findViewById<AppCompatTextView>(R.id.tv_video_finish_status).text = data.statusDesc
    }

    override fun onClick(v: View) {
        mData?.let { mDelegate.onTapVideoFinishList(it) }
    }
}
