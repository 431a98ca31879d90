/*
 * Callback that hands the tapped ChatRoomVO to its implementer.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.ChatRoomVO

interface VideoFinishDelegate {

    fun onTapVideoFinishList(chatRoomVO: ChatRoomVO)
}
