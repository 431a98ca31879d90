/*
 * Creates carousel item holders wired to a CarouselDelegate, sizing each item to the screen width
 * divided by 2.1 so that about 2.1 items span the screen.
 */
package com.mm.ondoctor.version_1.adapters

import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.CarouselDelegate
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.holders.CarouselViewHolder
import com.mm.ondoctor.version_1.vos.CarouselVO

class CarouselAdapter(val mDelegate : CarouselDelegate) : BaseAdapter<CarouselViewHolder,CarouselVO>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CarouselVO> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_carousel, parent, false)
        try{
            // For example, on a 1080-pixel-wide screen, 1080 / 2.1 ≈ 514.3, truncated to 514. Any
            // exception is ignored, and the layout's own width stays.
            view.layoutParams.width = (metrics.widthPixels / 2.1).toInt()
            view.requestLayout()}catch (ignored:Exception){}
        return CarouselViewHolder(view, mDelegate)
    }

    private var metrics = DisplayMetrics()

    init {
        try{
            // This init runs after the metrics initializer above because it is declared later; if
            // the lookup throws, the default DisplayMetrics is kept.
            metrics = Resources.getSystem().displayMetrics
        }catch (ignored:Exception){}
    }
}
