/*
 * Eight tap callbacks in four pairs, one pair each for symptoms, herbals, drugs and definitions.
 * The Category method of a pair receives the chosen category VO, and the List method receives the
 * chosen item VO. Any implementer must define all eight, since none has a default body.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.DefinitionCategoryVO
import com.mm.ondoctor.version_2.dataVO.DefinitionVO
import com.mm.ondoctor.version_2.dataVO.DrugCategoryVO
import com.mm.ondoctor.version_2.dataVO.DrugVO
import com.mm.ondoctor.version_2.dataVO.HerbalCategoryVO
import com.mm.ondoctor.version_2.dataVO.HerbalVO
import com.mm.ondoctor.version_2.dataVO.SymptomCategoryVO
import com.mm.ondoctor.version_2.dataVO.SymptomVO

interface HealthDelegate {

    fun onTapSymptomCategory(data: SymptomCategoryVO)
    fun onTapSymptomList(data: SymptomVO)
    fun onTapHerbalCategory(data: HerbalCategoryVO)
    fun onTapHerbalList(data: HerbalVO)
    fun onTapDrugCategory(data: DrugCategoryVO)
    fun onTapDrugList(data: DrugVO)
    fun onTapDefinitionCategory(data: DefinitionCategoryVO)
    fun onTapDefinitionList(data: DefinitionVO)
}
