package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO

/** Forward shell (temporary, see README): the video booking record screen's name and intent factory (parameter name as HomeFragmentV2 passes it); replaced in I08. */
class VideoMedicalRecordActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, chatRoom: ChatRoomVO): Intent {
            return Intent(context, VideoMedicalRecordActivity::class.java)
        }
    }
}
