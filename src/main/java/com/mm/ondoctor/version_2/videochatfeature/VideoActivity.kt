package com.mm.ondoctor.version_2.videochatfeature

import android.os.Bundle
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.activities.BaseActivity
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.sendbird.android.shadow.com.google.gson.Gson

/**
 * Stand-in for the provider-1 video call (providerType 1): no video library is served, so this
 * screen only shows whom the call is with and in which room, and hangs up. Extras: DATA (the
 * ChatRoomVO as JSON), NAME (the doctor's name), ROOM (meetingId) and TOKEN (meetingToken, the
 * room's access token, which only a real call would use).
 */
class VideoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)

        val chatRoomVO = intent.getStringExtra("DATA")?.let { Gson().fromJson(it, ChatRoomVO::class.java) }
        // The room's own doctor name comes first; NAME is used when DATA has none.
        findViewById<TextView>(R.id.tv_video_doctor_name).text =
            chatRoomVO?.doctorName ?: intent.getStringExtra("NAME") ?: ""
        findViewById<TextView>(R.id.tv_video_room).text =
            getString(R.string.str_video_room, intent.getStringExtra("ROOM") ?: "")

        findViewById<MaterialButton>(R.id.btn_video_hang_up).setOnClickListener { finish() }
    }
}
