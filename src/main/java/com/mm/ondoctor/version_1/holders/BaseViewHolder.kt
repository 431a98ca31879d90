/*
 * Generic RecyclerView holder base. Subclasses bind one W through setData, and itemView taps reach
 * the subclass's onClick unless its listener is replaced.
 */
package com.mm.ondoctor.version_1.holders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<W>(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener{

    protected var mData: W? = null

    init {
        itemView.setOnClickListener(this)
    }

    abstract fun setData(data: W)

    open fun setID(mID: Int)
    {
    }

}
