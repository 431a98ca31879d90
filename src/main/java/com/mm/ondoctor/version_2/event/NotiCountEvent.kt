/*
 * Event wrapping an EmptyVO, which receivers read through the emptyVO field.
 */
package com.mm.ondoctor.version_2.event

import com.mm.ondoctor.version_2.dataVO.EmptyVO

class NotiCountEvent(val emptyVO: EmptyVO)
