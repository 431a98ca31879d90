/*
 * Two callbacks for one AccountPaymentVO row: one for copy, one for the row itself.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.AccountPaymentVO

interface CustomerServiceAccountDelegate {

    fun onTapCopy(data: AccountPaymentVO)
    fun onTapItem(data: AccountPaymentVO)
}
