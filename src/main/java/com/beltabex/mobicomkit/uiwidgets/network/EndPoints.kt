/*
 * Server base URL and relative endpoint paths; Retrofit resolves ASK_QUESTION_TIME against
 * BASE_URL.
 */
package com.beltabex.mobicomkit.uiwidgets.network

object EndPoints {
    /********* Base Url *********/
    const val BASE_URL: String = "https://service.example/api/api/"

    /*************API End Points**************/
        const val ASK_QUESTION_TIME = "customer/update/last-ask-time"


}
