/*
 * Shows subscription plans as a name and its points, with no tap handling. The list can come from
 * the secondary constructor or later from setData, which replaces it and rebinds all rows. The
 * no-argument constructor starts with an empty list.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.SubscriptionPlanVO

/**
 * Read-only cells of a premium doctor's plans: plan name and its points.
 */
class ScriptionPlanAdapter() : RecyclerView.Adapter<ScriptionPlanAdapter.ViewHolder>() {

    private var list: List<SubscriptionPlanVO> = arrayListOf()

    constructor(list: List<SubscriptionPlanVO>) : this() {
        this.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_scription_plan, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        // A null name or points value shows as empty text, so a recycled cell never keeps the
        // previous plan's values.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_plan_name).text = data.name ?: ""
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_plan_point).text = data.pointText ?: ""
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    fun setData(list: List<SubscriptionPlanVO>) {
        this.list = list
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
