/*
 * Event wrapping one AcceptRejectVO in its read-only data field.
 */
package com.mm.ondoctor.version_2.event

import com.mm.ondoctor.version_2.dataVO.AcceptRejectVO

class DirectCallAcceptRejectEvent(val data: AcceptRejectVO)
