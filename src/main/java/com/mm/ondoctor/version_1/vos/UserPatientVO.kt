/*
 * Local name for the uiwidgets mvp UserPatientVO within version_1 code.
 */
package com.mm.ondoctor.version_1.vos

typealias UserPatientVO = com.beltabex.mobicomkit.uiwidgets.mvp.UserPatientVO
