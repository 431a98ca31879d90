/*
 * Shows a list of article videos in a RecyclerView, with the point balance in the header and a
 * notification badge in the toolbar menu. onCreate builds the presenter, toolbar, list and
 * progress dialog, then asks VideoSectionPresenter for page 1 using the stored customer and
 * session ids plus the app version name. Results come back through the VideoSectionResultView
 * callbacks: the article-list ones fill the adapter or show a toast, and the progress ones show or
 * hide the dialog. The point text and badge count are read from PreferenceUtils on each resume.
 * They are read again when EventBus delivers payment or notification-count events, which arrive
 * only between onStart and onStop while the activity is registered.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.ArticleVideoRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.LoginVO
import com.mm.ondoctor.version_2.adapter.ArticleVideoAdapter
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.mvp.presenter.VideoSectionPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

public class ArticleVideoActivity : BaseActivity(), ViewInterface.VideoSectionResultView {
    /**
     * Created in onCreate before loadVideos runs; being lateinit, reading it any earlier throws.
     */
    lateinit var mPresenter: VideoSectionPresenter
    /**
     * Built in initLayout and null until then, so every show or hide call goes through a null
     * check.
     */
    private var pd: AlertDialog? = null

    /**
     * Assigned only inside the mDelegate branch of initLayout; onAllArticleResultSuccess uses it
     * directly.
     */
    private lateinit var mArticleVideoAdapter: ArticleVideoAdapter
    var mDelegate: UserAskDelegate? = null
    /**
     * tvCount and badgeLayout are set in onCreateOptionsMenu and stay null until the menu is
     * inflated, which is why refreshNotiCount checks them first.
     */
    var tvCount: TextView? = null
    var badgeLayout: View? = null
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videos_v2)
        // The presenter is given this activity as its result view.
        mPresenter = VideoSectionPresenter(this)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_booking_doctor))
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
        }
        initLayout()
        clickEvent()
        // The request sent is for page 1.
        loadVideos(1, 1)

    }

    private fun initLayout() {
        val context: Context = this@ArticleVideoActivity
        val mLayoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_article_videos).layoutManager = mLayoutManager //Setting Layout Manager
        findViewById<RecyclerView>(R.id.rv_article_videos).setHasFixedSize(true) //Setting Fixed Size to True

        // The adapter is attached to the list only when a delegate is present; with mDelegate null
        // the RecyclerView has no adapter.
        mDelegate?.let {
            mArticleVideoAdapter = ArticleVideoAdapter(it)
            findViewById<RecyclerView>(R.id.rv_article_videos).adapter = mArticleVideoAdapter
        }

        // Shown or hidden only through onShowProgressDialog and onHideProgressDialog.
        pd = DialogUtils.progressDialogCreate(context)
    }

    /**
     * Packs the page number into an ArticleVideoRequest and the stored customer id, session id and
     * version name into a VersionModel. It then hands both to the presenter together with the
     * application context rather than the activity.
     */
    private fun loadVideos(pageNo: Int, categoryId: Int) {
        val request = ArticleVideoRequest(pageNo)
        val customerId: String = PreferenceUtils.getCustomerId()
        val sessionId: String = PreferenceUtils.getSessionId()
        val model = VersionModel(customerId, sessionId, packNameInfo)
        mPresenter.onStartVideoSectionPresenter(applicationContext, model, request)

    }

    private val packNameInfo: String
        /**
         * Get PackageName Information
         *
         * @return Version name, or "1.0" if the package is not found
         */
        get() {
            // Default returned when the lookup throws NameNotFoundException; when the package is
            // found, its versionName replaces it, so a build with versionName 2.3 yields 2.3.
            var versionCode = "1.0"
            try {
                val pInfo = packageManager.getPackageInfo(getPackageName(), 0)
                versionCode = pInfo.versionName
                try {
                    Log.e("Version_Name", versionCode)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return versionCode
        }

    /**
     * Up navigation simply finishes the activity, and the header button opens the point purchase
     * screen.
     */
    private fun clickEvent() {
        findViewById<Toolbar>(R.id.toolbar_booking_doctor).setNavigationOnClickListener {
            finish()
        }
        findViewById<MaterialButton>(R.id.btn_header_buy_point).setOnClickListener {
            gotoPointPurchaseActivity()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_noti_v2, menu);
        // The notification item uses a custom action view; its count text and CardView badge are
        // kept in fields so refreshNotiCount can update them later.
        badgeLayout = MenuItemCompat.getActionView(menu!!.findItem(R.id.menu_notification))
        tvCount = badgeLayout?.findViewById<View>(R.id.tv_noti_count) as TextView
        badgeLayout?.setOnClickListener {
            val notiIntent = Intent(this@ArticleVideoActivity, NotificationListActivity::class.java)
            startActivity(notiIntent)

        }

        // Badge visibility follows the stored count: 0 hides the card, and any other value, such
        // as 3, shows it with that number.
        val i = PreferenceUtils.getMessageCount()
        if (tvCount != null) {
            tvCount!!.setText(i.toString())
        }
        if (i == 0) {
            if (badgeLayout != null) {
                val badgeCartIcon = badgeLayout!!.findViewById<CardView>(R.id.cv_noti_menu)
                badgeCartIcon?.visibility = View.GONE
            }
        } else {

            badgeLayout?.let {
                val badgeCartIcon = it.findViewById<CardView>(R.id.cv_noti_menu)
                badgeCartIcon?.visibility = View.VISIBLE
            }


        }
        return true
    }

    /**
     * Buy Point
     */
    private fun gotoPointPurchaseActivity() {
        val pointPurchaseActivity = Intent(this@ArticleVideoActivity, PointPurchaseActivity::class.java)
        startActivity(pointPurchaseActivity)
    }


    protected override fun onResume() {
        super.onResume()
        // Refreshes the header points and the badge from preferences on every resume, so values
        // stored while another screen was in front appear here.
        onUpdatePoint()
        // A fresh event is built only to reuse refreshNotiCount; its EmptyVO payload is not read
        // there.
        val notiCountEvent = NotiCountEvent(EmptyVO())
        refreshNotiCount(notiCountEvent)
    }

    /**
     * Register this activity with EventBus
     **/
    protected override fun onStart() {
        super.onStart()
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    protected override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Dismisses the dialog so it does not stay attached to the window after the activity
        // stops.
        onHideProgressDialog()
    }

    /**
     * Any failure reading the stored customer or setting the header text is swallowed, leaving the
     * previous text in place.
     */
    private fun onUpdatePoint() {
        try {
            val customerVO: LoginVO = PreferenceUtils.getCustomer()
            findViewById<AppCompatTextView>(R.id.tv_header_point).setText(customerVO.pointText)
        } catch (ex: Exception) {
        }
    }


    override fun onAllArticleResultSuccess(response: List<ArticleVO>) {
        mArticleVideoAdapter.setNewData(response)
    }

    override fun onAllArticleResultFail(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()


    }

    override fun onShowProgressDialog() {
        try {
            // Skips showing once the activity is destroyed, since showing a dialog on a destroyed
            // window fails.
            if (isDestroyed) return
            pd?.let {
                if (!it.isShowing) {
                    it.show()
                }
            }

        } catch (ex: Exception) {
        }

    }

    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        } catch (ex: Exception) {
        }

    }

    /**
     * Updates the stored points after a successful payment
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        // Writes the remaining points from the payment event back into the stored customer before
        // redrawing the header, so later reads from preferences see the new balance. Any exception
        // skips the whole update silently.
        try {
            val customerVO: LoginVO = PreferenceUtils.getCustomer()
            customerVO.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(customerVO)
            onUpdatePoint()
        } catch (ex: Exception) {
        }

    }

    /**
     * Sticky, so the last posted NotiCountEvent is delivered as soon as onStart registers; the
     * count itself always comes from preferences, not from the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshNotiCount(event: NotiCountEvent) {
        val messageCount = PreferenceUtils.getMessageCount()
        try {

            // Before the options menu exists tvCount is null and nothing changes;
            // onCreateOptionsMenu applies the same count logic once the menu is built.
            if (tvCount != null) {
                tvCount?.text = messageCount.toString()
                if (messageCount == 0) {
                    if (badgeLayout != null) {
                        val badgeCartIcon = badgeLayout!!.findViewById<CardView>(R.id.cv_noti_menu)
                        if (badgeCartIcon != null) {
                            badgeCartIcon.visibility = View.GONE
                        }

                    }
                } else {
                    badgeLayout?.let {
                        val badgeCartIcon = it.findViewById<CardView>(R.id.cv_noti_menu)
                        if (badgeCartIcon != null) {
                            badgeCartIcon.visibility = View.VISIBLE
                        }
                    }
                }
            }
        } catch (ex: Exception) {

            ex.printStackTrace()
        }
    }


    override fun onSuccessVideoSectionResult(response: List<ArticleVO>) {
    }

    override fun onFailureVideoSectionResult(message: String) {
    }

}
