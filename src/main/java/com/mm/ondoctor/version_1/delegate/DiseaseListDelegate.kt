/*
 * Callback asking the host to open detail for one disease category.
 */
package com.mm.ondoctor.version_1.delegate

import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO

interface DiseaseListDelegate {

    fun goToDiseaseDetail(diseaseCategory: DiseaseCategoryVO)
}
