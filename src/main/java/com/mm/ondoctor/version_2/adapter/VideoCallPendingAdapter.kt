/*
 * Creates rows of ChatRoomVO items for pending video calls. Each new row is inflated from
 * item_video_call_history and returned as a VideoPendingViewHolder built with the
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
import com.mm.ondoctor.version_2.holders.VideoFinishViewHolder
import com.mm.ondoctor.version_2.holders.VideoPendingViewHolder

class VideoCallPendingAdapter(private val mDelegate: VideoConfirmDelegate) : BaseAdapter<VideoFinishViewHolder, ChatRoomVO>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ChatRoomVO> {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_video_call_history,
            parent, false)
        // Every row's holder is given the same VideoConfirmDelegate instance passed to this
        // adapter.
        return VideoPendingViewHolder(view, mDelegate)
    }
}
