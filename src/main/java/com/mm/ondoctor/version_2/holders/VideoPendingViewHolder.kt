/*
 * Binds one scheduled consultation card from a ChatRoomVO. It shows the doctor's name, specialty
 * and circular photo, the meeting date and time, the start day, hour and minute fields, and the
 * duration. Three flags on the data separately decide whether the call, start and cancel buttons
 * are shown. Four buttons pass the bound ChatRoomVO to VideoConfirmDelegate, which decides what
 * each action does.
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

class VideoPendingViewHolder(itemView: View, private val mDelegate: VideoConfirmDelegate) :
    BaseViewHolder<ChatRoomVO>(itemView) {

    override fun onClick(v: View) {

    }

    override fun setData(data: ChatRoomVO) {
        itemView.findViewById<AppCompatTextView>(R.id.tv_home_doctor_name).text = data.doctorName
        itemView.findViewById<AppCompatTextView>(R.id.tv_home_doctor_speciality).text =
            data.specialtyName
        // img_doctor shows while loading, and the generic logo replaces it if the photo fails to
        // load.
        Glide.with(itemView.context)
            .load(data.doctorProfileImage)
            .placeholder(R.drawable.img_doctor)
            .circleCrop()
            .error(R.drawable.logo)
            .into(itemView.findViewById<CircleImageView>(R.id.iv_doctor))

        // Date and time share one view, joined by a single space.
        itemView.findViewById<AppCompatTextView>(R.id.tv_home_date).text =
            "${data.meetingDate} ${data.meetingTime}"

        itemView.findViewById<AppCompatTextView>(R.id.tv_home_day).text = "${data.meetingStartDay}"
        itemView.findViewById<AppCompatTextView>(R.id.tv_home_hour).text =
            "${data.meetingStartHour}"
        itemView.findViewById<AppCompatTextView>(R.id.tv_home_minute).text =
            "${data.meetingStartMinute}"

        itemView.findViewById<AppCompatTextView>(R.id.tv_home_duration).text = "Duration : ${data.meetingDurationText}"

        // Each flag sets its button to either VISIBLE or GONE, so a recycled card never keeps
        // another meeting's buttons.
        if (data.showCallButton) {
            itemView.findViewById<MaterialButton>(R.id.btnCall).visibility = View.VISIBLE
        } else {
            itemView.findViewById<MaterialButton>(R.id.btnCall).visibility = View.GONE
        }
        if (data.showStartBtn) {
            itemView.findViewById<MaterialButton>(R.id.btn_home_doctor_ask).visibility = View.VISIBLE
        } else {
            itemView.findViewById<MaterialButton>(R.id.btn_home_doctor_ask).visibility = View.GONE
        }

        if (data.showCancelButton) {
            itemView.findViewById<MaterialButton>(R.id.btnCancel).visibility = View.VISIBLE
        } else {
            itemView.findViewById<MaterialButton>(R.id.btnCancel).visibility = View.GONE
        }
        // Listeners are set even on hidden buttons and are replaced on every bind, so each tap
        // reports the meeting currently shown.
        itemView.findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mDelegate.onTapCancel(data)
            }
        })
        itemView.findViewById<MaterialButton>(R.id.btnCall).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mDelegate.onTapCall(data)
            }
        })
        // btn_home_doctor_ask starts the video call through onTapVideoCall, while btnCall goes to
        // onTapCall.
        itemView.findViewById<MaterialButton>(R.id.btn_home_doctor_ask).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mDelegate.onTapVideoCall(data)
            }
        })

        // The detail button's visibility is not changed here, so it stays as the layout defines
        // it.
        itemView.findViewById<MaterialButton>(R.id.btn_home_doctor_detail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mDelegate.onTapDetail(data)
            }
        })
    }
}
