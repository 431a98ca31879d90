/*
 * Base class for RecyclerView holders that adds nothing to RecyclerView.ViewHolder.
 */
package com.mm.ondoctor.version_1.holders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseMultiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
