// Replacement of the app's backend for tests: articles, comments, likes, favourites and content providers (api.md §1.D) of StubServer.
// Start: val server = StubServer().apply { start() }; System.setProperty("ondoctor.baseUrl", server.baseUrl)
package com.mm.ondoctor.server

import com.google.gson.JsonObject
import java.util.Base64

internal fun StubServer.articleRoutes() {
    route("category/category-list", needsSession = true) { ok(seed("categories")) }
    route("article/article-list", needsSession = true) { call ->
        val video = call.body.get("isVideo")?.asBoolean == true
        ok(seedArticles().filter { !video || it.get("articleType")?.asString == "3" }.page(call).map { articleVO(it, call.customer) })
    }
    route("article/article-video-list", needsSession = true) { call ->
        ok(seedArticles().filter { it.get("articleType")?.asString == "3" }.page(call).map { articleVO(it, call.customer) })
    }
    route("article/article-list/category", needsSession = true) { call ->
        val categoryId = call.body.get("categoryId")?.asInt
        ok(seedArticles().filter { it.get("categoryId").asInt == categoryId }.page(call).map { articleVO(it, call.customer) })
    }
    route("article/article-detail", needsSession = true) { call ->
        val article = seedArticle(call.body.get("articleId")?.asLong) ?: return@route fail("Article not found")
        val related = seedArticles().filter { it.get("categoryId") == article.get("categoryId") && it.get("articleId") != article.get("articleId") }
        ok(articleVO(article, call.customer, related.map { articleVO(it, call.customer) }))
    }
    route("article/reaction/like-article", needsSession = true) { call ->
        val article = seedArticle(call.body.get("articleId")?.asLong) ?: return@route fail("Article not found")
        val likedBy = state.articleState(article.get("articleId").asLong).likedBy
        when (call.body.get("reactType")?.asInt) {
            1 -> likedBy += call.customer.customerId
            2 -> likedBy -= call.customer.customerId
            else -> return@route fail("Unknown reaction")
        }
        ok(articleVO(article, call.customer))
    }
    route("article/reaction/comment-list", needsSession = true) { call ->
        val article = seedArticle(call.body.get("articleId")?.asLong) ?: return@route fail("Article not found")
        ok(state.articleState(article.get("articleId").asLong).comments.page(call).map { commentVO(it, call.customer) })
    }
    route("article/reaction/comment", needsSession = true) { call ->
        val article = seedArticle(call.body.get("articleId")?.asLong) ?: return@route fail("Article not found")
        val comment = call.string("comment").orEmpty()
        val image = call.string("commentImage").orEmpty()
        if (comment.isBlank() && image.isBlank()) return@route fail("Please write a comment")
        val bytes = decodeImage(image) ?: return@route fail("The comment image could not be read")
        val added = state.addComment(state.articleState(article.get("articleId").asLong), call.customer, comment, bytes.takeIf { it.isNotEmpty() })
        ok(commentVO(added, call.customer))
    }
    route("article/reaction/reply-comment", needsSession = true) { call ->
        val comment = call.body.get("commentId")?.asInt?.let { state.comment(it) } ?: return@route fail("Comment not found")
        val reply = call.string("reply").orEmpty()
        val image = call.string("replyImage").orEmpty()
        if (reply.isBlank() && image.isBlank()) return@route fail("Please write a reply")
        val bytes = decodeImage(image) ?: return@route fail("The reply image could not be read")
        ok(replyVO(state.addReply(comment, call.customer, reply, bytes.takeIf { it.isNotEmpty() })))
    }
    route("article/reaction/like-comment", needsSession = true) { call ->
        val comment = call.body.get("commentId")?.asInt?.let { state.comment(it) } ?: return@route fail("Comment not found")
        when (call.body.get("reactType")?.asInt) {
            1 -> comment.likedBy += call.customer.customerId
            2 -> comment.likedBy -= call.customer.customerId
            else -> return@route fail("Unknown reaction")
        }
        ok(commentVO(comment, call.customer))
    }
    route("customer/favourite-article", needsSession = true) { call ->
        val article = seedArticle(call.body.get("articleId")?.asLong) ?: return@route fail("Article not found")
        val id = article.get("articleId").asLong
        val favourites = state.favourites.getOrPut(call.customer.customerId) { mutableListOf() }
        when (call.body.get("status")?.asInt) {
            1 -> if (id !in favourites) favourites.add(0, id)
            2 -> favourites.remove(id)
            else -> return@route fail("Unknown favourite status")
        }
        ok(articleVO(article, call.customer))
    }
    route("customer/favourite-article/list", needsSession = true) { call ->
        val ids = state.favourites[call.customer.customerId].orEmpty()
        ok(ids.mapNotNull { seedArticle(it) }.page(call).map { articleVO(it, call.customer) })
    }
    route("content-provider/content-provider-list", needsSession = true) { ok(seed("contentProviders")) }
    route("article/article-list/content-provider", needsSession = true) { call ->
        val providerId = call.body.get("contentProviderId")?.asString
        ok(seedArticles().filter { it.get("contentProviderId").asString == providerId }.page(call).map { articleVO(it, call.customer) })
    }
}

