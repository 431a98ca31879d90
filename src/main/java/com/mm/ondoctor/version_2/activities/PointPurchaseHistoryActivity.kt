/*
 * Shows the signed-in customer's paged point-purchase history, filtered by a date range, with a
 * header showing point text and a notification badge. onCreate sets up the layout, requests page 1
 * and starts a profile request. Scrolling to the bottom, pull-to-refresh and the search button all
 * go through onRefresh, and PointPurchaseHistoryPresenter answers through the success or fail
 * callbacks. The paging fields pageNo and prePageNo are shared by the scroll listener, the refresh
 * and search handlers and those callbacks. EventBus events, received only between onStart and
 * onStop, update the stored point text and the badge.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.ProfilePresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.PointPurchaseHistoryRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ProfileVO
import com.mm.ondoctor.version_2.adapter.PointPurchaseHistoryAdapter
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.dataVO.PointPurchaseHistoryVO
import com.mm.ondoctor.version_2.delegates.PointPurchaseHistoryDelegate
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.mvp.presenter.PointPurchaseHistoryPresenter
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.activity_point_purchase_history.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PointPurchaseHistoryActivity : BaseActivity(), PointPurchaseHistoryDelegate, ViewInterface.CustomerProfileResultView,
        com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface.PointPurchaseHistoryResultView, DatePickerDialog.OnDateSetListener {

    /**
     * Stays null until onCreateOptionsMenu inflates the notification action view, so badge updates
     * before then do nothing.
     */
    private var badgeLayout: View? = null
    private var tvCount: TextView? = null

    lateinit var mPointPurchaseHistoryAdapter: PointPurchaseHistoryAdapter
    lateinit var mPointPurchaseHistoryPresenter: PointPurchaseHistoryPresenter
    /**
     * pageNo is the page requested or being requested, and prePageNo is the last page that
     * returned rows. When they are equal, no load is in flight and the next page may be fetched.
     */
    var pageNo: Int = 1
    var prePageNo: Int = 0
    /**
     * These hold the dates sent with every request. They change only at start-up and on search,
     * not when a date is picked.
     */
    var mFromDate: String = ""
    var mEndDate: String = ""
    /**
     * These record which text view the shared onDateSet callback should write to.
     */
    var isFormDate: Boolean = false
    var isEndDate: Boolean = false

    lateinit var profilePresenter: ProfilePresenter
    private var pd: AlertDialog? = null

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, PointPurchaseHistoryActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_point_purchase_history)

        initLayout()

        profilePresenter = ProfilePresenter(this)
        val customerId = PreferenceUtils.getCustomerId()
        val sessionId = PreferenceUtils.getSessionId()
        val packName = getPackNameInfo()
        val versionModel = VersionModel(customerId, sessionId, packName, 1)
        // The version model carries the app's version name, read through getPackNameInfo.
        profilePresenter.onStartProfilePresenter(this, versionModel)

        clickEvent()
    }

    private fun clickEvent() {
        toolbar_point_purchase_history.setNavigationOnClickListener {
            startActivity(MainActivityV2.goToRedirectIntent(this, true))
        }

        // Resetting to page 1 with prePageNo 0 makes the success handler replace the list rather
        // than append to it.
        sp_point_purchase_history_refresh.setOnRefreshListener {
            pageNo = 1
            prePageNo = 0
            onRefresh(pageNo)
        }

        sp_point_purchase_history_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light)

        rv_point_purchase_history.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                var pastVisibleItemCount = (rv_point_purchase_history.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                pastVisibleItemCount += 1

                // This fires once the last item is fully visible. With an empty list, the position
                // is -1, so the sum 0 equals a count of 0 and the branch runs as well.
                if (pastVisibleItemCount == (rv_point_purchase_history.layoutManager as LinearLayoutManager).itemCount)
                    // Example: after page 1 succeeds, pageNo=1 and prePageNo=1, so page 2 is
                    // requested. While it loads, pageNo=2 and prePageNo=1, so neither branch runs
                    // and no duplicate request goes out. If page 2 comes back empty, prePageNo
                    // stays 1 and paging stops.
                    if (pageNo == 1) {
                        pageNo = prePageNo + 1
                        pg_loading_point_purchase.visibility = View.VISIBLE
                        onRefresh(pageNo)
                        sp_point_purchase_history_refresh.visibility = View.VISIBLE
                    } else if (prePageNo == pageNo) {
                        pageNo = prePageNo + 1
                        pg_loading_point_purchase.visibility = View.VISIBLE
                        onRefresh(pageNo)
                        sp_point_purchase_history_refresh.visibility = View.VISIBLE
                    }

                super.onScrolled(recyclerView, dx, dy)
            }
        })

        btn_point_purchase_history_search.setOnClickListener {
            mFromDate = tv_point_purchase_history_from_date.text.toString()
            mEndDate = tv_point_purchase_history_to_date.text.toString()

            // Only the from date is required. An empty to date is sent as it is.
            if (mFromDate.length > 0) {
                pageNo = 1
                prePageNo = 0
                onRefresh(pageNo)
            } else {
                Toast.makeText(this, "Please select date...", Toast.LENGTH_SHORT).show()
            }
        }

        tv_point_purchase_history_from_date.setOnClickListener {
            isFormDate = true
            isEndDate = false

            // The picker opens on today's date, with the month taken as Calendar's zero-based
            // value.
            val calendar = Calendar.getInstance()
            val mYear = calendar.get(Calendar.YEAR)
            val mMonth = calendar.get(Calendar.MONTH)
            val mDate = calendar.get(Calendar.DAY_OF_MONTH)
            val builder = SpinnerDatePickerDialogBuilder()
                    .context(this)
                    .callback(this)
                    .spinnerTheme(R.style.DatePickerSpinner)
                    .showTitle(false)
                    .showDaySpinner(true)
                    .defaultDate(mYear, mMonth, mDate)

            val dialog = builder.build()
            dialog.show()
        }

        tv_point_purchase_history_to_date.setOnClickListener {
            isFormDate = false
            isEndDate = true

            val calendar = Calendar.getInstance()
            val mYear = calendar.get(Calendar.YEAR)
            val mMonth = calendar.get(Calendar.MONTH)
            val mDate = calendar.get(Calendar.DAY_OF_MONTH)
            val builder = SpinnerDatePickerDialogBuilder()
                    .context(this)
                    .callback(this)
                    .spinnerTheme(R.style.DatePickerSpinner)
                    .showTitle(false)
                    .showDaySpinner(true)
                    .defaultDate(mYear, mMonth, mDate)

            val dialog = builder.build()
            dialog.show()
        }

        btn_header_buy_point.setOnClickListener { gotoPointPurchaseActivity() }
    }

    private fun initLayout() {
        setSupportActionBar(toolbar_point_purchase_history)

        pd = DialogUtils.progressDialogCreate(this)

        mPointPurchaseHistoryPresenter = PointPurchaseHistoryPresenter(this)

        val calendar = Calendar.getInstance()
        // This moves the calendar to day 1 of the current month, so the default range starts at
        // the month's first day in dd/MM/yyyy form.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1)
        val mFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        val fromDate = mFormat.format(calendar.timeInMillis)
        tv_point_purchase_history_from_date.text = fromDate
        mFromDate = fromDate

        pg_loading_point_purchase.visibility = View.GONE

        val mLinearLayoutManager = LinearLayoutManager(this)
        rv_point_purchase_history.layoutManager = mLinearLayoutManager
        rv_point_purchase_history.setHasFixedSize(true)

        // The first request goes out before the adapter is assigned below. The success handler
        // reads the lateinit adapter, so it relies on the response arriving after initLayout
        // returns.
        onRefresh(pageNo)

        mPointPurchaseHistoryAdapter = PointPurchaseHistoryAdapter(this)
        rv_point_purchase_history.adapter = mPointPurchaseHistoryAdapter
    }

    override fun onBackPressed() {
        // super finishes this activity first, then the main screen is started with the redirect
        // flag.
        super.onBackPressed()
        startActivity(MainActivityV2.goToRedirectIntent(this, true))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_noti_v2, menu)

        // The badge is hidden when the stored message count is zero and shown with the number
        // otherwise.
        val menuItem = menu!!.findItem(R.id.menu_notification)

        badgeLayout = MenuItemCompat.getActionView(menuItem)
        tvCount = badgeLayout?.findViewById<View>(R.id.tv_noti_count) as TextView

        badgeLayout?.setOnClickListener {
            val intent = Intent(this, NotificationListActivity::class.java)
            startActivity(intent)
        }

        val mMessageCount = PreferenceUtils.getMessageCount()

        tvCount?.text = mMessageCount.toString()

        if (mMessageCount == 0) {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        } else {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
        }

        return true
    }

    override fun onTapPointPurchaseHistory(data: PointPurchaseHistoryVO) {
        //no action for tap
    }

    /**
     * The request takes the page argument together with the current mFromDate and mEndDate fields.
     */
    fun onRefresh(pageNo: Int) {
        val mPointPurchaseHistoryRequest = PointPurchaseHistoryRequest(pageNo, mFromDate, mEndDate)
        mPointPurchaseHistoryPresenter.onStartPointPurchaseHistoryPresenter(this, mPointPurchaseHistoryRequest)
    }

    override fun onPointPurchaseHistoryResultSuccess(response: List<PointPurchaseHistoryVO>) {
        // Page 1 replaces the adapter data and later pages append. prePageNo is advanced only when
        // rows arrive. An empty page 1 hides the list, while an empty later page leaves it as it
        // is.
        if (response.isNotEmpty()) {
            rv_point_purchase_history.visibility = View.VISIBLE
            if (pageNo == 1) {
                mPointPurchaseHistoryAdapter.setNewData(response)
            } else {
                mPointPurchaseHistoryAdapter.addListData(response)
            }
            prePageNo = pageNo
        } else if (pageNo == 1) {
            rv_point_purchase_history.visibility = View.GONE
        }
        sp_point_purchase_history_refresh.isRefreshing = false
        pg_loading_point_purchase.visibility = View.GONE
    }

    override fun onPointPurchaseHistoryResultFail(message: String) {
        // The page rolls back to the last good page, or to 1 if none has loaded. Example: a failed
        // page 3 with prePageNo 2 sets pageNo to 2, so the next scroll to the bottom asks for page
        // 3 again.
        pageNo = maxOf(prePageNo, 1)
        // The dialog and views are touched only while the activity is alive, because the callback
        // can arrive after destruction.
        if (!isDestroyed) {
            sp_point_purchase_history_refresh?.isRefreshing = false
            pg_loading_point_purchase?.visibility = View.GONE
            val title = "Oops!"
            DialogUtils.showErrorDialog(title, message, "Retry", supportFragmentManager)
        }
    }

    //Customer profile
    override fun onCustomerProfileResultSuccess(response: ProfileVO) {
        try {
            // Only the photo, birth date, gender and point text are copied into the stored
            // customer, and any other stored fields are kept. Any exception here is swallowed, so
            // the header may not update.
            val customer = PreferenceUtils.getCustomer()
            customer.profilePhoto = response.profilePhoto
            customer.dateOfBirth = response.dateOfBirth
            customer.gender = response.gender
            customer.genderDesc = response.genderDesc
            customer.pointText = response.pointText

            PreferenceUtils.setCustomer(customer)
            PreferenceUtils.setProfilePhoto(response.profilePhoto)

            onUpdatePoint()
        } catch (e: Exception) {

        }
    }

    override fun onCustomerProfileResultFail(message: String) {
        if (!isDestroyed) {
            val title = "Oops!"
            DialogUtils.showErrorDialog(title, message, "Retry", supportFragmentManager)
        }
    }

    override fun onShowProgressDialog() {
        //ProgressDialog
        try {
            if (!isDestroyed) {
                // The null and isShowing checks keep repeated show calls from stacking dialogs.
                if (pd != null && !pd!!.isShowing)
                    pd!!.show()
            }
        } catch (e: Exception) {

        }
    }

    override fun onHideProgressDialog() {
        //ProgressDialog
        try {
            if (pd != null && pd!!.isShowing)
                pd!!.dismiss()
        } catch (e: Exception) {

        }
    }

    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // monthOfYear is zero-based, hence the +1. Example: day 5 in the third month becomes
        // "05/03/" followed by the year. This only sets the text; the search button copies it into
        // the request fields.
        val mDate = changeMonth(dayOfMonth) + "/" + changeMonth((monthOfYear + 1)) + "/" + year

        if (isFormDate) {
            tv_point_purchase_history_from_date.text = mDate
        } else if (isEndDate) {
            tv_point_purchase_history_to_date.text = mDate
        }
    }

    /**
     * Used for both days and months. Values 0 to 9 get a leading zero, and all others are printed
     * as they are.
     */
    private fun changeMonth(month: Int) = if (month !in 0..9) "$month" else "0${month}"

    override fun onResume() {
        super.onResume()
        // The header is refreshed from the stored customer on each resume, to pick up changes made
        // on other screens.
        onUpdatePoint()

        //set badgeLayout
        refreshNotiCount(NotiCountEvent(EmptyVO()))
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered checks stop a double register or unregister from throwing. Events are
        // received only while the activity is started.
        if (!EventBus.getDefault().isRegistered(this@PointPurchaseHistoryActivity)) {
            EventBus.getDefault().register(this@PointPurchaseHistoryActivity)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this@PointPurchaseHistoryActivity)) {
            EventBus.getDefault().unregister(this@PointPurchaseHistoryActivity)
        }

        // Dismissing here keeps the progress dialog from staying open when the activity leaves the
        // screen.
        onHideProgressDialog()
    }

    /**
     * The point text is read from preferences, so callers must save the customer before calling
     * this.
     */
    private fun onUpdatePoint() {
        try {
            val customer = PreferenceUtils.getCustomer()
            tv_header_point.text = customer.pointText
        } catch (e: Exception) {

        }
    }

    private fun getPackNameInfo(): String {
        // "1.0" is returned when the package info cannot be found, and in that case
        // Constants.setCurrentVersion is never called.
        var packName = "1.0"
        try {
            val info = this.packageManager.getPackageInfo(
                    this.packageName, 0)
            packName = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()

            return packName
        }

        try {
            Constants.setCurrentVersion(packName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return packName
    }

    private fun gotoPointPurchaseActivity() {
        val mIntent = Intent(this, PointPurchaseActivity::class.java)

        startActivity(mIntent)
        // This screen is finished, so back from the purchase screen does not return here.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            val customer = PreferenceUtils.getCustomer()
            // The stored point text is overwritten with the remaining points carried by the
            // payment event, then shown in the header.
            customer.pointText = event.data.remainingPointText

            PreferenceUtils.setCustomer(customer)

            onUpdatePoint()
        } catch (e: Exception) {

        }
    }

    /**
     * Because the subscription is sticky, the last posted NotiCountEvent is delivered again on
     * each register in onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshNotiCount(event: NotiCountEvent) {
        val mMessageCount = PreferenceUtils.getMessageCount()

        try {
            // Before the menu is created tvCount is null, so the stored count is applied later by
            // onCreateOptionsMenu.
            if (tvCount != null) {
                tvCount?.text = mMessageCount.toString()

                if (mMessageCount == 0) {
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
                } else {
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
