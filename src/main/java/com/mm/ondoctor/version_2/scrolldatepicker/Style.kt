package com.mm.ondoctor.version_2.scrolldatepicker

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Colours and backgrounds of the day strip. bgrDefaultDay marks the selected day, bgrDefaultDate
 * the other days.
 */
class Style(
    val colorDefaultBackground: Int,
    val colorText: Int,
    val colorDefaultDayName: Int,
    val colorSelectedDay: Int,
    val baseTextColor: Int,
    val bgrDefaultDay: Drawable,
    val bgrDefaultDate: Drawable
)

/**
 * Fills a shape drawable with the colour. The drawable is mutated first, so other drawables
 * loaded from the same resource keep their own colour.
 */
fun Drawable.setDrawableBackgroundColor(color: Int): Drawable {
    val drawable = mutate() as GradientDrawable
    drawable.setColor(color)
    return drawable
}
