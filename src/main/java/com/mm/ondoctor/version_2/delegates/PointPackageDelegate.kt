/*
 * Callback that hands the tapped PointPackageVO to its implementer.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.PointPackageVO

interface PointPackageDelegate {

    fun onTapPointPackage(data: PointPackageVO)
}
