/*
 * Declares four callbacks, each receiving the ChatRoomVO that the tap concerns.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.ChatRoomVO

interface VideoConfirmDelegate {
    fun onTapCall(data: ChatRoomVO)

    fun onTapVideoCall(data: ChatRoomVO)

    fun onTapDetail(data: ChatRoomVO)

    fun onTapCancel(data: ChatRoomVO)
}
