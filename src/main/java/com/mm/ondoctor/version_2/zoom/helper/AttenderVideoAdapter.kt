package com.mm.ondoctor.version_2.zoom.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R
import us.zoom.sdk.MobileRTCVideoUnitRenderInfo
import us.zoom.sdk.MobileRTCVideoView

/**
 * One square video tile per meeting user id. viewSize is the tile's side in dp. A tap selects the
 * tile's user and is passed on to the listener.
 */
class AttenderVideoAdapter(
    private val context: Context,
    private val viewSize: Int,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<AttenderVideoAdapter.ViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int, userId: Long)
    }

    private val userList = mutableListOf<Long>()

    /** The user whose tile was last tapped; 0 when none. */
    var selectedUserId: Long = 0

    /** Replaces the users; the caller notifies the change. */
    fun setUserList(userIds: List<Long>) {
        userList.clear()
        userList.addAll(userIds)
    }

    /** Adds the users not shown yet. */
    fun addUserList(userIds: List<Long>) {
        for (userId in userIds) {
            if (!userList.contains(userId)) {
                userList.add(userId)
            }
        }
        notifyDataSetChanged()
    }

    fun removeUserList(userIds: List<Long>) {
        userList.removeAll(userIds)
        notifyDataSetChanged()
    }

    override fun getItemCount() = userList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_attender_video, parent, false)
        val size = (viewSize * context.resources.displayMetrics.density).toInt()
        view.layoutParams = RecyclerView.LayoutParams(size, size)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val userId = userList[position]
        val videoViewManager = holder.videoView.videoViewManager
        videoViewManager.removeAllVideoUnits()
        videoViewManager.addAttendeeVideoUnit(userId, MobileRTCVideoUnitRenderInfo(0, 0, 100, 100))
        holder.itemView.setOnClickListener {
            selectedUserId = userId
            listener.onItemClick(it, holder.adapterPosition, userId)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoView: MobileRTCVideoView = itemView.findViewById(R.id.attender_video_view)
    }
}
