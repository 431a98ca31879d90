package com.mm.ondoctor.version_1.fragments

import androidx.fragment.app.Fragment

/** Forward shell (temporary, see README): the disease list fragment's name and factory; replaced in I10. */
class DiseaseListFragment : Fragment() {

    companion object {
        fun getNewInstance(categoryID: Int, title: String? = ""): DiseaseListFragment {
            return DiseaseListFragment()
        }
    }
}
