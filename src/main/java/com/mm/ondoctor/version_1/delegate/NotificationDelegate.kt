/*
 * Reports a tap on a notification item together with its list position.
 */
package com.mm.ondoctor.version_1.delegate

import com.mm.ondoctor.version_1.vos.NotificationVO

interface NotificationDelegate {

    fun onTapNotiList(data: NotificationVO, position: Int)
}
