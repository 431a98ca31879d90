/*
 * Measures a ViewPager so it can wrap its height instead of filling the parent. When the parent
 * gives no fixed height, onMeasure picks a height, stores it in oldHeight, and measures again with
 * that exact value. oldHeight persists across measure passes and is public, so other code can
 * preset it.
 */
package com.mm.ondoctor.version_1.util.widget

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

class PostCustomViewPager: ViewPager {

    var oldHeight = 0

    var currentPosition: Int = 0
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec

        // Wrap content: with several pages keep at least 600 px, otherwise use the tallest child's height
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // An EXACTLY spec from the parent passes through untouched; only this branch applies
        // oldHeight.
        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            if (childCount > 1) {
                // oldHeight never shrinks here: after a single 800 px child, adding more pages
                // keeps the height at 800.
                if (oldHeight < 600) {
                    oldHeight = 600
                }
            } else {
                var height = 0
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                    val h = child.measuredHeight
                    if (h > height) height = h
                    oldHeight = height
                }
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(oldHeight, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
