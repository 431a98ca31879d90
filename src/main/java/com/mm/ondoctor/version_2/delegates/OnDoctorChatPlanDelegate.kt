/*
 * Two callbacks without arguments: one for the chat plan button, one for viewing messages.
 */
package com.mm.ondoctor.version_2.delegates

interface OnDoctorChatPlanDelegate {

    fun onTapChatPlanButton()
    fun onTapViewMessage()
}
