/*
 * Shows the detail page for one health-knowledge item, which may be a drug, herbal, symptom or
 * definition entry. initLayout reads the "status" and "data" intent extras, parses the JSON into
 * the matching VO, puts its title in the toolbar and starts the matching presenter with a request
 * built from the item's id. Each presenter reports back through this activity's ViewInterface
 * callbacks: the progress dialog is shown and hidden, then a success callback fills the shared
 * title, body and image views, or a fail callback shows an error dialog. The progress dialog in pd
 * is shared by all four flows, and onStop also hides it.
 */
package com.mm.ondoctor.version_2.activities

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.network.request.DefinitionDetailRequest
import com.mm.ondoctor.version_1.network.request.DrugDetailRequest
import com.mm.ondoctor.version_1.network.request.HerbalDetailRequest
import com.mm.ondoctor.version_1.network.request.SymptomDetailRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_2.dataVO.DefinitionDetailVO
import com.mm.ondoctor.version_2.dataVO.DefinitionVO
import com.mm.ondoctor.version_2.dataVO.DrugDetailVO
import com.mm.ondoctor.version_2.dataVO.DrugVO
import com.mm.ondoctor.version_2.dataVO.HerbalDetailVO
import com.mm.ondoctor.version_2.dataVO.HerbalVO
import com.mm.ondoctor.version_2.dataVO.SymptomDetailVO
import com.mm.ondoctor.version_2.dataVO.SymptomVO
import com.mm.ondoctor.version_2.mvp.presenter.DefinitionDetailPresenter
import com.mm.ondoctor.version_2.mvp.presenter.DrugDetailPresenter
import com.mm.ondoctor.version_2.mvp.presenter.HerbalDetailPresenter
import com.mm.ondoctor.version_2.mvp.presenter.SymptomDetailPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.sendbird.android.shadow.com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_all_health_knowledge_detail.*

