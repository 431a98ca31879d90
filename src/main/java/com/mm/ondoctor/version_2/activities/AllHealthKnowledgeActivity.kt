/*
 * Shows one of four health-knowledge category lists (definitions, drugs, herbs or symptoms),
 * picked by the "status" string extra the screen is launched with. initLayout sets the title and
 * the list adapter for that kind and starts only the matching presenter. That presenter reports
 * back through the success or fail callback for its kind, and through the progress-dialog show and
 * hide callbacks. Tapping a category opens AllHealthKnowledgeListActivity, passing the same status
 * and the tapped item as Gson JSON. Only the adapter for the chosen status is ever assigned, so
 * each success callback depends on its own presenter being the one started.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_2.adapter.DefinitionCategoryAdapter
import com.mm.ondoctor.version_2.adapter.DrugCategoryAdapter
import com.mm.ondoctor.version_2.adapter.HerbalCategoryAdapter
import com.mm.ondoctor.version_2.adapter.SymptomCategoryAdapter
import com.mm.ondoctor.version_2.dataVO.DefinitionCategoryVO
import com.mm.ondoctor.version_2.dataVO.DefinitionVO
import com.mm.ondoctor.version_2.dataVO.DrugCategoryVO
import com.mm.ondoctor.version_2.dataVO.DrugVO
import com.mm.ondoctor.version_2.dataVO.HerbalCategoryVO
import com.mm.ondoctor.version_2.dataVO.HerbalVO
import com.mm.ondoctor.version_2.dataVO.SymptomCategoryVO
import com.mm.ondoctor.version_2.dataVO.SymptomVO
import com.mm.ondoctor.version_2.delegates.HealthDelegate
import com.mm.ondoctor.version_2.mvp.presenter.DefinitionCategoryPresenter
import com.mm.ondoctor.version_2.mvp.presenter.DrugCategoryPresenter
import com.mm.ondoctor.version_2.mvp.presenter.HerbalCategoryPresenter
import com.mm.ondoctor.version_2.mvp.presenter.SymptomCategoryPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.sendbird.android.shadow.com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_all_health_knowledge.*

class AllHealthKnowledgeActivity : BaseActivity(), ViewInterface.DrugCategoryListResultView,
    HealthDelegate, ViewInterface.HerbalCategoryListResultView,
    ViewInterface.SymptomCategoryListResultView,
    ViewInterface.DefinitionCategoryListResultView {

    // Set once in initLayout from the launch extra and passed on unchanged to
    // AllHealthKnowledgeListActivity, so the next screen knows which kind of category the "data"
    // JSON holds.
    var status: String = ""
    // Created in initLayout; kept nullable so the show and hide callbacks can check it before use.
    private var pd: AlertDialog? = null
    // All four presenters are built in initLayout, but only the one matching status is started;
    // the adapter fields stay unassigned except for that same kind.
    private lateinit var mDrugCategoryPresenter: DrugCategoryPresenter
    private lateinit var mDrugCategoryAdapter: DrugCategoryAdapter
    private lateinit var mHerbalCategoryPresenter: HerbalCategoryPresenter
    private lateinit var mHerbalCategoryAdapter: HerbalCategoryAdapter
    private lateinit var mSymptomCategoryPresenter: SymptomCategoryPresenter
    private lateinit var mSymptomCategoryAdapter: SymptomCategoryAdapter
    private lateinit var mDefinitionCategoryPresenter: DefinitionCategoryPresenter
    private lateinit var mDefinitionCategoryAdapter: DefinitionCategoryAdapter

    // setContentView must run before initLayout, because the synthetic view references used there
    // resolve against the inflated layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_health_knowledge)
        initLayout()
        clickEvent()
    }

    // The toolbar's navigation icon closes this screen.
    private fun clickEvent() {
        toolbar_all_health_knowledge.setNavigationOnClickListener {
            finish()
        }
    }

    private fun initLayout() {
        setSupportActionBar(toolbar_all_health_knowledge)
        pd = DialogUtils.progressDialogCreate(this)
        // A missing extra gives null, and Kotlin's null.toString() yields "null", which matches no
        // branch of the when below, so the list stays empty and no presenter starts.
        status = intent.getStringExtra("status").toString()
        val mLayoutManager = LinearLayoutManager(this@AllHealthKnowledgeActivity)
        rv_all_health_knowledge.layoutManager = mLayoutManager
        // The list's own size is taken as independent of its adapter content, so RecyclerView can
        // skip re-measuring it when items change.
        rv_all_health_knowledge.setHasFixedSize(true)
        mDrugCategoryPresenter = DrugCategoryPresenter(this)
        mHerbalCategoryPresenter = HerbalCategoryPresenter(this)
        mSymptomCategoryPresenter = SymptomCategoryPresenter(this)
        mDefinitionCategoryPresenter = DefinitionCategoryPresenter(this)

        // For example, status "drug_category" sets the drugs title, attaches a DrugCategoryAdapter
        // and starts DrugCategoryPresenter, whose results then reach
        // onDrugCategoryListResultSuccess.
        when (status) {
            "definition_category" -> {
                tv_all_health_knowledge.text =
                    resources.getString(R.string.str_health_knwoledeges_dictionary)
                // The activity is passed in; it implements HealthDelegate, whose onTap methods
                // further down open the next screen.
                mDefinitionCategoryAdapter = DefinitionCategoryAdapter(this)
                rv_all_health_knowledge.adapter = mDefinitionCategoryAdapter
                // The adapter is attached before the presenter starts, so a quick success callback
                // finds mDefinitionCategoryAdapter already assigned.
                mDefinitionCategoryPresenter.onStartDefinitionCategoryPresenter(this)
            }
            "drug_category" -> {
                tv_all_health_knowledge.text =
                    resources.getString(R.string.str_health_knwoledeges_drugs)
                mDrugCategoryAdapter = DrugCategoryAdapter(this)
                rv_all_health_knowledge.adapter = mDrugCategoryAdapter
                mDrugCategoryPresenter.onStartDrugCategoryPresenter(this)
            }
            "herbal_category" -> {
                tv_all_health_knowledge.text =
                    resources.getString(R.string.str_health_knwoledeges_herbes)
                mHerbalCategoryAdapter = HerbalCategoryAdapter(this)
                rv_all_health_knowledge.adapter = mHerbalCategoryAdapter
                mHerbalCategoryPresenter.onStartHerbalCategoryPresenter(this)
            }
            "symptom_category" -> {
                tv_all_health_knowledge.text =
                    resources.getString(R.string.str_health_knwoledeges_symptom)
                mSymptomCategoryAdapter = SymptomCategoryAdapter(this)
                rv_all_health_knowledge.adapter = mSymptomCategoryAdapter
                mSymptomCategoryPresenter.onStartSymptomCategoryPresenter(this)
            }
            else -> {
            }
        }
    }

    // An empty response skips setNewData, leaving whatever the adapter already holds on screen.
    override fun onDrugCategoryListResultSuccess(response: List<DrugCategoryVO>) {
        if (response.isNotEmpty()) {
            mDrugCategoryAdapter.setNewData(response as MutableList<DrugCategoryVO>)
        }
    }

    // The error dialog is shown through supportFragmentManager only while the activity is alive,
    // since a late network failure can arrive after it is destroyed.
    override fun onDrugCategoryListResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    // Same flow as the drug result: a non-empty list replaces the herbal adapter's data, and an
    // empty one changes nothing.
    override fun onHerbalCategoryListResultSuccess(response: List<HerbalCategoryVO>) {
        if (response.isNotEmpty()) {
            mHerbalCategoryAdapter.setNewData(response as MutableList<HerbalCategoryVO>)
        }
    }

    override fun onHerbalCategoryListResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    // Non-empty symptom results replace the adapter data; an empty list leaves it unchanged.
    override fun onSymptomCategoryListResultSuccess(response: List<SymptomCategoryVO>) {
        if (response.isNotEmpty()) {
            mSymptomCategoryAdapter.setNewData(response as MutableList<SymptomCategoryVO>)
        }
    }

    override fun onSymptomCategoryListResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    // Non-empty definition results replace the adapter data; an empty list leaves it unchanged.
    override fun onDefinitionCategoryListResultSuccess(response: List<DefinitionCategoryVO>) {
        if (response.isNotEmpty()) {
            mDefinitionCategoryAdapter.setNewData(response as MutableList<DefinitionCategoryVO>)
        }
    }

    override fun onDefinitionCategoryListResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    // Shown only if the activity is alive and the dialog is not already up, so repeated calls do
    // not stack; any exception from show is swallowed.
    override fun onShowProgressDialog() {
        try {
            if (!isDestroyed && pd != null && !pd!!.isShowing) {
                pd!!.show()
            }
        } catch (e: Exception) {
        }
    }

    // No isDestroyed check here, so onStop can still dismiss the dialog; any exception from
    // dismiss is ignored.
    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    // The category is serialized with Gson into the "data" extra; the receiving screen must read
    // it with the class that matches status.
    override fun onTapDrugCategory(data: DrugCategoryVO) {
        if (!isDestroyed) {
            val intent =
                Intent(this@AllHealthKnowledgeActivity, AllHealthKnowledgeListActivity::class.java)
            intent.putExtra("status", status)
            intent.putExtra("data", Gson().toJson(data))
            startActivity(intent)
        }
    }

    // Item-level taps from HealthDelegate have no effect on this category screen.
    override fun onTapDrugList(data: DrugVO) {
    }

    override fun onTapHerbalCategory(data: HerbalCategoryVO) {
        if (!isDestroyed) {
            val intent =
                Intent(this@AllHealthKnowledgeActivity, AllHealthKnowledgeListActivity::class.java)
            intent.putExtra("status", status)
            intent.putExtra("data", Gson().toJson(data))
            startActivity(intent)
        }
    }

    override fun onTapHerbalList(data: HerbalVO) {
    }

    override fun onTapSymptomCategory(data: SymptomCategoryVO) {
        if (!isDestroyed) {
            val intent =
                Intent(this@AllHealthKnowledgeActivity, AllHealthKnowledgeListActivity::class.java)
            intent.putExtra("status", status)
            intent.putExtra("data", Gson().toJson(data))
            startActivity(intent)
        }
    }

    override fun onTapSymptomList(data: SymptomVO) {
    }

    override fun onTapDefinitionCategory(data: DefinitionCategoryVO) {
        if (!isDestroyed) {
            val intent =
                Intent(this@AllHealthKnowledgeActivity, AllHealthKnowledgeListActivity::class.java)
            intent.putExtra("status", status)
            intent.putExtra("data", Gson().toJson(data))
            startActivity(intent)
        }
    }

    override fun onTapDefinitionList(data: DefinitionVO) {
    }

    // Dismisses any open progress dialog when the screen stops being visible, so it does not stay
    // up while a later screen is shown.
    override fun onStop() {
        super.onStop()
        onHideProgressDialog()
    }
}
