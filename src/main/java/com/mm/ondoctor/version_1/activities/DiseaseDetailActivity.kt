/*
 * Loads one disease by id and shows its image, title and HTML description. onCreate builds a
 * presenter and calls onLoading, which sends the stored customer and session ids together with the
 * id taken from the starting Intent. The presenter answers through the result-view callbacks,
 * which fill the views or show an error dialog, and it toggles the progress dialog. The
 * companion's newIntent builds the Intent that carries the id.
 */
package com.mm.ondoctor.version_1.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.mvp.model.BaseModel
import com.mm.ondoctor.version_1.mvp.presenter.DiseaseDetailPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.DiseaseDetailRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.DiseaseDetailVO

class DiseaseDetailActivity : BaseActivity(), ViewInterface.DiseaseDetailResultView {

    lateinit var mPresenter: DiseaseDetailPresenter
    private var pd: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disease_detail)

        pd = DialogUtils.progressDialogCreate(this)
        mPresenter = DiseaseDetailPresenter(this)
        // Runs only after the presenter and the dialog exist, because the request it starts calls
        // back into both.
        onLoading()

        findViewById<AppCompatImageView>(R.id.iv_dis_detail_back).setOnClickListener {
            finish() }
    }

    private fun onLoading() {
        val clientId = PreferenceUtils.getCustomerId()
        val sessionID = PreferenceUtils.getSessionId()
        val model = BaseModel(clientId, sessionID)
        // Reads the id put on the Intent by newIntent. A screen started any other way requests
        // the stored id, which is -1 until newIntent sets it.
        val dis_detail_req = DiseaseDetailRequest(intent.getIntExtra(EXTRA_DISEASE_ID, mDiseaseId))
        mPresenter.onStartDiseaseDetailPresenter(this, model, dis_detail_req)


    }

    override fun onDiseaseDetailResultSuccess(response: DiseaseDetailVO) {
        // Any exception while filling the views is ignored, which leaves the views that were
        // already set as they are.
        try{
            // Glide puts the logo into the image view if the image fails to load.
            Glide.with(this)
                .load(response.image)
                .error(R.drawable.logo)
                .into(findViewById<AppCompatImageView>(R.id.iv_dis_detail))
            findViewById<AppCompatTextView>(R.id.tv_dis_detail_title).text = response.title
            // From API 24 (N) the fromHtml overload that takes a mode is used with legacy mode;
            // older versions have only the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                findViewById<AppCompatTextView>(R.id.tv_dis_detail_body).text =Html.fromHtml(response.description, Html.FROM_HTML_MODE_LEGACY)
            } else {
                findViewById<AppCompatTextView>(R.id.tv_dis_detail_body).text =  Html.fromHtml(response.description)
            }
        } catch (e: Exception) {
            // no exception need to catch
        }
    }

    override fun onDiseaseDetailResultFail(message: String) {
        // A result that arrives after the screen is destroyed shows no dialog.
        if (!isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onShowProgressDialog() {
        try {
            // Skips showing when destroyed or already visible; any exception from show is ignored.
            if (!isDestroyed && pd != null && !pd!!.isShowing) {
                pd!!.show()
            }
        } catch (e: Exception) {
            // no exception need to catch
        }

    }

    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        } catch (e: Exception) {
            // no exception need to catch
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the dialog whenever the screen stops, so it is not left up while the screen is out
        // of view.
        onHideProgressDialog()
    }

    companion object{
        /**
         * Shared by all instances and -1 until newIntent sets it. newIntent also puts the id on
         * the Intent as an extra, which the screen reads first; this field is the fallback.
         */
        var mDiseaseId = -1
        /**
         * The same key is written by newIntent and read by onLoading, so both sides use one extra.
         */
        private const val EXTRA_DISEASE_ID = "disease_id"
         /**
          * Example: newIntent(ctx, 7) returns an Intent carrying extra 7 and also sets mDiseaseId
          * to 7, so a later start without the extra would request 7 too.
          */
         fun newIntent(context: Context, diseaseId : Int) : Intent{
             val intent = Intent(context, DiseaseDetailActivity::class.java)
             intent.putExtra(EXTRA_DISEASE_ID, diseaseId)
             mDiseaseId = diseaseId
             return intent
         }
    }
}
