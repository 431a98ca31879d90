/*
 * Event wrapping one PatientIInfoNotiVO in its read-only notiVO field.
 */
package com.mm.ondoctor.version_2.event

import com.mm.ondoctor.version_2.dataVO.PatientIInfoNotiVO

class PatientInfoForVideoChatEvent(val notiVO: PatientIInfoNotiVO)
