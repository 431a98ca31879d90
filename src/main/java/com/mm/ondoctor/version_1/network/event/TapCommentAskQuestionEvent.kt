/*
 * Wraps one ArticleVO in a read-only property as an event payload.
 */
package com.mm.ondoctor.version_1.network.event

import com.mm.ondoctor.version_1.vos.ArticleVO

class TapCommentAskQuestionEvent(val articleVo: ArticleVO)
