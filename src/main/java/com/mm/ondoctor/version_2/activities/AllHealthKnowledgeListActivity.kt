/*
 * Shows a paged list of health-knowledge items (drugs, herbals, symptoms or definitions) for one
 * category that arrives as a JSON extra, and opens a detail screen when an item is tapped. The
 * "status" extra picks one of four parallel paths, and each path has its own category value,
 * presenter, adapter and API call. Requests go out through a presenter, and the results come back
 * through the ViewInterface success and fail callbacks. pageNo and prePageNo are shared by
 * pull-to-refresh, the scroll listener and the success callbacks, which together keep only one
 * page request in flight at a time.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.network.request.DefinitionListRequest
import com.mm.ondoctor.version_1.network.request.DrugListRequest
import com.mm.ondoctor.version_1.network.request.HerbalListRequest
import com.mm.ondoctor.version_1.network.request.SymptomListRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_2.adapter.DefinitionListAdapter
import com.mm.ondoctor.version_2.adapter.DrugListAdapter
import com.mm.ondoctor.version_2.adapter.HerbalListAdapter
import com.mm.ondoctor.version_2.adapter.SymptomListAdapter
import com.mm.ondoctor.version_2.dataVO.DefinitionCategoryVO
import com.mm.ondoctor.version_2.dataVO.DefinitionVO
import com.mm.ondoctor.version_2.dataVO.DrugCategoryVO
import com.mm.ondoctor.version_2.dataVO.DrugVO
import com.mm.ondoctor.version_2.dataVO.HerbalCategoryVO
import com.mm.ondoctor.version_2.dataVO.HerbalVO
import com.mm.ondoctor.version_2.dataVO.SymptomCategoryVO
import com.mm.ondoctor.version_2.dataVO.SymptomVO
import com.mm.ondoctor.version_2.delegates.HealthDelegate
import com.mm.ondoctor.version_2.mvp.presenter.DefinitionListPresenter
import com.mm.ondoctor.version_2.mvp.presenter.DrugListPresenter
import com.mm.ondoctor.version_2.mvp.presenter.HerbalListPresenter
import com.mm.ondoctor.version_2.mvp.presenter.SymptomListPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.sendbird.android.shadow.com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_all_health_knowledge_list.*

class AllHealthKnowledgeListActivity : BaseActivity(), ViewInterface.DrugListResultView,
    HealthDelegate, ViewInterface.HerbalListResultView, ViewInterface.SymptomListResultView,
    ViewInterface.DefinitionListResultView {

    // Only the field that matches status is set in initLayout; the other three stay uninitialized,
    // so any path that reads them must stay behind the same status check.
    private lateinit var drugCategoryVO: DrugCategoryVO
    private lateinit var herbalCategoryVO: HerbalCategoryVO
    private lateinit var symptomCategoryVO: SymptomCategoryVO
    private lateinit var definitionCategoryVO: DefinitionCategoryVO

    // Holds the "status" extra, which selects the branch in every when block; any value outside
    // the four category strings leaves the screen empty and makes refresh and scrolling do
    // nothing.
    var status: String = ""
    var data: String = ""
    // Each presenter is built in initLayout, but each adapter is built only for the active status,
    // so only that adapter may be touched.
    private lateinit var mDrugListPresenter: DrugListPresenter
    private lateinit var mDrugListAdapter: DrugListAdapter
    private lateinit var mHerbalListPresenter: HerbalListPresenter
    private lateinit var mHerbalListAdapter: HerbalListAdapter
    private lateinit var mSymptomListPresenter: SymptomListPresenter
    private lateinit var mSymptomListAdapter: SymptomListAdapter
    private lateinit var mDefinitionListPresenter: DefinitionListPresenter
    private lateinit var mDefinitionListAdapter: DefinitionListAdapter

    private var pd: AlertDialog? = null
    // The page last requested; it is 1 at the start and after a refresh, and a success callback
    // that sees 1 replaces the list instead of appending to it.
    var pageNo: Int = 1
    // The page last loaded with items; when it differs from pageNo (and pageNo is not 1), a
    // request is still pending or the last page came back empty, so scrolling asks for nothing
    // more.
    var prePageNo: Int = 0

    // initLayout must run before clickEvent, because the listeners read status and the category
    // value that initLayout sets up.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_health_knowledge_list)
        initLayout()
        clickEvent()
    }

    private fun clickEvent() {
        toolbar_all_health_knowledge_list.setNavigationOnClickListener {
            finish()
        }

        // A refresh resets both counters, so the page-1 success replaces the adapter's data rather
        // than appending the first page again.
        swip_all_health_knowledge_list.setOnRefreshListener {
            pageNo = 1
            prePageNo = 0
            when (status) {
                "drug_category" -> {
                    callDrugApi(pageNo)
                }
                "herbal_category" -> {
                    callHerbalApi(pageNo)
                }
                "symptom_category" -> {
                    callSymptomApi(pageNo)
                }

                "definition_category" -> {
                    callDefinitionApi(pageNo)
                }
            }

        }


        // Loads the next page once the last row is fully visible, using pageNo and prePageNo as a
        // guard against sending duplicate requests.
        rv_all_health_knowledge_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Despite its name, this holds the position just after the last fully visible row;
                // with 10 rows and row 9 fully visible it is 10, which equals itemCount.
                var firstCompletelyVisibleItemPosition =
                    (rv_all_health_knowledge_list.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() + 1
                if (firstCompletelyVisibleItemPosition == (rv_all_health_knowledge_list.layoutManager as LinearLayoutManager).itemCount) {
                    // After page 1 has loaded (prePageNo 1, pageNo 1), this sets pageNo to 2 and
                    // requests it; before any page has loaded, prePageNo is 0, so page 1 is
                    // requested again.
                    if (pageNo == 1) {
                        pageNo = prePageNo + 1
                        pg_loading_all_health_knowledge_list.visibility = android.view.View.VISIBLE
                        when (status) {
                            "drug_category" -> {
                                callDrugApi(pageNo)

                            }
                            "herbal_category" -> {
                                callHerbalApi(pageNo)

                            }
                            "symptom_category" -> {
                                callSymptomApi(pageNo)

                            }

                            "definition_category" -> {
                                callDefinitionApi(pageNo)
                            }
                        }
                        // Shows the swipe layout again alongside the bottom progress bar each time
                        // a further page is requested.
                        swip_all_health_knowledge_list.visibility = android.view.View.VISIBLE
                    } else if (prePageNo == pageNo) {
                        // Reached when the last request succeeded with items: with pageNo and
                        // prePageNo both at 2, page 3 is requested, and pageNo then stays ahead of
                        // prePageNo until its response arrives, which blocks repeat requests while
                        // scrolling.
                        pageNo = prePageNo + 1
                        pg_loading_all_health_knowledge_list.visibility = android.view.View.VISIBLE

                        when (status) {
                            "drug_category" -> {
                                callDrugApi(pageNo)

                            }
                            "herbal_category" -> {
                                callHerbalApi(pageNo)

                            }
                            "symptom_category" -> {
                                callSymptomApi(pageNo)
                            }

                            "definition_category" -> {
                                callDefinitionApi(pageNo)
                            }
                        }
                        swip_all_health_knowledge_list.visibility = android.view.View.VISIBLE
                    }
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    private fun initLayout() {
        setSupportActionBar(toolbar_all_health_knowledge_list)
        pd = DialogUtils.progressDialogCreate(this)
        // A missing extra yields null, and Kotlin's toString on null gives the text "null", which
        // matches no branch below.
        status = intent.getStringExtra("status").toString()
        data = intent.getStringExtra("data").toString()
        rv_all_health_knowledge_list.layoutManager =
            LinearLayoutManager(this)
        // setHasFixedSize tells RecyclerView that item changes never alter its own size, so it can
        // skip a layout pass on updates.
        rv_all_health_knowledge_list.setHasFixedSize(true)
        mDrugListPresenter = DrugListPresenter(this)
        mHerbalListPresenter = HerbalListPresenter(this)
        mSymptomListPresenter = SymptomListPresenter(this)
        mDefinitionListPresenter = DefinitionListPresenter(this)



        swip_all_health_knowledge_list.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )

        // The same status string later selects the API call on refresh and scroll, so the category
        // parsed here stays the only one in use for the screen's whole life.
        when (status) {
            "drug_category" -> {
                // data must be JSON for the class that matches status; the parsed title fills the
                // header and its categoryId feeds every later request.
                drugCategoryVO = Gson().fromJson(data, DrugCategoryVO::class.java)
                mDrugListAdapter = DrugListAdapter(this)
                toolbar_title_all_health_knowledge_list.text =
                    resources.getString(R.string.str_health_knwoledeges_drugs)
                rv_all_health_knowledge_list.adapter = mDrugListAdapter
                tv_all_health_knowledge_list.text = drugCategoryVO.title
                callDrugApi(1)
            }
            "herbal_category" -> {
                herbalCategoryVO = Gson().fromJson(data, HerbalCategoryVO::class.java)
                mHerbalListAdapter = HerbalListAdapter(this)
                toolbar_title_all_health_knowledge_list.text =
                    resources.getString(R.string.str_health_knwoledeges_herbes)
                rv_all_health_knowledge_list.adapter = mHerbalListAdapter
                tv_all_health_knowledge_list.text = herbalCategoryVO.title
                callHerbalApi(1)
            }
            "symptom_category" -> {
                symptomCategoryVO = Gson().fromJson(data, SymptomCategoryVO::class.java)
                mSymptomListAdapter = SymptomListAdapter(this)
                toolbar_title_all_health_knowledge_list.text =
                    resources.getString(R.string.str_health_knwoledeges_symptom)
                rv_all_health_knowledge_list.adapter = mSymptomListAdapter
                tv_all_health_knowledge_list.text = symptomCategoryVO.title
                callSymptomApi(1)

            }

            "definition_category" -> {
                definitionCategoryVO = Gson().fromJson(data, DefinitionCategoryVO::class.java)
                mDefinitionListAdapter = DefinitionListAdapter(this)
                toolbar_title_all_health_knowledge_list.text =
                    resources.getString(R.string.str_health_knwoledeges_dictionary)
                rv_all_health_knowledge_list.adapter = mDefinitionListAdapter
                tv_all_health_knowledge_list.text = definitionCategoryVO.title
                callDefinitionApi(1)
            }

        }
    }


    // Each call*Api method builds a request for the given page and the category id from the parsed
    // category, and hands it to its presenter; results return through the matching
    // on…ListResultSuccess or on…ListResultFail callback.
    private fun callDrugApi(pageNo: Int) {

        // categoryId!! throws if the parsed category JSON had no id, and the trailing empty string
        // is passed unchanged on every request.
        val drugListRequest =
            DrugListRequest(pageNo, drugCategoryVO.categoryId!!, "")
        mDrugListPresenter.onStartDrugListPresenter(this, drugListRequest)
    }

    private fun callHerbalApi(pageNo: Int) {
        val herbalListRequest =
            HerbalListRequest(pageNo, herbalCategoryVO.categoryId!!, "")
        mHerbalListPresenter.onStartHerbalListPresenter(this, herbalListRequest)
    }

    private fun callSymptomApi(pageNo: Int) {
        // Unlike the other three requests, the symptom request takes only the page and the
        // category id.
        val symptomListRequest =
            SymptomListRequest(pageNo, symptomCategoryVO.categoryId!!)
        mSymptomListPresenter.onStartSymptomListPresenter(this, symptomListRequest)
    }

    private fun callDefinitionApi(pageNo: Int) {
        val definitionListRequest =
            DefinitionListRequest(pageNo, definitionCategoryVO.categoryId!!, "")
        mDefinitionListPresenter.onStartDefinitionListPresenter(this, definitionListRequest)
    }

    // HealthDelegate requires these category taps, but this screen only lists items, so they have
    // no body.
    override fun onTapDrugCategory(data: DrugCategoryVO) {
        //Not using in this case
    }

    // An empty page marks the end: prePageNo is not moved up, so pageNo stays ahead of it and the
    // scroll listener requests nothing more until a refresh.
    override fun onDrugListResultSuccess(response: MutableList<DrugVO>) {
        if (response.isNotEmpty()) {
            rv_all_health_knowledge_list.visibility = android.view.View.VISIBLE
            // pageNo 1 comes from the first load or a refresh, so the list is replaced; any later
            // page is appended.
            if (pageNo == 1) {
                mDrugListAdapter.setNewData(response)
            } else {
                mDrugListAdapter.addListData(response)
            }
            prePageNo = pageNo
        } else {
            // An empty first page hides the list; an empty later page keeps the rows already
            // shown.
            if (pageNo == 1) {
                rv_all_health_knowledge_list.visibility = android.view.View.GONE
            }
            //No data found
        }
        // Stops both loading indicators, whether the page had items or not.
        swip_all_health_knowledge_list.isRefreshing = false
        pg_loading_all_health_knowledge_list.visibility = android.view.View.GONE
    }

    // Shows an error dialog only while the activity is alive; pageNo and prePageNo are left as
    // they are, as are the refresh spinner and the bottom progress bar.
    override fun onDrugListResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    override fun onTapHerbalCategory(data: HerbalCategoryVO) {
        //Not using in this case
    }

    // Follows the same page-replace-or-append and end-of-list rules as the drug callback, using
    // the herbal adapter.
    override fun onHerbalListResultSuccess(response: MutableList<HerbalVO>) {
        if (response.isNotEmpty()) {
            rv_all_health_knowledge_list.visibility = android.view.View.VISIBLE
            if (pageNo == 1) {
                mHerbalListAdapter.setNewData(response)
            } else {
                mHerbalListAdapter.addListData(response)
            }
            prePageNo = pageNo

        } else {
            if (pageNo == 1) {
                rv_all_health_knowledge_list.visibility = android.view.View.GONE
            }
            //No data found
        }
        swip_all_health_knowledge_list.isRefreshing = false
        pg_loading_all_health_knowledge_list.visibility = android.view.View.GONE
    }

    // Handles a failed herbal request the same way as a failed drug request.
    override fun onHerbalListResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    override fun onTapSymptomCategory(data: SymptomCategoryVO) {
        //Not using in this case
    }

    // Follows the same rules as the drug callback, using the symptom adapter.
    override fun onSymptomListResultSuccess(response: MutableList<SymptomVO>) {
        if (response.isNotEmpty()) {
            rv_all_health_knowledge_list.visibility = android.view.View.VISIBLE
            if (pageNo == 1) {
                mSymptomListAdapter.setNewData(response)
            } else {
                mSymptomListAdapter.addListData(response)
            }
            prePageNo = pageNo
        } else {
            if (pageNo == 1) {
                rv_all_health_knowledge_list.visibility = android.view.View.GONE
            }
            //No data found
        }
        swip_all_health_knowledge_list.isRefreshing = false
        pg_loading_all_health_knowledge_list.visibility = android.view.View.GONE
    }

    // Handles a failed symptom request the same way as a failed drug request.
    override fun onSymptomListResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    override fun onTapDefinitionCategory(data: DefinitionCategoryVO) {
        //Not using in this case
    }

    // Follows the same rules as the drug callback, using the definition adapter.
    override fun onDefinitionListResultSuccess(response: MutableList<DefinitionVO>) {
        if (response.isNotEmpty()) {

            rv_all_health_knowledge_list.visibility = android.view.View.VISIBLE
            if (pageNo == 1) {
                mDefinitionListAdapter.setNewData(response)
            } else {
                mDefinitionListAdapter.addListData(response)
            }
            prePageNo = pageNo

        } else {

            if (pageNo == 1) {
                rv_all_health_knowledge_list.visibility = android.view.View.GONE
            }
            //No data found
        }
        swip_all_health_knowledge_list.isRefreshing = false
        pg_loading_all_health_knowledge_list.visibility = android.view.View.GONE
    }

    // Handles a failed definition request the same way as a failed drug request.
    override fun onDefinitionListResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    // Any exception from show() is caught and ignored, so a failure to show the dialog never stops
    // the screen.
    override fun onShowProgressDialog() {
        try {
            if (!isDestroyed) {
                // The isShowing check means repeated calls show the dialog only once.
                if (pd != null && !pd!!.isShowing) {
                    pd!!.show()
                }
            }

        } catch (e: Exception) {
        }

    }

    // This runs from onStop as well as through the view interface, so the dialog is dismissed when
    // the screen stops; any exception is caught and ignored.
    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }

        } catch (e: Exception) {
        }
    }

    // Passes the same status along with the tapped item as JSON, so the detail screen can tell
    // which item type it receives.
    override fun onTapDrugList(data: DrugVO) {
        if (!isDestroyed) {
            val mIntent = Intent(this, AllHealthKnowledgeDetailActivity::class.java)
            mIntent.putExtra("status", status)
            // The item is serialized with the same shaded Gson that parses the category, so the
            // receiver has to parse it as the matching VO class.
            mIntent.putExtra("data", Gson().toJson(data))
            startActivity(mIntent)
        }
    }

    override fun onTapHerbalList(data: HerbalVO) {
        if (!isDestroyed) {
            val mIntent = Intent(this, AllHealthKnowledgeDetailActivity::class.java)
            mIntent.putExtra("status", status)
            mIntent.putExtra("data", Gson().toJson(data))
            startActivity(mIntent)
        }
    }

    override fun onTapSymptomList(data: SymptomVO) {
        if (!isDestroyed) {
            val mIntent = Intent(this, AllHealthKnowledgeDetailActivity::class.java)
            mIntent.putExtra("status", status)
            mIntent.putExtra("data", Gson().toJson(data))
            startActivity(mIntent)
        }
    }

    override fun onTapDefinitionList(data: DefinitionVO) {
        if (!isDestroyed) {
            val mIntent = Intent(this, AllHealthKnowledgeDetailActivity::class.java)
            mIntent.putExtra("status", status)
            mIntent.putExtra("data", Gson().toJson(data))
            startActivity(mIntent)
        }
    }

    // Dismissing the progress dialog here keeps it from staying open while the activity is not
    // visible.
    override fun onStop() {
        super.onStop()
        onHideProgressDialog()
    }


}
