/*
 * Creates question history rows for a RecyclerView by inflating item_ask_history and wrapping it
 * in a QuestionListViewHolder that shares the adapter's one QuestionListDelegate; QuestionListVO
 * items are bound outside this class.
 */
package com.mm.ondoctor.version_1.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.QuestionListDelegate
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.holders.QuestionListViewHolder
import com.mm.ondoctor.version_1.vos.QuestionListVO

class QuestionListRVAdapter(val delegate: QuestionListDelegate) : BaseAdapter<QuestionListRVAdapter, QuestionListVO>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<QuestionListVO> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ask_history, parent,false)
        return QuestionListViewHolder(view,delegate)
    }

}
