package com.mm.ondoctor.version_2.vimeoformatchange

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

/**
 * Finds the playable files of a Vimeo video from its player config
 * (https://player.vimeo.com/video/<id>/config).
 */
class VimeoExtractor private constructor() {

    companion object {
        private const val CONFIG_URL = "https://player.vimeo.com/video/%s/config"
        private val instance = VimeoExtractor()

        fun getInstance(): VimeoExtractor = instance
    }

    private val client = OkHttpClient()

    /**
     * The id is the last all-digit path segment of url, as in https://vimeo.com/76979871.
     * referrer, when not empty, is sent as the Referer header, which embed-only videos need. The
     * listener is called once, on a background thread; any failure, including a URL without an id,
     * goes to onFailure.
     */
    fun fetchVideoWithURL(url: String, referrer: String?, listener: OnVimeoExtractionListener) {
        val videoId = url.trimEnd('/').split('/', '?', '#').lastOrNull { it.isNotEmpty() && it.all(Char::isDigit) }
        if (videoId == null) {
            listener.onFailure(IllegalArgumentException("No Vimeo video id in $url"))
            return
        }
        val builder = Request.Builder().url(String.format(CONFIG_URL, videoId))
        if (!referrer.isNullOrEmpty()) {
            builder.header("Referer", referrer)
        }
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                val video = try {
                    response.use {
                        if (!it.isSuccessful) throw IOException("Vimeo config returned ${it.code()}")
                        parse(it.body()!!.string())
                    }
                } catch (e: Exception) {
                    listener.onFailure(e)
                    return
                }
                listener.onSuccess(video)
            }
        })
    }

    private fun parse(json: String): VimeoVideo {
        val progressive = JSONObject(json).getJSONObject("request")
            .getJSONObject("files").getJSONArray("progressive")
        val streams = LinkedHashMap<String, String>()
        for (i in 0 until progressive.length()) {
            val file = progressive.getJSONObject(i)
            streams[file.getString("quality")] = file.getString("url")
        }
        return VimeoVideo(streams)
    }
}
