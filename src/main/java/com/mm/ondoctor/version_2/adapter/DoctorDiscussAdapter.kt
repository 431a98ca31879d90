/*
 * Supplies DoctorDiscussVO rows through the shared BaseAdapter, overriding only view creation.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.DoctorDiscussVO
import com.mm.ondoctor.version_2.delegates.DoctorDiscussDelegate
import com.mm.ondoctor.version_2.holders.DoctorDiscussViewHolder

class DoctorDiscussAdapter(val mDelegate: DoctorDiscussDelegate) : BaseAdapter<DoctorDiscussViewHolder, DoctorDiscussVO>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DoctorDiscussVO>
    {
        // Rows reuse the view_item_home_screen_record layout, inflated unattached so the
        // RecyclerView adds them; each holder gets the DoctorDiscussDelegate for item events.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_home_screen_record, parent, false)
        return DoctorDiscussViewHolder(view,mDelegate)
    }

}
