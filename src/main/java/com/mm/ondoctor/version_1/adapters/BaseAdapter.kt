package com.mm.ondoctor.version_1.adapters

import androidx.recyclerview.widget.RecyclerView

import com.mm.ondoctor.version_1.holders.BaseViewHolder

/**
 * List adapter whose rows are BaseViewHolder<W>; subclasses only create the holders. T names the
 * subclass's row type and is not used here.
 */
abstract class BaseAdapter<T, W> : RecyclerView.Adapter<BaseViewHolder<W>>() {

    protected var mData: MutableList<W> = arrayListOf()

    override fun onBindViewHolder(holder: BaseViewHolder<W>, position: Int) {
        holder.setData(mData[position])
    }

    override fun getItemCount(): Int = mData.size

    fun setNewData(data: List<W>) {
        mData = data.toMutableList()
        notifyDataSetChanged()
    }

    fun addListData(data: List<W>) {
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun clearData() {
        mData = arrayListOf()
        notifyDataSetChanged()
    }
}
