/*
 * Creates rows of ChatRoomVO items for hospital-doctor video calls. Each row is inflated from
 * item_video_call_history and paired with a VideoCallHospitalViewHolder that holds the
 * VideoConfirmDelegate.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.delegates.VideoConfirmDelegate
import com.mm.ondoctor.version_2.holders.VideoCallHospitalViewHolder

class VideoCallHospitalDoctorAdapter(private val mDelegate: VideoConfirmDelegate) : BaseAdapter<VideoCallHospitalViewHolder, ChatRoomVO>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ChatRoomVO> {
        // The row uses the same item_video_call_history layout as VideoCallPendingAdapter.
        // parent.context gives the inflated row the parent's theme.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_video_call_history, parent, false)
        return VideoCallHospitalViewHolder(view, mDelegate)
    }
}
