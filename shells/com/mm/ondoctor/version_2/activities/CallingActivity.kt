package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO

/** Forward shell (temporary, see README): the call screen's name and intent factory (parameter names as HomeFragmentV2 passes them); replaced in I08. */
class CallingActivity : BaseActivity() {

    companion object {
        fun newIntent(
            context: Context,
            chatId: Int,
            isOutgoing: Boolean = false,
            isAccept: Boolean = false,
            chatRoom: ChatRoomVO? = null
        ): Intent {
            return Intent(context, CallingActivity::class.java).apply {
                putExtra("CONSULTANT_ID", chatId)
                putExtra("IS_ALREADY_ACCEPT", isOutgoing)
                putExtra("IS_CALLING", isAccept)
            }
        }
    }
}
