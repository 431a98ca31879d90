package com.mm.ondoctor.version_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.SubscriptionPlanVO
import com.mm.ondoctor.version_2.delegates.PremiumChatPlansDelegate

/**
 * Single-choice list of a premium doctor's chat plans. A tap highlights the row and hands its plan
 * to the delegate, which buys it when the screen's buy button is confirmed.
 */
class ChatPlanAdapter(
    val context: Context,
    val mDelegate: PremiumChatPlansDelegate
) : RecyclerView.Adapter<ChatPlanAdapter.ViewHolder>() {

    private var list: List<SubscriptionPlanVO> = arrayListOf()

    /**
     * -1 means no plan is selected; setData resets to it.
     */
    private var mSelectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat_plan, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        val itemView = holder.itemView

        val tvName = itemView.findViewById<AppCompatTextView>(R.id.tv_plan_name)
        val tvPoint = itemView.findViewById<AppCompatTextView>(R.id.tv_plan_point)
        tvName.text = data.name ?: ""
        tvPoint.text = data.pointText ?: ""

        // Both branches set every colour, since recycled rows keep what the last bind set.
        val selected = position == mSelectedPosition
        val background = if (selected) R.color.colorPrimary else android.R.color.white
        val textColor = if (selected) android.R.color.white else R.color.colorPrimary
        itemView.findViewById<MaterialCardView>(R.id.cv_chat_plan)
            .setCardBackgroundColor(ContextCompat.getColor(context, background))
        for (tv in listOf(tvName, tvPoint)) {
            tv.setTextColor(ContextCompat.getColor(context, textColor))
        }

        itemView.setOnClickListener {
            mSelectedPosition = holder.adapterPosition
            mDelegate.onTapPremiumChatPlans(data)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setData(list: List<SubscriptionPlanVO>) {
        this.mSelectedPosition = -1
        this.list = list
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
