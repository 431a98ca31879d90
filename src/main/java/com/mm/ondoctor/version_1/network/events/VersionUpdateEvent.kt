/*
 * Wraps one ErrorVO in a read-only property as an event payload.
 */
package com.mm.ondoctor.version_1.network.events

import com.mm.ondoctor.version_1.vos.ErrorVO

class VersionUpdateEvent(val errorVO: ErrorVO)
