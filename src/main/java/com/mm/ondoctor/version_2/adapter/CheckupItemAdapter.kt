package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.CheckupItemVO
import com.mm.ondoctor.version_2.holders.CheckupItemViewHolder

/**
 * One row per check-up group: its heading, and its items in a list that a tap on the row opens or
 * closes.
 */
class CheckupItemAdapter : BaseAdapter<CheckupItemViewHolder, CheckupItemVO>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CheckupItemVO> {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_checkup, parent, false)
        return CheckupItemViewHolder(view)
    }
}
