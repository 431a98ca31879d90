/*
 * Shows one checkup item as a titled header with a collapsible list of its sub-items. setData
 * fills the title, gives the nested RecyclerView a fresh vertical adapter holding the sub-items,
 * and always starts the row collapsed with a down chevron. onClick then flips the list between
 * hidden and shown and swaps the chevron to match.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.adapter.CheckupSubItemAdapter
import com.mm.ondoctor.version_2.dataVO.CheckupItemVO

class CheckupItemViewHolder(itemView: View) : BaseViewHolder<CheckupItemVO>(itemView) {

    override fun setData(data: CheckupItemVO) {
        itemView.findViewById<TextView>(R.id.tvCheckItem).text = data.name
        // A new adapter on every bind replaces whatever the recycled list held, so sub-items from
        // an earlier row never show here.
        val checkupSubItemAdapter = CheckupSubItemAdapter()
        itemView.findViewById<RecyclerView>(R.id.rvSubCheckupItems).apply {
            adapter = checkupSubItemAdapter
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL,false)
        }
        // Every item binds collapsed, whatever visibility the recycled list last had.
        // A down chevron marks collapsed; an up chevron marks expanded.
        itemView.findViewById<RecyclerView>(R.id.rvSubCheckupItems).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tvCheckItem).setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(this.itemView.context, R.drawable.ic_chevron_down), null)
        // The adapter is already attached by this point, so the sub-items appear as soon as the
        // list is made visible.
        checkupSubItemAdapter.setNewData(data.subItmes)
    }

    /**
     * This toggles the list, keeping the chevron in step with the list's visibility.
     */
    override fun onClick(p0: View?) {
        // The expanded state lives only in the list's visibility, so the next setData call
        // collapses the row again.
        if (itemView.findViewById<RecyclerView>(R.id.rvSubCheckupItems).isVisible){
            itemView.findViewById<RecyclerView>(R.id.rvSubCheckupItems).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvCheckItem).setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(this.itemView.context, R.drawable.ic_chevron_down), null)
        }else{
            itemView.findViewById<RecyclerView>(R.id.rvSubCheckupItems).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvCheckItem).setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(this.itemView.context, R.drawable.ic_chevron_up), null)
        }
    }
}
