/*
 * Callback asking the host to open the list for a disease category.
 */
package com.mm.ondoctor.version_1.delegate

import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO

interface DiseaseDelegate {

    fun goToDiseaseList(mDiseaseCategoryVO: DiseaseCategoryVO)
}
