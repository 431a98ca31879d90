/*
 * Builds the network client. getInstance wires an OkHttp client, with request-line logging and
 * 30-second connect, write and read timeouts, into Retrofit with a Gson converter. It then creates
 * the APIService implementation, stores it in theApi and returns it.
 */
package com.mm.ondoctor.version_1.network.apiservice

import android.content.Context
import com.google.gson.Gson
import com.mm.ondoctor.version_1.network.APIService
import com.mm.ondoctor.version_1.network.EndPoints.BASE_URL
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Abstract and holding only a companion, so it acts as a shared holder for theApi, which
 * subclasses can read because it is protected.
 */
abstract class BasicAPIService {


    companion object {
        /**
         * Because it is lateinit, reading it before the first getInstance call throws
         * UninitializedPropertyAccessException. Each later call replaces it.
         */
        protected lateinit var theApi: APIService

        /**
         * Builds a new OkHttpClient and Retrofit on every call rather than reusing theApi, so
         * repeated calls each get their own connection pool.
         */
        fun getInstance(context: Context): APIService {
            val interceptor = HttpLoggingInterceptor()
            // Request/response bodies carry passwords and tokens, so only the request line is logged
            interceptor.level = HttpLoggingInterceptor.Level.BASIC

            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build()

            val retrofit = Retrofit.Builder()
                // -Dondoctor.baseUrl points the app at another server (the replacement in stubs/server)
                .baseUrl(System.getProperty("ondoctor.baseUrl", BASE_URL)!!)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .client(okHttpClient)
                .build()

            // Retrofit returns a proxy that turns each method of the APIService interface into an
            // HTTP call sent through okHttpClient.
            theApi = retrofit.create(APIService::class.java)
            return theApi
        }
    }

}
