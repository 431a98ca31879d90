/*
 * Marker class with no fields; only its type tells receivers what happened.
 */
package com.mm.ondoctor.version_2.event

class CallTimerEvent
