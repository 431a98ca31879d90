/*
 * Common RecyclerView adapter base whose rows all use BaseMultiViewHolder, so subclasses can mix
 * several holder types.
 */
package com.mm.ondoctor.version_1.adapters

import androidx.recyclerview.widget.RecyclerView

import com.mm.ondoctor.version_1.holders.BaseMultiViewHolder

abstract class BaseMultiViewAdapter:RecyclerView.Adapter<BaseMultiViewHolder>()
