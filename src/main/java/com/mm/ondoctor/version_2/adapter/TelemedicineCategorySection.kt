/*
 * Defines one section of a sectioned RecyclerView adapter. The section has a header for a main
 * telemedicine category and, below it, one row per sub-category. While isExpanded is false the
 * section reports zero content rows, so toggling that flag and refreshing the adapter opens or
 * closes it. Clicks on the header or on a row go to Delegate, which receives the section itself so
 * it can change isExpanded or fill subCategories through addAll.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.network.response.TelemedicineCategoryDetailVO
import com.mm.ondoctor.version_2.dataVO.TelemedicineCategoryVO

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/**
 * One telemedicine main category: a header row, then its hospital categories while expanded.
 * The sub-categories are loaded later and added with addAll.
 */
class TelemedicineCategorySection(
    val mainCategory: TelemedicineCategoryVO,
    private val mDelegate: Delegate,
    subCategoryType: SubCategoryViewType
) : Section(
    SectionParameters.builder()
        .itemResourceId(
            when (subCategoryType) {
                /**
                 * NORMAL is the only view type, so every section uses the same sub-category row
                 * layout.
                 */
                SubCategoryViewType.NORMAL -> R.layout.item_telemedicine_sub_category
            }
        )
        .headerResourceId(R.layout.item_telemedicine_category)
        .build()
) {

    interface Delegate {
        fun onMainCategoryClicked(section: TelemedicineCategorySection, mainCategory: TelemedicineCategoryVO)

        fun onSubCategoryClicked(section: TelemedicineCategorySection, index: Int, data: TelemedicineCategoryDetailVO)
    }

    enum class SubCategoryViewType {
        NORMAL
    }

    // getContentItemsTotal and the header arrow both read this flag. Setting it does not notify
    // any adapter by itself.
    var isExpanded = false

    val subCategories: MutableList<TelemedicineCategoryDetailVO> = ArrayList()

    // Appends without clearing first, so calling this twice with the same list shows each
    // sub-category twice.
    fun addAll(list: List<TelemedicineCategoryDetailVO>) {
        subCategories.addAll(list)
    }

    // A closed section shows only its header.
    override fun getContentItemsTotal(): Int = if (isExpanded) subCategories.size else 0

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = HeaderViewHolder(view)

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val itemView = holder.itemView
        itemView.findViewById<AppCompatTextView>(R.id.tv_telemedicine_category_name).text = mainCategory.name
        Glide.with(itemView.context)
            .load(mainCategory.iconImage)
            .placeholder(R.drawable.logo)
            .error(R.drawable.logo)
            .into(itemView.findViewById<ImageView>(R.id.iv_telemedicine_category_icon))
        // The arrow points down while the section is open.
        itemView.findViewById<ImageView>(R.id.iv_telemedicine_category_arrow).rotation =
            if (isExpanded) 90f else 0f
        // The listener is set again on every bind and replaces the one left by an earlier bind of
        // a recycled header.
        itemView.setOnClickListener { mDelegate.onMainCategoryClicked(this, mainCategory) }
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = ItemViewHolder(view)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        val data = subCategories[position]
        itemView.findViewById<AppCompatTextView>(R.id.tv_telemedicine_sub_category_name).text = data.name
        Glide.with(itemView.context)
            .load(data.image)
            .placeholder(R.drawable.logo)
            .error(R.drawable.logo)
            .into(itemView.findViewById<ImageView>(R.id.iv_telemedicine_sub_category))
        // position is the index within this section's subCategories, not the adapter position, so
        // the delegate can index subCategories with it directly. For example, the first
        // sub-category passes 0.
        itemView.setOnClickListener { mDelegate.onSubCategoryClicked(this, position, data) }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
