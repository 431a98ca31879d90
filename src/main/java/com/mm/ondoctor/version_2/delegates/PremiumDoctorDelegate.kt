/*
 * Four button callbacks (ask, detail, share and zoom), each receiving the same PremiumDoctorVO
 * row.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.PremiumDoctorVO

interface PremiumDoctorDelegate {

    fun onTapAskButton(data: PremiumDoctorVO)
    fun onTapDetailButton(data: PremiumDoctorVO)
    fun onTapShareButton(data: PremiumDoctorVO)
    fun onTapZoomButton(data: PremiumDoctorVO)
}
