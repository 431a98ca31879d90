/*
 * Shows a searchable list of content providers and opens a detail screen for the one tapped.
 * onCreate builds a presenter and asks it for the list with the stored customer and session ids.
 * The presenter answers through the result-view callbacks: success stores the full list and hands
 * it to the adapter, failure shows an error dialog, and the show and hide callbacks control one
 * progress dialog. Typing in the search field filters the stored list locally and sends no new
 * request. Row taps come back to onDetail because the activity passes itself to the adapter as its
 * delegate.
 */
package com.mm.ondoctor.version_1.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.ContentProviderRVAdapter
import com.mm.ondoctor.version_1.delegate.ContentProviderDelegate
import com.mm.ondoctor.version_1.mvp.model.BaseModel
import com.mm.ondoctor.version_1.mvp.presenter.ContentProviderListPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ContentProviderVO

class ContentProviderListActivity : BaseActivity(),
    ContentProviderDelegate,
    ViewInterface.ContentProviderListResultView {

    /**
     * Always this activity; handed to the adapter so a row tap calls onDetail.
     */
    lateinit var mDelegate: ContentProviderDelegate
    lateinit var adapter: ContentProviderRVAdapter
    lateinit var myPresenter: ContentProviderListPresenter
    /**
     * Built once in onCreate and reused for every show and hide.
     */
    private var pd: AlertDialog? = null
    /**
     * Full list from the last successful load. The search filters from it and restores it when the
     * field is cleared; it is empty until the first success, so typing before then shows no rows.
     */
    var olddataArray: List<ContentProviderVO> = ArrayList<ContentProviderVO>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_provider_list)

        mDelegate = this
        myPresenter = ContentProviderListPresenter(this)
        pd = DialogUtils.progressDialogCreate(this)

        adapter = ContentProviderRVAdapter(mDelegate)
        findViewById<RecyclerView>(R.id.rv_contentProvider).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_contentProvider).adapter = adapter

        val clientId = PreferenceUtils.getCustomerId()
        val sessionID = PreferenceUtils.getSessionId()

        val model = BaseModel(clientId, sessionID)
        // Starts the load; the outcome arrives in onContentProviderListResultSuccess or
        // onContentProviderListResultFail.
        myPresenter.onStartContentProviderListPresenter(this, model)

        findViewById<Toolbar>(R.id.toolbar_with_title).setNavigationOnClickListener { finish() }
        searchContentProvider()

        findViewById<AppCompatTextView>(R.id.tv_toolbarTitle).text = getString(R.string.app_name)

    }

    private fun searchContentProvider() {

        findViewById<EditText>(R.id.et_searchContentProvider).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change rebuilds the match list from the full list, so deleting characters
                // widens the results again.
                if (s!!.isNotEmpty()) {
                    val filterContentProvider: MutableList<ContentProviderVO> = mutableListOf()
                    for (i in 0 until olddataArray.size) {
                        // The name is lowercased and trimmed, the query only lowercased: query
                        // "ab" matches the name " Abc " because "abc" contains "ab".
                        if (olddataArray[i].name.toString().toLowerCase()
                                .trim().contains(s.toString().toLowerCase())
                        ) {
                            filterContentProvider.add(olddataArray[i])
                        }
                    }
                    adapter.setNewData(filterContentProvider)
                } else {
                    adapter.setNewData(olddataArray)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun onDetail(data: ContentProviderVO) {
        val i = Intent(this, ContentProviderDetailActivity::class.java)
        val bundleData = Bundle()
        // The item goes into a nested Bundle stored under the same key, so the receiver must read
        // the Bundle extra first and then the Serializable inside it.
        bundleData.putSerializable("ContentProviderVO", data)
        i.putExtra("ContentProviderVO", bundleData)
        startActivity(i)
    }

    override fun onContentProviderListResultSuccess(response: List<ContentProviderVO>) {
        // Stored before display so that later searches filter this new data.
        olddataArray = response

        adapter.setNewData(response)
    }

    override fun onContentProviderListResultFail(message: String) {
        // A result that arrives after the screen is destroyed shows no dialog.
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    override fun onShowProgressDialog() {
        try {
            // Skips showing when destroyed or already visible, so repeated calls keep a single
            // dialog; any exception from show is ignored.
            if (!isDestroyed && pd != null && !pd!!.isShowing) {
                pd?.show()
            }
        } catch (e: Exception) {
            // no exception need to catch
        }
    }

    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) {
                pd?.dismiss()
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
}
