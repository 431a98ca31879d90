package com.mm.ondoctor.version_1.mvp.model

/**
 * The two header values of every customer call.
 */
data class BaseModel(
    val customerId: String,
    val sessionId: String
)
