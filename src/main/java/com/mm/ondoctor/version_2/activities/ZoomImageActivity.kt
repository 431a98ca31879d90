/*
 * Opens one image full screen, given either by newIntent as a URL or by newIntentBitmap as a
 * Bitmap carried inside the Intent, since Bitmap is Parcelable. onCreate prefers the bitmap when
 * one is present, and otherwise loads the URL with Glide. A tap anywhere on the image closes the
 * screen.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R

/**
 * Shows one image full screen: a URL loaded with Glide, or a bitmap passed in the intent.
 */
class ZoomImageActivity : BaseActivity() {

    companion object {
        private const val IE_IMAGE_URL = "IE_IMAGE_URL"
        private const val IE_IMAGE_BITMAP = "IE_IMAGE_BITMAP"

        fun newIntent(context: Context, imageUrl: String): Intent {
            val intent = Intent(context, ZoomImageActivity::class.java)
            intent.putExtra(IE_IMAGE_URL, imageUrl)
            return intent
        }

        fun newIntentBitmap(context: Context, bitmap: Bitmap): Intent {
            val intent = Intent(context, ZoomImageActivity::class.java)
            intent.putExtra(IE_IMAGE_BITMAP, bitmap)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom_image)

        val imageView = findViewById<ImageView>(R.id.iv_zoom_image)
        // An Intent from newIntent has no bitmap extra, so this is null and the URL branch runs.
        val bitmap = intent.getParcelableExtra<Bitmap>(IE_IMAGE_BITMAP)
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
        } else {
            // If the URL load fails, the app logo is shown in its place.
            Glide.with(this)
                .load(intent.getStringExtra(IE_IMAGE_URL))
                .error(R.drawable.logo)
                .into(imageView)
        }
        imageView.setOnClickListener { finish() }
    }
}
