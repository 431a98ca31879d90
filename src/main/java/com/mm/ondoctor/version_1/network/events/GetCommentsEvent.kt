/*
 * Carries a read-only list of CommentVO entries as one event payload.
 */
package com.mm.ondoctor.version_1.network.events

import com.mm.ondoctor.version_1.vos.CommentVO

class GetCommentsEvent(val comments: List<CommentVO>)
