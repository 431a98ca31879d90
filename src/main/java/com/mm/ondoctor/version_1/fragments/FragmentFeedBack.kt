/*
 * Shows a contact and feedback screen: when its view is created it asks FeedBackPresenter for
 * contact details and fills the email, website, Facebook, address and phone list from the returned
 * FeedBackVO. The presenter reports back through the FeedBackDataResultView callbacks, which show
 * or hide one shared progress dialog and either display results or open error dialogs. onAttach
 * must run before onCreateView, because the view code depends on mContext and mDelegate, which are
 * cast from the host activity. Tapping a contact field starts an outside app through an intent,
 * with fallbacks when nothing can handle it. Coordinates and the typed message are kept in fields
 * between callbacks and taps.
 */
package com.mm.ondoctor.version_1.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.activities.WebViewActivity
import com.mm.ondoctor.version_1.adapters.PhoneListAdapter
import com.mm.ondoctor.version_1.delegate.PhoneCallDelegate
import com.mm.ondoctor.version_1.mvp.model.BaseModel
import com.mm.ondoctor.version_1.mvp.presenter.FeedBackPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.BaseRequest
import com.mm.ondoctor.version_1.network.request.SendFeedBackRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.FeedBackVO
import com.mm.ondoctor.version_1.vos.SendFeedBackVO
import com.mm.ondoctor.version_2.activities.MainActivityV2
import kotlinx.android.synthetic.main.fragment_feedback.view.*

class FragmentFeedBack : Fragment(), ViewInterface.FeedBackDataResultView {

    companion object {
        /**
         * Each call builds a new fragment.
         */
        fun getNewInstance() = FragmentFeedBack()
    }

    // Set in onAttach; a host that is not MainActivityV2 makes the cast throw ClassCastException.
    lateinit var mContext: MainActivityV2
    // The same host, cast to PhoneCallDelegate and handed to PhoneListAdapter so phone rows can
    // call back into the activity.
    lateinit var mDelegate: PhoneCallDelegate
    lateinit var recyclerViewAdapter: PhoneListAdapter
    lateinit var mPresenter: FeedBackPresenter

    private var facebookPageId = ""
    private var mPhoneList = ArrayList<String>()
    private var progressDialog: AlertDialog? = null

