/*
 * Renders a list of PaymentVO payment options as cards and tracks one selected card by its index.
 * onBindViewHolder writes each row's name, net points, bonus text and summed total. It then styles
 * the card one of four ways: customer-service colors when the row's code is CUST and primary
 * colors otherwise, each filled when selected and outlined when not. Tapping a card stores its
 * index in rdbPosition and rebinds every row, and binding the selected row reports it to the
 * PointPaymentDelegate. The update methods either rewrite points and bonuses on the PaymentVO
 * objects themselves or swap in a new list, and each ends with a full rebind.
 */
package com.mm.ondoctor.version_2.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.BaseAdapter
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_2.dataVO.PaymentVO
import com.mm.ondoctor.version_2.dataVO.PointPackageBonusVO
import com.mm.ondoctor.version_2.delegates.PointPaymentDelegate
import com.mm.ondoctor.version_2.holders.PaymentViewHolder

/**
 * Extends the project's BaseAdapter with the holder and item types fixed to PaymentViewHolder and
 * PaymentVO. The list passed in is held by reference, so the rows the caller owns are the same
 * objects this adapter shows and later mutates.
 */
class PaymentAdapter(
    val context: Context,
    val mDelegate: PointPaymentDelegate,
    val list: MutableList<PaymentVO>
) : BaseAdapter<PaymentViewHolder, PaymentVO>() {
    /**
     * The list that is actually displayed and counted by getItemCount. It starts as the
     * constructor list and is replaced by setNewAllData and refreshBonusPoint.
     */
    var datalist = list
    /**
     * Index of the selected row in datalist, or -1 when nothing is selected, since -1 matches no
     * position. It is not reset when datalist is replaced, so the same index stays selected in a
     * new list, and an index past the new end selects nothing.
     */
    var rdbPosition = -1
    /**
     * These two hold the point and price strings last passed to setPointAndPricesData or
     * setNewAllData, and both start empty.
     */
    var pointData = ""
    var costData = ""
    /**
     * Used for color and drawable lookups; it is the same Context the adapter was built with.
     */
    var mContext:Context = context
    /**
     * The init block below replaces this with the constructor list, so preList, datalist and list
     * start as one shared list object rather than copies.
     */
    var preList = mutableListOf<PaymentVO>()
    init {
        preList = list
    }


    /**
     * Inflates one item_point_purchase_payment card per holder without attaching it to parent,
     * because the RecyclerView attaches item views itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<PaymentVO> {
        return PaymentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_point_purchase_payment, parent, false)
        )
    }

    /**
     * Fully resets each card on every bind because holders are recycled. Both style branches set
     * the same text colors, backgrounds, tints, plus icon, image tint and line colors, so no style
     * from an earlier row is left behind. Click listeners are also set again here so that they
     * capture this bind's position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<PaymentVO>, position: Int) {
        val itemView = holder.itemView
        itemView.findViewById<AppCompatTextView>(R.id.tv_item_point_purchase_type_title).setText(
            datalist[position].name
        )
        // Net points with a unit suffix; for example, a pointValue of 1000 reads "1000 Points".
        itemView.findViewById<AppCompatTextView>(R.id.tv_item_net_point).setText(
            datalist[position].pointValue.toString() + " Points"
        )
        // Shows the preformatted bonusPointText, while the numeric bonusPoint is used only in the
        // total below.
        itemView.findViewById<AppCompatTextView>(R.id.tv_item_bonus_point).setText(
            datalist[position].bonusPointText
        )
        // The total view holds just the number, and this fixed suffix beside it supplies the unit.
        itemView.findViewById<AppCompatTextView>(R.id.tv_item_total_point_description).setText(
            " Points"
        )
        // If pointValue or bonusPoint is null, `!!` throws and the exception is caught. The
        // total view is then cleared so no earlier bind's total remains. For example, 1000 net
        // plus 200 bonus shows "1200".
        try {
            itemView.findViewById<AppCompatTextView>(R.id.tv_item_total_point).setText(
                (datalist[position].pointValue!! + datalist[position].bonusPoint!!).toString()
            )
        } catch (e: Exception) {
            itemView.findViewById<AppCompatTextView>(R.id.tv_item_total_point).setText("")
        }
        // The match is case-insensitive through uppercase(), so "cust" and "Cust" also take the
        // customer-service style. A null code makes the comparison false and falls to the
        // primary-color branch.
        if (datalist[position].code?.uppercase() == "CUST") {
            // The card outline takes its branch's color whether or not the row is selected.
            itemView.findViewById<MaterialCardView>(R.id.main_container)
                .setStrokeColor(ContextCompat.getColor(mContext, R.color.customer_service))
            // In the selected state, the row body is filled with the customer-service color and
            // the text, lines and icon turn white.
            if (rdbPosition == position) {
                // The delegate hears about the selected row on every bind of it, not only on the
                // tap. Any full rebind, such as a data update, reports the same row again.
                mDelegate.onTapPointPayment(datalist[position])
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_point_purchase_type_title)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_net_point)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_bonus_point)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_total_point)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_total_point_description)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                itemView.findViewById<ConstraintLayout>(R.id.layout_item_point_purchase_payment)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.customer_service))
                // The small net and bonus labels invert: a white pill with colored text when
                // selected, and a colored pill with white text otherwise.
                itemView.findViewById<AppCompatTextView>(R.id.label_item_net_point).backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.white))
                itemView.findViewById<AppCompatTextView>(R.id.label_item_bonus_point).backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.white))
                itemView.findViewById<AppCompatTextView>(R.id.label_item_net_point).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.customer_service
                    )
                )
                itemView.findViewById<AppCompatTextView>(R.id.label_item_bonus_point).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.customer_service
                    )
                )

                itemView.findViewById<AppCompatImageView>(R.id.iv_plus)
                    .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add))
                // Glide loads the row's image into the icon and shows ic_wallet both while loading
                // and when the load fails.
                Glide.with(itemView.context)
                    .load(
                        datalist[position].image
                    ).error(
                        R.drawable.ic_wallet
                    )
                    .placeholder(
                        R.drawable.ic_wallet
                    ).into(
                        itemView.findViewById<AppCompatImageView>(R.id.iv_item_point_purchase_payment)
                    )
                // SRC_ATOP paints the tint only over the image's opaque pixels, so whatever image
                // loads becomes a single-color silhouette, white here.
                itemView.findViewById<AppCompatImageView>(R.id.iv_item_point_purchase_payment)
                    .setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.white
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                itemView.findViewById<View>(R.id.view_title_underline).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
                itemView.findViewById<View>(R.id.view_type).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
                itemView.findViewById<View>(R.id.view_point).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )

            } else {
                // In the unselected customer-service state, the body is white and the text, lines
                // and icon tint use the customer-service color, the inverse of the selected
                // branch.
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_point_purchase_type_title)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.customer_service))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_net_point)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.customer_service))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_bonus_point)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.customer_service))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_total_point)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.customer_service))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_total_point_description)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.customer_service))
                itemView.findViewById<ConstraintLayout>(R.id.layout_item_point_purchase_payment)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
                itemView.findViewById<AppCompatTextView>(R.id.label_item_net_point).backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.customer_service
                        )
                    )
                itemView.findViewById<AppCompatTextView>(R.id.label_item_bonus_point).backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.customer_service
                        )
                    )
                itemView.findViewById<AppCompatTextView>(R.id.label_item_net_point).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
                itemView.findViewById<AppCompatTextView>(R.id.label_item_bonus_point).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
                // Unselected rows use a colored plus icon that stays visible on the white body,
                // where selected rows use ic_add.
                itemView.findViewById<AppCompatImageView>(R.id.iv_plus).setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_add_customer_service)
                )
                Glide.with(itemView.context)
                    .load(
                        datalist[position].image
                    ).error(
                        R.drawable.ic_wallet
                    )
                    .placeholder(
                        R.drawable.ic_wallet
                    ).into(
                        itemView.findViewById<AppCompatImageView>(R.id.iv_item_point_purchase_payment)
                    )
                itemView.findViewById<AppCompatImageView>(R.id.iv_item_point_purchase_payment)
                    .setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.customer_service
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                itemView.findViewById<View>(R.id.view_title_underline).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.customer_service
                    )
                )
                itemView.findViewById<View>(R.id.view_type).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.customer_service
                    )
                )
                itemView.findViewById<View>(R.id.view_point).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.customer_service
                    )
                )
            }
        } else {
            // Every non-CUST code, including null, uses colorPrimary in place of the
            // customer-service color, with the same selected and unselected split as above.
            itemView.findViewById<MaterialCardView>(R.id.main_container)
                .setStrokeColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            if (rdbPosition == position) {
                // The same per-bind delegate report as for the customer-service row.
                mDelegate.onTapPointPayment(datalist[position])
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_point_purchase_type_title)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_net_point)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_bonus_point)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_total_point)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_total_point_description)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                itemView.findViewById<ConstraintLayout>(R.id.layout_item_point_purchase_payment)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                itemView.findViewById<AppCompatTextView>(R.id.label_item_net_point).backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.white))
                itemView.findViewById<AppCompatTextView>(R.id.label_item_bonus_point).backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.white))
                itemView.findViewById<AppCompatTextView>(R.id.label_item_net_point).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorPrimary
                    )
                )
                itemView.findViewById<AppCompatTextView>(R.id.label_item_bonus_point).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorPrimary
                    )
                )

                itemView.findViewById<AppCompatImageView>(R.id.iv_plus)
                    .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add))
                Glide.with(itemView.context)
                    .load(
                        datalist[position].image
                    ).error(
                        R.drawable.ic_wallet
                    )
                    .placeholder(
                        R.drawable.ic_wallet
                    ).into(
                        itemView.findViewById<AppCompatImageView>(R.id.iv_item_point_purchase_payment)
                    )
                itemView.findViewById<AppCompatImageView>(R.id.iv_item_point_purchase_payment)
                    .setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.white
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                itemView.findViewById<View>(R.id.view_title_underline).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
                itemView.findViewById<View>(R.id.view_type).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
                itemView.findViewById<View>(R.id.view_point).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_point_purchase_type_title)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_net_point)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_bonus_point)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_total_point)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                itemView.findViewById<AppCompatTextView>(R.id.tv_item_total_point_description)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                itemView.findViewById<ConstraintLayout>(R.id.layout_item_point_purchase_payment)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
                itemView.findViewById<AppCompatTextView>(R.id.label_item_net_point).backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.colorPrimary
                        )
                    )
                itemView.findViewById<AppCompatTextView>(R.id.label_item_bonus_point).backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.colorPrimary
                        )
                    )
                itemView.findViewById<AppCompatTextView>(R.id.label_item_net_point).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
                itemView.findViewById<AppCompatTextView>(R.id.label_item_bonus_point).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
                // Non-CUST unselected rows use ic_add_unselected for the plus icon.
                itemView.findViewById<AppCompatImageView>(R.id.iv_plus).setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_add_unselected)
                )
                Glide.with(itemView.context)
                    .load(
                        datalist[position].image
                    ).error(
                        R.drawable.ic_wallet
                    )
                    .placeholder(
                        R.drawable.ic_wallet
                    ).into(
                        itemView.findViewById<AppCompatImageView>(R.id.iv_item_point_purchase_payment)
                    )
                itemView.findViewById<AppCompatImageView>(R.id.iv_item_point_purchase_payment)
                    .setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.colorPrimary
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                itemView.findViewById<View>(R.id.view_title_underline).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorPrimary
                    )
                )
                itemView.findViewById<View>(R.id.view_type).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorPrimary
                    )
                )
                itemView.findViewById<View>(R.id.view_point).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorPrimary
                    )
                )
            }
        }
        // The body, the image and both labels all act as one tap target. notifyDataSetChanged
        // rebinds every row, and that rebind is what clears the old selection: the previous row
        // binds with the unselected style, and the new one binds selected and reaches the
        // delegate. Tapping the row that is already selected rebinds everything and reports it
        // again.
        itemView.findViewById<ConstraintLayout>(R.id.layout_item_point_purchase_payment)
            .setOnClickListener {
                rdbPosition = position
                notifyDataSetChanged()
            }
        itemView.findViewById<AppCompatImageView>(R.id.iv_item_point_purchase_payment)
            .setOnClickListener {
                rdbPosition = position
                notifyDataSetChanged()
            }

        itemView.findViewById<AppCompatTextView>(R.id.label_item_net_point)
            .setOnClickListener {
                rdbPosition = position
                notifyDataSetChanged()
            }

        itemView.findViewById<AppCompatTextView>(R.id.label_item_bonus_point)
            .setOnClickListener {
                rdbPosition = position
                notifyDataSetChanged()
            }
    }

    /**
     * Counts datalist rather than the constructor list, so it follows whichever list was set last.
     */
    override fun getItemCount(): Int {
        return datalist.size
    }

    /**
     * Stores the two strings and rebinds every row, leaving datalist and the selection as they
     * are.
     */
    fun setPointAndPricesData(point: String, price: String) {
        pointData = point
        costData = price
        notifyDataSetChanged()
    }

    /**
     * Points the adapter at the new list without copying it and keeps rdbPosition. The row at the
     * old selected index in the new list is therefore drawn selected and reported to the delegate
     * when it is bound.
     */
    fun setNewAllData(point: String, price: String, list: MutableList<PaymentVO>) {
        pointData = point
        costData = price
        datalist = list
        notifyDataSetChanged()
    }

    /**
     * Applies one net point amount to every row and fills in bonuses from data by matching code.
     * For each row, the break makes the first entry with an equal code win, and a row with no
     * matching entry keeps its previous bonusPoint and bonusPointText. For example, pointValue
     * 1000 with a CUST entry carrying bonus 200 gives the CUST row a total of 1200. The PaymentVO
     * objects are changed in place, so the caller's list sees the new values too.
     */
    fun updateBonusPoint(data: MutableList<PointPackageBonusVO>,pointValue:Int) {
        for (i in 0 until datalist.size){
            // This is set before the search, so rows without a bonus match still get the new
            // amount.
            datalist[i].pointValue = pointValue
            for (j in 0 until data.size){
                // Codes are compared with ==, so unlike onBindViewHolder this match is
                // case-sensitive, and if both codes are null they count as equal.
                if(datalist[i].code == data[j].code){
                    datalist[i].bonusPoint = data[j].bonusPoint
                    datalist[i].bonusPointText = data[j].bonusPointText
                    break
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Sets every row of data to the given net points with a zero bonus, then displays data. With
     * pointValue 500, each row reads "500 Points", bonus "0 Points" and total "500". The rows of
     * data are mutated in place, the list becomes datalist by reference, and rdbPosition is kept.
     */
    fun refreshBonusPoint(data: MutableList<PaymentVO>, pointValue: Int) {
        for (i in 0 until data.size){
            data[i].pointValue = pointValue
            data[i].bonusPoint = 0
            // The text is set alongside the number because the bonus view shows bonusPointText,
            // not bonusPoint.
            data[i].bonusPointText = "0 Points"
        }
        datalist = data
        notifyDataSetChanged()
    }


}
