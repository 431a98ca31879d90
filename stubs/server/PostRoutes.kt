// Replacement of the app's backend for tests: the community posts, their likes, comments and replies (api.md §E posts) of StubServer.
// Start: val server = StubServer().apply { start() }; System.setProperty("ondoctor.baseUrl", server.baseUrl)
package com.mm.ondoctor.server

class Post(val postId: Int, val customerId: String, val description: String, val imageFiles: List<String>, val createdTime: String) {
    val likedBy = mutableSetOf<String>()
    val comments = mutableListOf<PostComment>()
}

class PostComment(val postCommentId: Int, val customerId: String, val comment: String, val imageFile: String, val createdTime: String) {
    val likedBy = mutableSetOf<String>()
    val replies = mutableListOf<PostReply>()
}

class PostReply(val replyId: Int, val commentId: Int, val customerId: String, val reply: String, val imageFile: String, val createdTime: String)

internal fun StubServer.postRoutes() {
    route("customer/post-preload", needsSession = true) { _ ->
        ok(linkedMapOf("customerList" to state.customers.values.map { linkedMapOf("customerId" to it.customerId, "name" to it.name, "profilePhoto" to it.profilePhoto) }))
    }
    route("customer/post-list", needsSession = true) { call ->
        val customerId = call.string("customerId") ?: "-1"
        val posts = state.posts.filter { customerId == "-1" || it.customerId == customerId }
        // 1 popular (most liked first), 2 newest
        val sorted = if (call.body.get("postType")?.asInt == 1) posts.sortedByDescending { it.likedBy.size } else posts.asReversed()
        ok(sorted.page(call).map { postVO(it, call.customer) })
    }
    route("customer/own-post-list", needsSession = true) { call ->
        ok(state.posts.filter { it.customerId == call.customer.customerId }.asReversed().page(call).map { postVO(it, call.customer) })
    }
    route("customer/post", needsSession = true) { call ->
        val description = call.string("description").orEmpty().trim()
        val images = (1..5).map { call.string("image$it").orEmpty() }.filter { it.isNotBlank() }
        if (description.isEmpty() && images.isEmpty()) return@route fail("Please write something or add a photo")
        val id = state.posts.size + 1
        val files = images.mapIndexed { i, image -> imageFile(image, "post-$id-${i + 1}.jpg") ?: return@route fail("The photo could not be read") }
        val post = Post(id, call.customer.customerId, description, files, state.now()).also { state.posts += it }
        ok(postVO(post, call.customer), "Your post is shared")
    }
    route("customer/like-post", needsSession = true) { call ->
        val post = post(call) ?: return@route fail("Post not found")
        if (call.body.get("isLike")?.asInt == 1) post.likedBy += call.customer.customerId else post.likedBy -= call.customer.customerId
        ok(postVO(post, call.customer))
    }
    route("customer/comment-list", needsSession = true) { call ->
        val post = post(call) ?: return@route fail("Post not found")
        ok(post.comments.map { commentVO(it, call.customer) })
    }
    route("customer/comment-post", needsSession = true) { call ->
        val post = post(call) ?: return@route fail("Post not found")
        val text = call.string("comment").orEmpty().trim()
        val image = call.string("commentImage").orEmpty()
        if (text.isEmpty() && image.isBlank()) return@route fail("Please write a comment")
        val file = imageFile(image, "post-comment-${post.postId}-${post.comments.size + 1}.jpg") ?: return@route fail("The photo could not be read")
        val comment = PostComment(state.posts.sumOf { it.comments.size } + 1, call.customer.customerId, text, file, state.now())
        post.comments += comment
        ok(commentVO(comment, call.customer))
    }
    route("customer/like-comment", needsSession = true) { call ->
        val comment = comment(call.string("postCommentId")) ?: return@route fail("Comment not found")
        if (call.body.get("isLike")?.asInt == 1) comment.likedBy += call.customer.customerId else comment.likedBy -= call.customer.customerId
        ok(commentVO(comment, call.customer))
    }
    route("customer/reply-comment-post", needsSession = true) { call ->
        val comment = comment(call.string("commentId")) ?: return@route fail("Comment not found")
        val text = call.string("reply").orEmpty().trim()
        val image = call.string("replyImage").orEmpty()
        if (text.isEmpty() && image.isBlank()) return@route fail("Please write a reply")
        val file = imageFile(image, "post-reply-${comment.postCommentId}-${comment.replies.size + 1}.jpg") ?: return@route fail("The photo could not be read")
        val reply = PostReply(state.posts.sumOf { p -> p.comments.sumOf { it.replies.size } } + 1, comment.postCommentId, call.customer.customerId, text, file, state.now()).also { comment.replies += it }
        ok(replyVO(reply))
    }
}

private fun StubServer.post(call: StubServer.Call): Post? = state.posts.find { it.postId.toString() == call.string("postId") }

private fun StubServer.comment(id: String?): PostComment? = state.posts.flatMap { it.comments }.find { it.postCommentId.toString() == id }

/** The file name the image is kept under, "" without an image, null when it cannot be read. */
private fun StubServer.imageFile(image: String, name: String): String? =
    decodeImage(image)?.let { bytes -> if (bytes.isEmpty()) "" else name.also { state.files[it] = bytes } }

private fun StubServer.url(file: String) = if (file.isEmpty()) "" else "${baseUrl}files/$file"

/** ConversationListItemVO; likeStatus true when the asking customer likes it. */
private fun StubServer.postVO(p: Post, asking: Customer): Map<String, Any?> {
    val author = state.customers[p.customerId]
    return linkedMapOf<String, Any?>(
        "postId" to p.postId,
        "description" to p.description,
        "customerName" to author?.name,
        "customerPhoto" to author?.profilePhoto,
        "totalLike" to p.likedBy.size,
        "totalComment" to p.comments.size,
        "customerId" to p.customerId.toLong(),
        "likeStatus" to (asking.customerId in p.likedBy),
        "updatedTime" to p.createdTime,
        "facebookShareUrl" to "https://ondoctor.example/post/${p.postId}"
    ).apply { for (i in 1..5) put("image$i", url(p.imageFiles.getOrNull(i - 1).orEmpty())) }
}

/** ConversationPostCommentVO. */
private fun StubServer.commentVO(c: PostComment, asking: Customer) = linkedMapOf(
    "postCommentId" to c.postCommentId,
    "comment" to c.comment,
    "commentImage" to url(c.imageFile),
    "customerName" to state.customers[c.customerId]?.name,
    "profilePhoto" to state.customers[c.customerId]?.profilePhoto,
    "totalLike" to c.likedBy.size,
    "customerId" to c.customerId.toLong(),
    "likeStatus" to (asking.customerId in c.likedBy),
    "createdTime" to c.createdTime,
    "updatedTime" to c.createdTime,
    "replyList" to c.replies.map { replyVO(it) }
)

/** PostReplyVO. */
private fun StubServer.replyVO(r: PostReply) = linkedMapOf(
    "replyId" to r.replyId,
    "commentId" to r.commentId,
    "customerId" to r.customerId.toLong(),
    "reply" to r.reply,
    "replyImage" to url(r.imageFile),
    "customerName" to state.customers[r.customerId]?.name,
    "profilePhoto" to state.customers[r.customerId]?.profilePhoto,
    "createdTime" to r.createdTime,
    "updatedTime" to r.createdTime
)
