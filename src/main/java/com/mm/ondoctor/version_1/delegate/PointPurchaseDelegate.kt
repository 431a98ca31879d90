/*
 * PointPurchaseDialog's two outcomes: type 1 opens the purchase, any other type buys.
 */
package com.mm.ondoctor.version_1.delegate

interface PointPurchaseDelegate {

    fun onTapGoToPointPurchase()
    fun onTapBuy()
}