class AllHealthKnowledgeDetailActivity : BaseActivity(),
    ViewInterface.DrugDetailResultView, ViewInterface.HerbalDetailResultView,
    ViewInterface.SymptomDetailResultView, ViewInterface.DefinitionDetailResultView {
    // Null until initLayout creates it, so both progress callbacks check for null before using it.
    private var pd: AlertDialog? = null
    // getStringExtra returns null when the extra is absent, and toString turns that into the text
    // "null". That text matches no branch of the when, so no request is sent.
    var status: String = ""
    var data: String = ""
    // Only the VO that matches status is ever assigned. Reading any of the other three throws
    // UninitializedPropertyAccessException.
    private lateinit var drugVO: DrugVO
    private lateinit var herbalVO: HerbalVO
    private lateinit var symptomVO: SymptomVO
    private lateinit var definitionVO: DefinitionVO
    // Each presenter is built with this activity as its view, so its results arrive in the
    // callbacks below.
    private lateinit var mDrugDetailPresenter: DrugDetailPresenter
    private lateinit var mHerbalDetailPresenter: HerbalDetailPresenter
    private lateinit var mSymptomDetailPresenter: SymptomDetailPresenter
    private lateinit var mDefinitionDetailPresenter: DefinitionDetailPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_health_knowledge_detail)

        initLayout()
        clickEvent()
    }

    private fun clickEvent() {
        toolbar_all_health_knowledge_detail.setNavigationOnClickListener {
            finish()
        }
    }

    // pd is created before any presenter starts, because a presenter may call onShowProgressDialog
    // right away. All four presenters must be assigned before the when block, since the callXApi
    // methods read these lateinit fields.
    private fun initLayout() {
        setSupportActionBar(toolbar_all_health_knowledge_detail)
        pd = DialogUtils.progressDialogCreate(this)
        status = intent.getStringExtra("status").toString()
        data = intent.getStringExtra("data").toString()

        mDrugDetailPresenter = DrugDetailPresenter(this)
        mHerbalDetailPresenter = HerbalDetailPresenter(this)
        mSymptomDetailPresenter = SymptomDetailPresenter(this)
        mDefinitionDetailPresenter = DefinitionDetailPresenter(this)

        // "data" holds the selected item as JSON; its type depends on "status"
        when (status) {
            "drug_category" -> {
                // Example: status "drug_category" parses data as a DrugVO and sends its drugId.
                // The id must be present in the JSON, because the !! throws a NullPointerException
                // when it is null.
                drugVO = Gson().fromJson(data, DrugVO::class.java)
                toolbar_title_all_health_knowledge_detail.text = drugVO.title
                callDrugDetailApi(drugVO.drugId!!)
            }
            "herbal_category" -> {
                // Same path for herbal items, keyed by herbalId.
                herbalVO = Gson().fromJson(data, HerbalVO::class.java)
                toolbar_title_all_health_knowledge_detail.text = herbalVO.title
                callHerbalDetailApi(herbalVO.herbalId!!)
            }
            "symptom_category" -> {
                // Symptom items are requested by mohCommonDiseaseId.
                symptomVO = Gson().fromJson(data, SymptomVO::class.java)
                toolbar_title_all_health_knowledge_detail.text = symptomVO.title
                callSymptomDetailApi(symptomVO.mohCommonDiseaseId!!)
            }
            "definition_category" -> {
                definitionVO = Gson().fromJson(data, DefinitionVO::class.java)
                toolbar_title_all_health_knowledge_detail.text = definitionVO.title
                callDefinitionDetailApi(definitionVO.definitionId!!)
            }
        }
    }

    // Wraps the id in a DrugDetailRequest. The activity is passed as the first argument and is
    // also the presenter's view.
    private fun callDrugDetailApi(drugId: Int) {
        mDrugDetailPresenter.onStartDrugDetailPresenter(
            this,
            DrugDetailRequest(drugId)
        )
    }

    private fun callHerbalDetailApi(herbalId: Int) {
        mHerbalDetailPresenter.onStartHerbalDetailPresenter(
            this,
            HerbalDetailRequest(herbalId)
        )
    }

    private fun callSymptomDetailApi(symptomId: Int) {
        mSymptomDetailPresenter.onStartSymptomDetailPresenter(
            this,
            SymptomDetailRequest(symptomId)
        )
    }

    private fun callDefinitionDetailApi(definitionId: Int) {
        mDefinitionDetailPresenter.onStartDefinitionDetailPresenter(
            this,
            DefinitionDetailRequest(definitionId)
        )
    }

    // A non-blank title is the only check for a usable result. A null or blank title hides the
    // whole content container, so the body and image are not filled either. Html.fromHtml turns
    // the HTML in description into styled text.
    override fun onDrugDetailResultSuccess(response: DrugDetailVO) {
        if (!response.title.isNullOrBlank()) {
            layout_all_health_knowledge.visibility = View.VISIBLE
            tv_all_health_knowledge_detail_title.text = response.title
            tv_all_health_knowledge_detail_body.text =
                Html.fromHtml(response.description)
            // The logo is shown while the image loads and stays if the load fails.
            Glide.with(this)
                .load(response.image)
                .error(R.drawable.ondoctor_logo)
                .placeholder(R.drawable.ondoctor_logo)
                .into(iv_all_health_knowledge_detail)
        } else {
            layout_all_health_knowledge.visibility = View.GONE
        }
    }

    // A result can arrive after the activity has been destroyed. In that case no error dialog is
    // shown. The "Retry" text is only passed to DialogUtils as the button label.
    override fun onDrugDetailResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    // Same display rules as the drug result, applied to the herbal response.
    override fun onHerbalDetailResultSuccess(response: HerbalDetailVO) {
        if (!response.title.isNullOrBlank()) {
            layout_all_health_knowledge.visibility = View.VISIBLE
            tv_all_health_knowledge_detail_title.text = response.title
            tv_all_health_knowledge_detail_body.text =
                Html.fromHtml(response.description)
            Glide.with(this)
                .load(response.image)
                .error(R.drawable.ondoctor_logo)
                .placeholder(R.drawable.ondoctor_logo)
                .into(iv_all_health_knowledge_detail)
        } else {
            layout_all_health_knowledge.visibility = View.GONE
        }
    }

    // Same destroyed check and dialog as the drug failure.
    override fun onHerbalDetailResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    // Same display rules for the symptom response.
    override fun onSymptomDetailResultSuccess(response: SymptomDetailVO) {
        if (!response.title.isNullOrBlank()) {
            layout_all_health_knowledge.visibility = View.VISIBLE
            tv_all_health_knowledge_detail_title.text = response.title
            tv_all_health_knowledge_detail_body.text =
                Html.fromHtml(response.description)
            Glide.with(this)
                .load(response.image)
                .error(R.drawable.ondoctor_logo)
                .placeholder(R.drawable.ondoctor_logo)
                .into(iv_all_health_knowledge_detail)
        } else {
            layout_all_health_knowledge.visibility = View.GONE
        }
    }

    // Same destroyed check and dialog as the drug failure.
    override fun onSymptomDetailResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    // Same display rules for the definition response.
    override fun onDefinitionDetailResultSuccess(response: DefinitionDetailVO) {
        if (!response.title.isNullOrBlank()) {
            layout_all_health_knowledge.visibility = View.VISIBLE
            tv_all_health_knowledge_detail_title.text = response.title
            tv_all_health_knowledge_detail_body.text =
                Html.fromHtml(response.description)
            Glide.with(this)
                .load(response.image)
                .error(R.drawable.ondoctor_logo)
                .placeholder(R.drawable.ondoctor_logo)
                .into(iv_all_health_knowledge_detail)
        } else {
            layout_all_health_knowledge.visibility = View.GONE
        }
    }

    // Failure callback for definitions, under the name the interface declares. It behaves like the
    // other three failure callbacks.
    override fun oDefinitionDetailResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    // The isShowing check keeps a second call from showing the dialog again. Nothing is shown once
    // the activity is destroyed. Any exception is caught and ignored, so a dialog failure does not
    // reach the presenter's caller.
    override fun onShowProgressDialog() {
        try {
            if (!isDestroyed) {
                if (pd != null && !pd!!.isShowing) {
                    pd!!.show()
                }
            }
        } catch (ex: Exception) {

        }
    }

    // This has no destroyed check, unlike the show callback. Calling it when the dialog is already
    // hidden does nothing, and any exception is ignored.
    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        } catch (ex: Exception) {

        }
    }

    // Hides the dialog when the activity leaves the screen. If a response arrives later, its hide
    // call finds the dialog not showing and does nothing.
    override fun onStop() {
        super.onStop()
        onHideProgressDialog()
    }
}
