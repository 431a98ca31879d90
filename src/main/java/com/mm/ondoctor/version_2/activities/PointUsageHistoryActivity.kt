/*
 * Shows the customer's point usage history for a chosen date range, with the current point balance
 * and a notification badge in the toolbar. onCreate sets up the presenter, progress dialog and
 * list, sets the from date to the first day of the current month, and requests the first result.
 * The presenter answers through the ViewInterface callbacks, which show or hide progress, fill the
 * adapter or show an error. Both date fields share the single onDateSet callback and use two flags
 * to decide which field a picked date belongs to. EventBus delivers payment and notification count
 * events only between onStart and onStop.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Intent
import android.os.Bundle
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.network.request.SubscriptionHistoryRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.PointUsageHistoryAdapter
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.dataVO.SubscriptionHistoryVO
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.mvp.presenter.PointUsageHistoryPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.TypeCastException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PointUsageHistoryActivity : BaseActivity(),
    DatePickerDialog.OnDateSetListener,
    ViewInterface.SubscriptionHistoryResultView {

    var badgeLayout: View? = null
    var tvCount: TextView? = null
    private var pd: AlertDialog? = null
    /**
     * Set by the date field click listeners just before a picker opens; onDateSet reads these
     * flags to route the chosen date, and at most one of them is true after a click.
     */
    private var isFromDateSelect = false
    private var isToDateSelect = false
    private lateinit var mPointUsageHistoryPresenter: PointUsageHistoryPresenter
    private var mPageNo = 1
    /**
     * Both dates are held as dd/MM/yyyy strings and sent unchanged in the request; mToDate stays
     * empty until the user picks a to date.
     */
    private var mFromDate: String = ""
    private var mToDate: String = ""
    lateinit var mPointUsageHistoryAdapter: PointUsageHistoryAdapter

    ///life cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_point_usage_history)

        // The presenter is lateinit, so it must be assigned before loadSubscriptionHistory runs
        // below.
        mPointUsageHistoryPresenter = PointUsageHistoryPresenter(this)
        pd = DialogUtils.progressDialogCreate(this)

        // The adapter is created here, and it must exist before any success callback can call
        // setNewData on it.
        initLayout()

        // default the from date to the first day of the current month
        val cal = Calendar.getInstance()
        // This keeps the current year and month and sets the day to 1, so any day in month 3 gives
        // "01/03/<year>".
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1)
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, matching the padded
        // strings built in onDateSet.
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        val startDate = format.format(cal.timeInMillis)
        findViewById<AppCompatTextView>(R.id.tv_point_usage_history_from_date).text = startDate
        mFromDate = startDate

        loadSubscriptionHistory()

        clickEvent()
    }

    override fun onResume() {
        super.onResume()
        // The balance and badge are read again from preferences on each resume, because another
        // screen may have changed them.
        onUpdatePoint()
        refreshNotiCount(NotiCountEvent(EmptyVO()))
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        // The dialog is closed when the screen stops, so a request still in progress does not
        // leave it visible.
        onHideProgressDialog()
    }

    private fun onUpdatePoint() {
        // If reading the stored customer fails, the header keeps its previous text.
        try {
            val customer = PreferenceUtils.getCustomer()
            findViewById<AppCompatTextView>(R.id.tv_header_point).text = customer.pointText
        } catch (e: Exception) {
        }
    }

    private fun clickEvent() {
        findViewById<Toolbar>(R.id.toolbar_point_usage_history)
            .setNavigationOnClickListener {
                finish()
            }

        findViewById<AppCompatTextView>(R.id.tv_point_usage_history_from_date).setOnClickListener {
            isFromDateSelect = true
            isToDateSelect = false

            // The picker always opens at today's date, not at the value already shown in the
            // field.
            val s = Calendar.getInstance()
            val year = s.get(Calendar.YEAR)
            val month = s.get(Calendar.MONTH)
            val day = s.get(Calendar.DAY_OF_MONTH)

            SpinnerDatePickerDialogBuilder().context(this)
                .callback(this)
                .spinnerTheme(R.style.DatePickerSpinner)
                .showTitle(false)
                .showDaySpinner(true)
                .defaultDate(year, month, day)
                .build()
                .show()
        }

        findViewById<AppCompatTextView>(R.id.tv_point_usage_history_to_date).setOnClickListener {
            isFromDateSelect = false
            isToDateSelect = true

            val s = Calendar.getInstance()
            val year = s.get(Calendar.YEAR)
            val month = s.get(Calendar.MONTH)
            val day = s.get(Calendar.DAY_OF_MONTH)

            SpinnerDatePickerDialogBuilder().context(this)
                .callback(this)
                .spinnerTheme(R.style.DatePickerSpinner)
                .showTitle(false)
                .showDaySpinner(true)
                .defaultDate(year, month, day)
                .build()
                .show()
        }

        findViewById<MaterialButton>(R.id.btn_header_buy_point).setOnClickListener {
            gotoPointPurchaseActivity()
        }

        findViewById<MaterialButton>(R.id.btn_point_usage_history_search).setOnClickListener {
            // Only the from date is required; an empty to date is sent as it is.
            if (mFromDate.isNotEmpty())
                loadSubscriptionHistory()
            else
                Toast.makeText(applicationContext, "Please select date", Toast.LENGTH_SHORT).show()
        }

    }

    private fun loadSubscriptionHistory() {
        // The request takes the page, from and to values as they are at the moment of the call.
        val request = SubscriptionHistoryRequest(mPageNo, mFromDate, mToDate)
        mPointUsageHistoryPresenter.onStartPointUsageHistoryPresenter(applicationContext, request)
    }

    private fun initLayout() {
        setSupportActionBar(findViewById(R.id.toolbar_point_usage_history))

        val context = this
        val layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_point_usage_history).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_point_usage_history).setHasFixedSize(true)
        mPointUsageHistoryAdapter = PointUsageHistoryAdapter(context)
        findViewById<RecyclerView>(R.id.rv_point_usage_history).adapter =
            mPointUsageHistoryAdapter

        // Pulling to refresh only stops the spinner and does not load the list again.
        findViewById<SwipeRefreshLayout>(R.id.sp_point_usage_history_refresh).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.sp_point_usage_history_refresh)
                .isRefreshing = false
        }
    }

    ///menu
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_noti_v2, menu)
        // The notification item's action view is the badge layout, and it holds both the count
        // text and the card.
        badgeLayout = MenuItemCompat.getActionView(menu.findItem(R.id.menu_notification))
        // Throws if the badge layout or its count view is missing, so tvCount is non-null whenever
        // this method returns.
        tvCount =
            badgeLayout?.findViewById<TextView>(R.id.tv_noti_count)
                ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")

        badgeLayout?.setOnClickListener {
            val intent = Intent(this, NotificationListActivity::class.java)
            startActivity(intent)
        }

        val messageCnt = PreferenceUtils.messageCount
        tvCount?.text = messageCnt.toString()

        // When the count is zero the whole card is hidden instead of showing "0".
        if (messageCnt == 0)
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        else
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE

        return true
    }

    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // changeMonth pads both the day and the month; monthOfYear starts at zero, so day 5 and
        // month index 2 give "05/03/<year>".
        val day = changeMonth(dayOfMonth)
        val month = changeMonth(monthOfYear + 1)

        val dateStr = "$day/$month/$year"

        // If neither flag is set, the date is dropped without being stored.
        if (isFromDateSelect) {
            findViewById<AppCompatTextView>(R.id.tv_point_usage_history_from_date).text = dateStr
            mFromDate = dateStr
        } else if (isToDateSelect) {
            mToDate = dateStr
            findViewById<AppCompatTextView>(R.id.tv_point_usage_history_to_date).text = dateStr
        }
    }

    private fun changeMonth(month: Int): String {
        // Values 0 to 9 get a leading zero and larger values stay unchanged, so 7 becomes "07" and
        // 12 stays "12".
        return if (month in 0..9) "0$month" else month.toString()
    }

    ///point purchase

    private fun gotoPointPurchaseActivity() {
        val intent = Intent(this, PointPurchaseActivity::class.java)
        startActivity(intent)
    }

    override fun onSubscriptionHistoryResultSuccess(response: List<SubscriptionHistoryVO>) {
        // An empty result shows a notice but is still passed to the adapter below.
        if (response.isEmpty()) {
            Snackbar.make(
                findViewById<RecyclerView>(R.id.rv_point_usage_history),
                "No Point Usage History",
                Snackbar.LENGTH_LONG
            ).show()
        }

        mPointUsageHistoryAdapter.setNewData(response)
    }

    override fun onSubscriptionHistoryResultFail(message: String) {
        // No toast is shown once the activity has been destroyed, because the presenter may call
        // back late.
        if (!this.isDestroyed)
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun onShowProgressDialog() {
        try {
            // The dialog is shown only if the activity is alive and the dialog is not already
            // showing; any failure is ignored.
            if (!this.isDestroyed && pd != null && !pd!!.isShowing)
                pd!!.show()
        } catch (e: Exception) {
        }
    }

    /**
     * The dismiss is guarded the same way, so it is safe to call here and again from onStop.
     */
    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing)
                pd!!.dismiss()
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            val customer = PreferenceUtils.getCustomer()
            customer.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(customer)
            onUpdatePoint()
        } catch (e: Exception) {
        }
    }

    /**
     * Because the subscription is sticky, the last posted event arrives when the activity
     * registers. The event's data is ignored and the count is read from preferences.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshNotiCount(event: NotiCountEvent) {
        val messageCnt = PreferenceUtils.messageCount
        try {
            // tvCount is null until the options menu has been created, and onCreateOptionsMenu
            // sets the badge itself in that case.
            if (tvCount != null) {
                tvCount?.text = messageCnt.toString()

                if (messageCnt == 0)
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility =
                        View.GONE
                else
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility =
                        View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
