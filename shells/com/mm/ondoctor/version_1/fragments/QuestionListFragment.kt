package com.mm.ondoctor.version_1.fragments

import androidx.fragment.app.Fragment

/** Forward shell (temporary, see README): the question list fragment's name and factory; replaced in I06. */
class QuestionListFragment : Fragment() {

    companion object {
        fun getNewInstance(): Fragment = QuestionListFragment()
    }
}
