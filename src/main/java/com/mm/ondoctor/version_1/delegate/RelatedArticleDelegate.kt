/*
 * Callback reporting a tapped related ArticleVO back to the host.
 */
package com.mm.ondoctor.version_1.delegate

import com.mm.ondoctor.version_1.vos.ArticleVO

interface RelatedArticleDelegate {

    fun onTapRelatedArticle(articleVO: ArticleVO)
}
