/*
 * Gson-decoded reply carrying an optional list of conversation customers, null when absent.
 */
package com.mm.ondoctor.version_1.network.response

import com.google.gson.annotations.SerializedName
import com.mm.ondoctor.version_1.vos.ConversationCustomerVO

class ConversationPreloadResponse(@SerializedName("customerList") val customerList: List<ConversationCustomerVO>? = null)
