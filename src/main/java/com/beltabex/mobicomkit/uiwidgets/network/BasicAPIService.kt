/*
 * Builds the Retrofit APIService used by the process classes. Each getInstance call creates a new
 * OkHttp client with 30-second connect, write and read timeouts and full request and response
 * logging. It then stores the new proxy in theApi and returns it.
 */
package com.beltabex.mobicomkit.uiwidgets.network

import android.content.Context

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class BasicAPIService {

    companion object {

        protected lateinit var theApi: APIService

        fun getInstance(context: Context): APIService {

            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            // BODY level logs headers as well, so the session token is masked in the log output.
            interceptor.redactHeader("sessionId")
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build()

            val retrofit = Retrofit.Builder()
                // -Dondoctor.baseUrl points the app at another server (the replacement in stubs/server)
                .baseUrl(System.getProperty("ondoctor.baseUrl", EndPoints.BASE_URL)!!)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .client(client)
                .build()

            theApi = retrofit.create(APIService::class.java)
            return theApi
        }


    }

}
