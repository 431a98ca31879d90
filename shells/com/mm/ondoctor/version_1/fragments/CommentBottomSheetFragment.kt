package com.mm.ondoctor.version_1.fragments

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mm.ondoctor.version_1.vos.ArticleVO

/** Forward shell (temporary, see README): the comments sheet's name, constructor and setNewArticle; replaced in I05. */
class CommentBottomSheetFragment(articleVO: ArticleVO) : BottomSheetDialogFragment() {

    fun setNewArticle(articleVO: ArticleVO) {}
}
