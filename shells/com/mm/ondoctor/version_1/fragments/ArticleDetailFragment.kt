package com.mm.ondoctor.version_1.fragments

import androidx.fragment.app.Fragment

/** Forward shell (temporary, see README): the article detail fragment's name and factory; replaced in I05. */
class ArticleDetailFragment : Fragment() {

    companion object {
        fun getNewInstance() = ArticleDetailFragment()
    }
}
