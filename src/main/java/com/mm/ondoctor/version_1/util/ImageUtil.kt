/*
 * Converts between Base64 strings and bitmaps and shrinks bitmaps, either by pixel dimensions or
 * by re-encoding them as JPEG until they fit a byte limit.
 */
package com.mm.ondoctor.version_1.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

class ImageUtil {
    companion object {
        @Throws(IllegalArgumentException::class)
        fun convert(base64Str: String): Bitmap {
            // Drops everything up to the first comma, so a prefix like "data:image/png;base64," is
            // removed. With no comma, indexOf gives -1, plus 1 is 0, and the whole string is kept.
            val pureBase64Encoded = base64Str.substring(base64Str.indexOf(",")  + 1)
            val decodedBytes = Base64.decode(pureBase64Encoded, 0)
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                ?: throw IllegalArgumentException("Decoded bytes are not a decodable image")

        }

        fun convert(bitmap: Bitmap): String {
            val outputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)

        }

        fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
            var width = image.width
            var height = image.height

            // The longer side becomes maxSize and the aspect ratio is kept. For example, 2000x1000
            // with maxSize 500 gives ratio 2 and 500x250. A square image has ratio 1 and takes the
            // else branch.
            val bitmapRatio = width.toFloat() / height.toFloat()
            if (bitmapRatio > 1) {
                width = maxSize
                height = (width / bitmapRatio).toInt()
            } else {
                height = maxSize
                width = (height * bitmapRatio).toInt()
            }
            return Bitmap.createScaledBitmap(image, width, height, true)
        }

        fun compressImageBitmap(image: Bitmap): Bitmap? {
            var LIMIT_SIZE = 3072
            var quality = 90
            var bos = ByteArrayOutputStream()
            image.compress(Bitmap.CompressFormat.JPEG, 100, bos) //100 for highest quality
            // Size is measured in whole KiB by integer division, with a limit of 3072 KiB. Each
            // pass re-encodes at the current quality, then lowers it by 10 (90, 80, ...).
            while (bos.toByteArray().size/ 1024 > LIMIT_SIZE){
                bos.reset()
                image.compress(Bitmap.CompressFormat.JPEG, quality, bos)
                quality -= 10
            }
            return BitmapFactory.decodeStream(ByteArrayInputStream(bos.toByteArray()),null,null)
        }
    }
}
