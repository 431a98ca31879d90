/*
 * Loads a font file from the app's assets once per name and hands back the cached Typeface after
 * that. Both lookups lock and share one map keyed by name alone, so whichever extension loads a
 * name first is what later calls for that name return.
 */
package com.mm.ondoctor.version_1.util.widget

import android.content.Context
import android.graphics.Typeface

import java.util.Hashtable

class Typefaces {

    companion object {
        private val cache: Hashtable<String, Typeface> = Hashtable()

        operator fun get(c: Context, name: String): Typeface? {
            synchronized(cache) {
                if (!cache.containsKey(name)) {
                    // For name "title" this opens the asset title.ttf.
                    val t = Typeface.createFromAsset(c.assets,
                        String.format("%s.ttf", name))
                    cache[name] = t
                }
                return cache[name]
            }
        }

        fun getOTFType(c: Context, name: String): Typeface? {
            synchronized(cache) {
                if (!cache.containsKey(name)) {
                    val t = Typeface.createFromAsset(c.assets,
                        String.format("%s.otf", name))
                    cache[name] = t
                }
                return cache[name]
            }
        }
    }
}
