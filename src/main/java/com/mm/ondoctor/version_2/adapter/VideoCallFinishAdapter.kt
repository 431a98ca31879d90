/*
 * Creates rows for finished video calls built from ChatRoomVO items. Each new row comes from
 * item_video_finish and is wrapped in a VideoFinishViewHolder that is given this adapter's
 * VideoFinishDelegate.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.delegates.VideoFinishDelegate
import com.mm.ondoctor.version_2.holders.VideoFinishViewHolder

class VideoCallFinishAdapter(private val mDelegate: VideoFinishDelegate) : BaseAdapter<VideoFinishViewHolder, ChatRoomVO>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ChatRoomVO> {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_video_finish, parent, false)
        // Every holder receives the same delegate instance, whatever the viewType.
        return VideoFinishViewHolder(view, mDelegate)
    }
}
