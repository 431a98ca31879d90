/*
 * Shows one recommendation string in tv_recommend; the holder sets no mData, listener or delegate.
 */
package com.mm.ondoctor.version_2.holders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.holders.BaseViewHolder

class RecommendViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {

    override fun setData(data: String) {
        itemView.findViewById<AppCompatTextView>(R.id.tv_recommend).text = data
    }

    override fun onClick(v: View?) {
    }
}
