/*
 * Declares two no-argument callbacks, onTapEndMeeting and onTapLeaveMeeting, for implementers.
 */
package com.mm.ondoctor.version_2.delegates

interface LeaveMeetingDelegate {
    fun onTapEndMeeting()
    fun onTapLeaveMeeting()
}
