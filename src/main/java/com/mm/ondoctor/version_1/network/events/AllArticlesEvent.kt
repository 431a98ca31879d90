/*
 * Copies articles into a new mutable list, leaving the caller's list untouched.
 */
package com.mm.ondoctor.version_1.network.events

import com.mm.ondoctor.version_1.vos.ArticleVO

class AllArticlesEvent(articles: List<ArticleVO>) {
    val articles: MutableList<ArticleVO> = articles.toMutableList()
}