private fun StubServer.seedArticles(): List<JsonObject> = seed("articles").asJsonArray.map { it.asJsonObject }

private fun StubServer.seedArticle(articleId: Long?): JsonObject? = seedArticles().find { it.get("articleId").asLong == articleId }

/** The bytes of a Base64 image; empty for "", null when it cannot be read. */
internal fun decodeImage(image: String): ByteArray? = if (image.isBlank()) ByteArray(0) else try {
    Base64.getMimeDecoder().decode(image)
} catch (e: IllegalArgumentException) {
    null
}

/**
 * A seeded article as ArticleVO for the customer: the seed entry over the defaults, its category and content provider,
 * and the counts, like and favourite state kept by the server.
 */
private fun StubServer.articleVO(article: JsonObject, c: Customer, related: List<Any> = emptyList()): Map<String, Any?> {
    val id = article.get("articleId").asLong
    val articleState = state.articles[id]
    val vo = linkedMapOf<String, Any?>(
        "articleId" to id, "status" to 1, "statusDesc" to "Active", "shareCount" to 0, "facebookShareUrl" to "ondoctor://articleId/$id/${article.get("categoryId")?.asLong ?: -1}",
        "isPinPost" to false, "postType" to "", "isAdsPost" to false, "adsLabel" to "", "colorCode" to "", "articleType" to "1",
        "videoURL" to "", "videoId" to "", "providerURL" to "", "providerURLDesc" to "", "ctaType" to 1, "ctaTypeDesc" to "", "ctaUrl" to "",
        "carouselList" to emptyList<Any>(), "subArticleList" to emptyList<Any>(),
        "photoTipImg1" to "", "photoTipImg2" to "", "photoTipImg3" to "", "photoTipImg4" to "", "photoTipImg5" to ""
    )
    for ((key, value) in article.entrySet()) if (key != "categoryId" && key != "contentProviderId") vo[key] = value
    vo["category"] = seed("categories").asJsonArray.find { it.asJsonObject.get("categoryId") == article.get("categoryId") }
    vo["contentProvider"] = seed("contentProviders").asJsonArray.find { it.asJsonObject.get("contentProviderId") == article.get("contentProviderId") }
    vo["totalLike"] = (articleState?.likedBy?.size ?: 0).toString()
    vo["totalComment"] = (articleState?.comments?.size ?: 0).toString()
    vo["likeStatus"] = articleState?.likedBy?.contains(c.customerId) == true
    vo["favouriteStatus"] = state.favourites[c.customerId]?.contains(id) == true
    vo["relatedArticleList"] = related
    return vo
}

private fun StubServer.fileUrl(file: String): String = if (file.isEmpty()) "" else "${baseUrl}files/$file"

/** A comment as CommentVO for the customer ("cusotmerName" as the app spells it). */
private fun StubServer.commentVO(comment: ArticleComment, c: Customer): Map<String, Any?> {
    val author = state.customers[comment.customerId]
    return linkedMapOf(
        "articleCommentId" to comment.commentId,
        "comment" to comment.comment,
        "customerId" to comment.customerId.toLong(),
        "cusotmerName" to author?.name.orEmpty(),
        "profilePhoto" to author?.profilePhoto.orEmpty(),
        "articleId" to comment.articleId,
        "totalLike" to comment.likedBy.size,
        "likeStatus" to (c.customerId in comment.likedBy),
        "createdTime" to comment.createdTime,
        "updatedTime" to comment.createdTime,
        "replyList" to comment.replies.map { replyVO(it) },
        "doctorComment" to false,
        "commentImage" to fileUrl(comment.imageFile)
    )
}

/** A reply as ReplyVO. */
private fun StubServer.replyVO(reply: CommentReply): Map<String, Any?> {
    val author = state.customers[reply.customerId]
    return linkedMapOf(
        "replyId" to reply.replyId,
        "commentId" to reply.commentId,
        "reply" to reply.reply,
        "replyImage" to fileUrl(reply.imageFile),
        "customerId" to reply.customerId.toLong(),
        "customerName" to author?.name.orEmpty(),
        "profilePhoto" to author?.profilePhoto.orEmpty(),
        "likeStatus" to false,
        "createdTime" to reply.createdTime,
        "updatedTime" to reply.createdTime,
        "doctorReply" to false
    )
}
