package com.mm.ondoctor.version_2.event

/**
 * Told by DialogErrorFragment when its dialog is dismissed (a callback, not an EventBus event).
 */
interface AskDialogEvent {

    fun onDismiss()
}
