/*
 * Callback that hands the tapped PointPurchaseHistoryVO to its implementer.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.PointPurchaseHistoryVO

interface PointPurchaseHistoryDelegate {

    fun onTapPointPurchaseHistory(data: PointPurchaseHistoryVO)
}
