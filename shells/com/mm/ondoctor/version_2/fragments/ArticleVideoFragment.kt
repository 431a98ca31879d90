package com.mm.ondoctor.version_2.fragments

import androidx.fragment.app.Fragment

/** Forward shell (temporary, see README): the video tab fragment's name and factory; replaced in I05. */
class ArticleVideoFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() =
                ArticleVideoFragment()
    }
}
