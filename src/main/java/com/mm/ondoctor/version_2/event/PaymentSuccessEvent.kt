/*
 * Event wrapping one PaymentNotiVO in its read-only data field.
 */
package com.mm.ondoctor.version_2.event

import com.mm.ondoctor.version_2.dataVO.PaymentNotiVO

class PaymentSuccessEvent(val data: PaymentNotiVO)
