/*
 * Shared static flag for foreground state: set true on ON_RESUME, false on ON_STOP, so it stays
 * true while paused but not stopped.
 */
package com.mm.ondoctor.version_1.services

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AppLifecycleObserver : LifecycleObserver {

    companion object {
        var isForeground: Boolean = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onEnterForeground() {
        isForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        isForeground = false
    }
}
