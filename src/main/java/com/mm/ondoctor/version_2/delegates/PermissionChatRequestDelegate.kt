/*
 * Declares one no-argument callback, onTapChatAllow, for an implementing class.
 */
package com.mm.ondoctor.version_2.delegates

interface PermissionChatRequestDelegate {
    fun onTapChatAllow()
}