    // Latitude and longitude are stored as text from the success response and read when the
    // address is tapped.
    private var latitude = ""
    private var longitude = ""
    // Copied from the feedback box when the email field is tapped, and used as the email body.
    private var message = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_feedback, container, false)

        // Built before the presenter starts, so that onShowProgressDialog has a dialog to show.
        progressDialog = DialogUtils.progressDialogCreate(mContext)

        mPresenter = FeedBackPresenter(this)

        // Starts the contact-details request as soon as the view exists; mPresenter must be
        // assigned first.
        onLoading()

        rootView.tv_email.setOnClickListener {
            message = rootView.et_feedback.text.toString()
            onTapEmail(rootView.tv_email.text.toString())
        }

        rootView.tv_website.setOnClickListener {
            onTapWebsite(rootView.tv_website.text.toString())
        }

        rootView.tv_facebook.setOnClickListener {
            onTapFacebook(rootView.tv_facebook.text.toString())
        }

        rootView.btn_send_feedback.setOnClickListener {
            sendFeedBack(rootView.et_feedback.text.toString())
        }

        rootView.tv_address.setOnClickListener { onGoToMap(latitude, longitude) }

        rootView.rv_phoneList.layoutManager = LinearLayoutManager(requireActivity().applicationContext)

        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context as MainActivityV2
        mDelegate = context as PhoneCallDelegate
    }

    // A new BaseModel is built from the stored customer and session ids on each request.
    private fun onLoading() {
        val baseModel = BaseModel(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId()
        )
        mPresenter.onStartFeedBackPresenter(mContext, baseModel, BaseRequest())
    }

    private fun sendFeedBack(message: String) {
        val baseModel = BaseModel(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId()
        )
        // The text is sent as typed; the outcome arrives in onSendFeedBackResultSuccess or
        // onSendFeedBackResultFail.
        mPresenter.sendFeedBack(mContext, baseModel, SendFeedBackRequest(message))
    }

    /* FeedBackDataResultView Listener */
    override fun onFeedBackDataResultSuccess(response: FeedBackVO) {
        // Any exception is swallowed and the fields stay partly filled, for example when
        // requireView throws because the view is gone or when phones is null and the !! throws.
        try {
            requireView().tv_email.text = response.email
            requireView().tv_website.text = response.website
            requireView().tv_facebook.text = response.facebook
            requireView().tv_address.text = response.address

            // A string template is used, so a value of 16.8 becomes the text "16.8".
            latitude = "${response.latitude}"
            longitude = "${response.longitude}"

            mPhoneList = response.phones!!
            recyclerViewAdapter = PhoneListAdapter(mContext, mDelegate, mPhoneList)
            requireView().rv_phoneList.adapter = recyclerViewAdapter
        } catch (e: Exception) {
        }
    }

    override fun onFeedBackDataResultFail(message: String) {
        // No dialog is shown once the child fragment manager is destroyed, for example after the
        // fragment has been torn down.
        if (!childFragmentManager.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", childFragmentManager)
        }
    }

    override fun onShowProgressDialog() {
        try {
            if (!childFragmentManager.isDestroyed) {
                // The dialog is shown only if it is not already showing, so repeated calls do not
                // show it again.
                if (progressDialog != null && !progressDialog!!.isShowing) progressDialog!!.show()
            }
        } catch (e: Exception) {

        }
    }

    override fun onHideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
        } catch (e: Exception) {

        }
    }

    private fun onTapFacebook(facebookPageUrl: String) {
        try {
            val facebookIntent = Intent(Intent.ACTION_VIEW)
            facebookIntent.data = Uri.parse(getFacebookPageURL(mContext, facebookPageUrl))
            startActivity(facebookIntent)
        } catch (e: Exception) {
            Toast.makeText(mContext, "Please check url ", Toast.LENGTH_SHORT).show()
        }
    }

    // If the Facebook app has versionCode 3002850 or higher, the url is wrapped in a facewebmodal
    // link; an older app gets the page-id form; if the app is not installed, NameNotFoundException
    // returns the url unchanged for a browser.
    private fun getFacebookPageURL(context: Context, url: String): String {
        val packageManager = context.packageManager
        return try {
            val versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode
            if (versionCode >= 3002850) "fb://facewebmodal/f?href=$url" else "fb://page/$facebookPageId"
        } catch (e: PackageManager.NameNotFoundException) {
            url
        }
    }

    private fun onTapEmail(email: String) {
        try {
            // Nothing is launched while the email field has no text.
            if (email.isEmpty()) {
                return
            }
            val intent = Intent(Intent.ACTION_SEND)
            intent.data = Uri.parse("mailto:")
            intent.type = "message/rfc822"
            // The intent is limited to the Gmail package; if no activity can take it, the
            // ActivityNotFoundException leads to the error dialog below.
            intent.setPackage("com.google.android.gm")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.str_feedback_message))
            intent.putExtra(Intent.EXTRA_TEXT, message)

            try {
                startActivity(Intent.createChooser(intent, "Send mail...."))
            } catch (ex: ActivityNotFoundException) {
                try {
                    DialogUtils.showErrorDialog("Oops!", "There is no email client installed.", "Retry", requireActivity().supportFragmentManager)
                } catch (dialogEx: Exception) {
                }
            }
        } catch (e: Exception) {
            // The outer catch handles other failures, such as getString throwing when the fragment
            // is detached.
            Toast.makeText(mContext, "Please check email address  ", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onTapWebsite(webUrl: String) {
        mContext.startActivity(WebViewActivity.newIntent(mContext, "Website", webUrl))
    }

    // The geo:0,0?q= form asks Maps to search the given coordinates; for example, lat 16.8 and
    // long 96.1 give q=16.8,96.1.
    private fun onGoToMap(lat: String, long: String) {
        try {
            val gmmIntentUri = Uri.parse("geo:0,0?q=$lat,$long")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            mContext.startActivity(mapIntent)
        } catch (e: ActivityNotFoundException) {
            try {
                val appUri = Uri.parse("market://details?id=com.google.android.apps.maps")
                val unrestrictedIntent = Intent(Intent.ACTION_VIEW, appUri)
                mContext.startActivity(unrestrictedIntent)
            } catch (innerEx: ActivityNotFoundException) {
                val appUri = Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.apps.maps")
                val unrestrictedIntent = Intent(Intent.ACTION_VIEW, appUri)
                mContext.startActivity(unrestrictedIntent)
            }
            e.printStackTrace()
        }

    }

    override fun onSendFeedBackResultSuccess(response: SendFeedBackVO) {
        Toast.makeText(mContext, "Success" , Toast.LENGTH_SHORT).show()
        // After a successful send, the app goes back to the previous screen.
        mContext.onBackPressed()
    }

    override fun onSendFeedBackResultFail(message: String) {
        if (!childFragmentManager.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", childFragmentManager)
        }
    }

    // The dialog is dismissed when the fragment stops, so it does not stay on screen after the
    // fragment stops being visible.
    override fun onStop() {
        super.onStop()
        onHideProgressDialog()
    }

}
