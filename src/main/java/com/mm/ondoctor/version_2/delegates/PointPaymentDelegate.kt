/*
 * Callback that hands the tapped PaymentVO to its implementer.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.PaymentVO

interface PointPaymentDelegate {

    fun onTapPointPayment(data: PaymentVO)
}
