/*
 * Callback reporting a tapped favourite ArticleVO back to the host screen.
 */
package com.mm.ondoctor.version_1.delegate

import com.mm.ondoctor.version_1.vos.ArticleVO

interface FavArticleDelegate {

    fun onTapFavArticle(data: ArticleVO)
}
