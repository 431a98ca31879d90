/*
 * Binds MenuVO items to drawer rows: onCreateViewHolder builds a MenuViewHolder per row, setData
 * fills it, and onClick passes its adapterPosition to the UserMenuDelegate that the adapter hands
 * to every holder.
 */
package com.mm.ondoctor.version_1.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.UserMenuDelegate
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.vos.MenuVO

/**
 * Drawer menu rows (icon and title); a tap reports the row's position.
 */
class MenuAdapter(private val context: Context, private val mDelegate: UserMenuDelegate) :
    BaseAdapter<MenuAdapter.MenuViewHolder, MenuVO>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MenuVO> {
        // attachToRoot is false, so the row takes the list's layout params while the RecyclerView
        // attaches it itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false)
        return MenuViewHolder(view, mDelegate)
    }

    class MenuViewHolder(itemView: View, private val mDelegate: UserMenuDelegate) : BaseViewHolder<MenuVO>(itemView) {

        override fun setData(data: MenuVO) {
            // data.icon must be a drawable resource id.
            itemView.findViewById<AppCompatImageView>(R.id.iv_menu_icon).setImageResource(data.icon)
            itemView.findViewById<AppCompatTextView>(R.id.tv_menu_title).text = data.title
        }

        override fun onClick(v: View) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) while the row is being removed, so
            // the delegate can receive -1.
            mDelegate.onTapMenu(adapterPosition)
        }
    }
}
