/*
 * Carries a read-only list of ArticleVO entries as one event payload.
 */
package com.mm.ondoctor.version_1.network.events

import com.mm.ondoctor.version_1.vos.ArticleVO

class ArticlesByCategoryEvent(val articles: List<ArticleVO>)
