package com.mm.ondoctor.version_2.zoom.network

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RestClient {

    var apiServiceServer: ZoomServiceServer? = null

    init {
        val logger = HttpLoggingInterceptor()
        logger.level = HttpLoggingInterceptor.Level.BODY
        val httpClient = OkHttpClient.Builder()
        // Connect, read and write each get their own 60-second limit.
        httpClient.readTimeout(60, TimeUnit.SECONDS)
        httpClient.connectTimeout(60, TimeUnit.SECONDS)
        httpClient.writeTimeout(60, TimeUnit.SECONDS)
        // Added before the header interceptor, so the logged request lacks the headers added
        // below.
        httpClient.addInterceptor(logger)
        // The JWT is a deployment setting, -Dondoctor.zoomJwtToken, and is not shipped in the app.
        val token = System.getProperty("ondoctor.zoomJwtToken", "")
        // Adds JSON and JWT bearer authorization headers to every request
        httpClient.interceptors()
            .add(Interceptor { chain ->
                val original = chain.request()
                val request = original.newBuilder()
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .header("User-Agent", "Zoom-api-Jwt-Request")
                    .header("Authorization", "bearer $token")
                    .build()
                chain.proceed(request)
            })
        // Retrofit requires the base URL to end with a slash, and relative endpoint paths resolve
        // under it. Like the app's own clients it reads -Dondoctor.baseUrl; without it, loopback.
        apiServiceServer = Retrofit.Builder().baseUrl(System.getProperty("ondoctor.baseUrl", "http://127.0.0.1/")!!)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build().create(ZoomServiceServer::class.java)
    }

    val zoomServicesServer: ZoomServiceServer?
       get() = apiServiceServer

    companion object {

        private var restInstance: RestClient? = null

        val instance: RestClient
            get() {
                // The client is built on first access, and later calls reuse that instance.
                if (restInstance == null) restInstance = RestClient()
                return restInstance!!
            }
    }
}
