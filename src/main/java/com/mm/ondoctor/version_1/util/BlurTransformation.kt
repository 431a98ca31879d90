/*
 * Blurs each bitmap Glide loads, using RenderScript's intrinsic blur at a fixed radius of 10, and
 * writes the result into a mutable copy. One RenderScript context per instance serves every
 * transform call.
 */
package com.mm.ondoctor.version_1.util

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class BlurTransformation(context: Context) : BitmapTransformation() {
    private val rs: RenderScript = RenderScript.create(context)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A mutable ARGB_8888 copy is needed because the output allocation is copied back into it,
        // and its layout matches the U8_4 element.
        val blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true)

        val input = Allocation.createFromBitmap(rs, blurredBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED)
        val output = Allocation.createTyped(rs, input.type)

        //Blur

        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        script.setInput(input)

        //Radius
        script.setRadius(10f)

        script.forEach(output)

        output.copyTo(blurredBitmap)
        // The source bitmap stays Glide's to pool or reuse, so it is not recycled here.
        return blurredBitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Only the fixed id feeds the key, so every output of this transformation shares one cache
        // identity, whatever the radius.
        messageDigest.update(getId().toByteArray())
    }

    fun getId(): String {
        return "blur"
    }

}
