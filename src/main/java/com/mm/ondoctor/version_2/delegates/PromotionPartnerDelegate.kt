/*
 * Callback that hands the tapped PromotionPartnerVO to its implementer.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.PromotionPartnerVO

interface PromotionPartnerDelegate {

    fun onTapPromotionPartner(data: PromotionPartnerVO)
}
