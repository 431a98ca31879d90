/*
 * Supplies ConversationListItemVO rows through the shared BaseAdapter, overriding only view
 * creation.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.ConversationListItemVO
import com.mm.ondoctor.version_2.delegates.UserConversationDelegate
import com.mm.ondoctor.version_2.holders.HomeConversationViewHolder

class HomeConversationAdapter(val mDelegate: UserConversationDelegate) : BaseAdapter<HomeConversationViewHolder, ConversationListItemVO>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ConversationListItemVO>
    {
        // Rows use the view_conversation_list layout, inflated unattached so the RecyclerView adds
        // them; each HomeConversationViewHolder gets the UserConversationDelegate for item events.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_conversation_list, parent, false)
        return HomeConversationViewHolder(view,mDelegate)
    }
}
