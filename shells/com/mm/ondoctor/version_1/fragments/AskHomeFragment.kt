package com.mm.ondoctor.version_1.fragments

import androidx.fragment.app.Fragment

/** Forward shell (temporary, see README): the ask tab fragment's name and factory; replaced in I06. */
class AskHomeFragment : Fragment() {

    companion object {
        fun getNewInstance(groupId: Int = -1): Fragment {
            return AskHomeFragment()
        }
    }
}
