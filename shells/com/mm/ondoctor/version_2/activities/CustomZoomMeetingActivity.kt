package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO

/** Forward shell (temporary, see README): the meeting screen's name and intent factory; replaced in I08. */
class CustomZoomMeetingActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, chatRoomVO: ChatRoomVO): Intent {
            val intent = Intent(context, CustomZoomMeetingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            return intent
        }
    }
}
