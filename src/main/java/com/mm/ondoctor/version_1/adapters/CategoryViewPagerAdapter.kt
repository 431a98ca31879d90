package com.mm.ondoctor.version_1.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.mm.ondoctor.version_1.delegate.CategoryDelegate
import com.mm.ondoctor.version_1.vos.CategoryVO

/**
 * Article category tabs for a ViewPager + TabLayout. The pages are empty (the articles are shown
 * elsewhere); moving to another tab reports that tab's category to the delegate.
 */
class CategoryViewPagerAdapter(private val context: Context, private val mDelegate: CategoryDelegate) : PagerAdapter() {

    private var mCategories: List<CategoryVO> = ArrayList()
    private var mCategoryId = 0
    /** The page last shown; -1 until the pager shows one after new data. */
    private var mPrimaryPosition = -1

    fun setCategoryId(categoryId: Int, categories: List<CategoryVO>) {
        mCategoryId = categoryId
        mCategories = categories.toList()
        notifyDataSetChanged()
    }

    fun setData(categories: List<CategoryVO>, categoryId: Int) {
        mCategoryId = categoryId
        mCategories = categories.toList()
        mPrimaryPosition = -1
        notifyDataSetChanged()
    }

    override fun getCount(): Int = mCategories.size

    override fun getPageTitle(position: Int): CharSequence? = mCategories[position].title

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = View(context)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * The pager calls this for the current page on every layout; only a change of page after the
     * first one shown (a tab tap or a swipe) to a category other than the selected one is reported,
     * after the layout pass.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        if (position == mPrimaryPosition) return
        val previous = mPrimaryPosition
        mPrimaryPosition = position
        val category = mCategories.getOrNull(position) ?: return
        if (previous != -1 && category.categoryId != mCategoryId) {
            mCategoryId = category.categoryId ?: 0
            container.post { mDelegate.onTapCategory(category) }
        }
    }
}
