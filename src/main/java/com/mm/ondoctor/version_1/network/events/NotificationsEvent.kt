/*
 * Carries a read-only list of NotificationVO entries as one event payload.
 */
package com.mm.ondoctor.version_1.network.events

import com.mm.ondoctor.version_1.vos.NotificationVO

class NotificationsEvent(val notifications: List<NotificationVO>)
