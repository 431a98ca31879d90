/*
 * Shows a telemedicine screen with a banner slider over a grid of collapsible category sections
 * and a points header. The presenter's category-list result fills the banner and builds one
 * section per main category, then opens the section whose id matches the requested category.
 * Opening a section that has no subcategories yet asks the presenter for them and records the
 * section by id, so the detail result can be added to it. Tapping a subcategory opens the hospital
 * list. Presenter results arrive through the ViewInterface callbacks, which also dismiss the
 * shared progress dialog.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.network.request.HospitalCategoryDetailListRequest
import com.mm.ondoctor.version_1.network.request.HospitalCategoryListRequest
import com.mm.ondoctor.version_1.network.response.HospitalCategoryListResponse
import com.mm.ondoctor.version_1.network.response.TelemedicineCategoryDetailVO
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.ImageStringSliderAdapter
import com.mm.ondoctor.version_2.adapter.TelemedicineCategorySection
import com.mm.ondoctor.version_2.dataVO.TelemedicineCategoryDetailList
import com.mm.ondoctor.version_2.dataVO.TelemedicineCategoryVO
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.mvp.presenter.HospitalListPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.sendbird.android.shadow.com.google.gson.Gson

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import kotlinx.android.synthetic.main.activity_telemedicineforpublic.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TelemedicineForPublicActivity : BaseActivity(), TelemedicineCategorySection.Delegate,
    ViewInterface.HospitalListResultView {

    companion object {
        /**
         * Set by newIntent, which also puts the category on the Intent as an extra; the screen
         * reads the extra first and this field only as the fallback.
         */
        private var mCurrentCategoryId:Int = 0
        private const val EXTRA_CATEGORY_ID = "extra_category_id"
        /**
         * The companion field is shared across the process, so the fallback holds whatever
         * category the latest call to newIntent passed.
         */
        fun newIntent(context: Context, category : Int): Intent {
            mCurrentCategoryId = category
            val intent = Intent(context, TelemedicineForPublicActivity::class.java)
            intent.putExtra(EXTRA_CATEGORY_ID, category)
            return intent
        }
    }

    private lateinit var sectionedAdapter: SectionedRecyclerViewAdapter
    /**
     * Holds only sections whose subcategories were requested, keyed by main category id, so the
     * detail result can be routed back to its section.
     */
    private val sections = mutableMapOf<Long, TelemedicineCategorySection>()
    private val childCount: Int = 3
    private var pd: AlertDialog? = null
    /**
     * At most one section is open at a time, and this is it; the detail result is attached to this
     * section's id.
     */
    private var lastOpenSection: TelemedicineCategorySection? = null
    private lateinit var mHospitalListPresenter: HospitalListPresenter
    lateinit var mImageStringSliderAdapter: ImageStringSliderAdapter
    private var page = 0
    private var handlerSlider: Handler = Handler()
    private var runTimer : Runnable? = null
    private var mCategoryName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_telemedicineforpublic)
        initLayout()
        clickEvent()
    }

    /**
     * Covers three cases: nothing open opens the tapped section; tapping the open section closes
     * it; tapping another section closes the old one before opening the new one. The category name
     * is kept for the hospital list extras.
     */
    override fun onMainCategoryClicked(section: TelemedicineCategorySection, mainCategory : TelemedicineCategoryVO) {
        if (lastOpenSection == null) {
            openSection(section)
            lastOpenSection = section
        } else if (lastOpenSection == section) {
            closeSection(section)
            lastOpenSection = null
        } else {
            closeSection(lastOpenSection!!)
            openSection(section)
            lastOpenSection = section
        }

        mCategoryName = mainCategory.name
    }

    override fun onSubCategoryClicked(
        section: TelemedicineCategorySection,
        index: Int,
        data: TelemedicineCategoryDetailVO
    ) {
        // Only subcategories whose hospitalCategoryId is null or nonzero lead anywhere; an id of 0
        // is ignored.
        if(data.hospitalCategoryId != null && data.hospitalCategoryId ==0){

        }else{
            gotoPointHospitalActivity(data)
        }
    }

    fun initLayout() {
        pd = DialogUtils.progressDialogCreate(this)
        mHospitalListPresenter = HospitalListPresenter(this)
        sectionedAdapter = SectionedRecyclerViewAdapter()
        getHospitalCategory()
        // With childCount 3, a section with seven loaded items shows a full-width header and then
        // rows of 3, 3 and 1 cells.
        val gridLayoutManager = GridLayoutManager(this, childCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // loaded content items take one cell, everything else spans the full row
                return if (sectionedAdapter.getSectionItemViewType(position) == 2)
                    1
                else
                    childCount
            }
        }
        rv_hospital_category_list.adapter = sectionedAdapter
        rv_hospital_category_list.layoutManager = gridLayoutManager
        mImageStringSliderAdapter = ImageStringSliderAdapter(this)
        vp_public_health_care.adapter = mImageStringSliderAdapter
        vp_public_health_care.addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Tracking the selected page lets the auto-advance carry on from where a manual
                // swipe left off.
                page = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Each run moves one page forward, or wraps to 0 once page equals the adapter count, and
        // then schedules itself again on handlerSlider.
        runTimer = object:Runnable{
            override fun run() {
                if(mImageStringSliderAdapter.count == page){
                    page = 0
                }else{
                    page += 1
                }
                vp_public_health_care.setCurrentItem(page,true)
                handlerSlider.postDelayed(this,10)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the header on every return, for example after the point purchase screen
        // closes.
        onUpdatePoint()
    }

    override fun onStart() {
        super.onStart()
        // The check keeps onStart from registering twice, which EventBus rejects with an
        // exception.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        // The dialog is dismissed here so that a result arriving while stopped cannot leave it on
        // screen.
        onHideProgressDialog()
    }

    private fun onUpdatePoint(){
        try {
            val customer = PreferenceUtils.getCustomer()
            // If reading the stored customer fails, the exception is swallowed and the header
            // keeps its old text.
            tv_header_point.text = customer.pointText
        } catch (e: Exception) {
        }
    }

    private fun clickEvent() {
        toolbar_chat_plan.setNavigationOnClickListener { finish() }
        btn_header_buy_point.setOnClickListener { gotoPointPurchaseActivity() }
    }

    private fun getHospitalCategory() {
        val mHospitalCategoryListRequest = HospitalCategoryListRequest( 1)
        mHospitalListPresenter.onStartHospitalCategoryListPresenter(this, mHospitalCategoryListRequest )
    }

    private fun getHospitalDetailCategory(mId : Int) {
        val mHospitalDetailCategoryListRequest = HospitalCategoryDetailListRequest( mId)
        mHospitalListPresenter.onStartHospitalCategoryDetailListPresenter(this, mHospitalDetailCategoryListRequest)
    }

    private fun gotoPointPurchaseActivity() {
        val intent = Intent(this, PointPurchaseActivity::class.java)
        startActivity(intent)
    }

    private fun gotoPointHospitalActivity(data : TelemedicineCategoryDetailVO) {
        val intent = Intent(this, HospitalListActivity::class.java)
        intent.putExtra("about", mCategoryName)
        // The subcategory travels as a JSON string under the "category" key; the receiving screen
        // has to parse it back with the same type.
        intent.putExtra("category", Gson().toJson(data))
        startActivity(intent)
    }

    private fun openSection(section: TelemedicineCategorySection) {
            val adapter = sectionedAdapter.getAdapterForSection(section)
            // This toggles the flag instead of setting it, so it relies on onMainCategoryClicked
            // calling it only on a section that is closed.
            section.isExpanded = !section.isExpanded
            adapter.notifyHeaderChanged()

            // Subcategories are fetched only the first time; later opens reinsert the rows already
            // held by the section.
            if (section.subCategories.isEmpty()) {
                getHospitalDetailCategory(section.mainCategory.telemedicineCategoryId.toInt())
                sections[section.mainCategory.telemedicineCategoryId] = section
            } else {
                adapter.notifyAllItemsInserted()
            }
    }

    private fun closeSection(section: TelemedicineCategorySection) {
        val adapter = sectionedAdapter.getAdapterForSection(section)

        // The item count is read before the toggle so that the removal range covers the rows that
        // were on screen.
        val wasExpanded = section.isExpanded
        val previousItemsTotal = section.contentItemsTotal
        section.isExpanded = !wasExpanded
        adapter.notifyHeaderChanged()

        // A section that was already collapsed has no rows to remove; only its header is redrawn.
        if (wasExpanded) {
            adapter.notifyItemRangeRemoved(0, previousItemsTotal)
        }
    }

    override fun onHospitalListResultSuccess(response: HospitalCategoryListResponse) {
        onHideProgressDialog()
        // The banner and the category list are each applied only when present and non-empty;
        // otherwise that part of the screen stays as it was.
        if(response.bannerImageList != null && response.bannerImageList.size > 0)
        {
            mImageStringSliderAdapter.setItem(response.bannerImageList)
        }
        if(response.telemedicineCategoryList != null && response.telemedicineCategoryList.size > 0)
        {
            onMainCategoriesLoaded(response.telemedicineCategoryList)

        }
    }

    override fun onHospitalListResultFail(message: String) {
        onHideProgressDialog()
        if(!isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onHospitalCategoryDetailListResultSuccess(response: List<TelemedicineCategoryDetailVO>) {
        onHideProgressDialog()
        if(response.size > 0) {
            // An empty response adds nothing. If no section is open when the result arrives, the
            // elvis return drops it.
            val subCategories = TelemedicineCategoryDetailList(lastOpenSection?.mainCategory?.telemedicineCategoryId ?: return, response)
            onSubCategoriesLoaded(subCategories)
        }
    }

    override fun onHospitalCategoryDetailListResultFail(message: String) {
        try {
            onHideProgressDialog()
            if(!isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
            }
        } catch (e: Exception) {
        }
    }

    override fun onShowProgressDialog() {
        try {
            if(!isDestroyed) {
                if (pd != null && !pd!!.isShowing) {
                    pd!!.show()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Any exception is swallowed, so a failure here leaves the screen with whatever sections were
     * already added.
     */
    private fun onMainCategoriesLoaded(mainCategories: List<TelemedicineCategoryVO>) {
        try {
            val subCategoryType = TelemedicineCategorySection.SubCategoryViewType.NORMAL
            for (category in mainCategories) {
                val section = TelemedicineCategorySection(category, this, subCategoryType)
                sectionedAdapter.addSection(section)
            }
            sectionedAdapter.notifyDataSetChanged()

            val id = getMainCategory()
            // If no category matches the requested id, checkIndex stays -1, indexing
            // mainCategories with -1 throws, and the catch leaves every section closed.
            var checkIndex = -1
            var index = 0
            for (item in mainCategories) {
                if (item.telemedicineCategoryId == id.toLong()) {
                    checkIndex = index
                    break
                }
                index += 1
            }
            val section: TelemedicineCategorySection =
                sectionedAdapter.getSection(checkIndex) as TelemedicineCategorySection
            this.onMainCategoryClicked(section, mainCategories[checkIndex])
        } catch (e: Exception) {
        }
    }

    private fun onSubCategoriesLoaded(data: TelemedicineCategoryDetailList) {
        val section = sections[data.mainCategoryId]
        // The section must have been recorded by openSection under this main category id, or the
        // non-null assertion throws.
        section!!.addAll(data.subCategoryList)
        val adapter = sectionedAdapter.getAdapterForSection(section)
        adapter.notifyAllItemsInserted()
        if(data.subCategoryList.isEmpty()){
            Toast.makeText(this,"Data Not Found",Toast.LENGTH_SHORT).show()
        }
    }

    private fun getMainCategory(): Int {
        // The extra wins when present; for example, an Intent built by newIntent(context, 5)
        // yields 5 even if a later call changed the companion field.
        return intent.getIntExtra(EXTRA_CATEGORY_ID, mCurrentCategoryId)
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop while the activity is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {

        try {
            val customer = PreferenceUtils.getCustomer()
            // The remaining points are written back to the stored customer before the header is
            // refreshed, so the new value is read back from preferences.
            customer.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(customer)
            onUpdatePoint()
        } catch (e: Exception) {

        }


    }
}
