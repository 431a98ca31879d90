/*
 * Inflates one recommendation row per string and wraps it in a RecommendViewHolder, which binds
 * the string.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.holders.RecommendViewHolder

/**
 * The referring doctor's recommendations, one line each.
 */
class RecommendAdapter : BaseAdapter<RecommendViewHolder, String>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        // The row is inflated without attaching, because the RecyclerView adds it itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_recommend, parent, false)
        return RecommendViewHolder(view)
    }
}
