package com.mm.ondoctor.version_2.delegates

/**
 * Handed to ConfirmVideoCallFragment and FinishVideoCallFragment; declares no callbacks yet.
 */
interface VideoCallPagerDelegate
