package com.mm.ondoctor.version_1.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.QuestionListDelegate
import com.mm.ondoctor.version_1.vos.QuestionListVO

/**
 * One asked question: its text and when it was asked. QuestionListDelegate declares no callbacks,
 * so a row reports no tap.
 */
class QuestionListViewHolder(itemView: View, val mDelegate: QuestionListDelegate) :
    BaseViewHolder<QuestionListVO>(itemView) {

    override fun setData(data: QuestionListVO) {
        mData = data
        itemView.findViewById<AppCompatTextView>(R.id.tv_ask_history_question).text = data.question
        itemView.findViewById<AppCompatTextView>(R.id.tv_ask_history_date).text = data.createdTime
    }

    override fun onClick(v: View?) {
    }
}
