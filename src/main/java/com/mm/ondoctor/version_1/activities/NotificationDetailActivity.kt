/*
 * Shows one notification in the disease-detail layout and records locally that it was read.
 * newIntent puts the id in the Intent. onCreate reads it back, builds a NotificationDetailRequest
 * and starts NotificationDetailPresenter, which answers through the success, fail and progress
 * callbacks. On success, the image, title and HTML body are filled in. A read row for that id is
 * then added through StatusDao, unless one already exists.
 */
package com.mm.ondoctor.version_1.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.mvp.presenter.NotificationDetailPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.NotificationDetailRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.vos.NotificationVO
import com.mm.ondoctor.version_2.databases.StatusDao
import com.mm.ondoctor.version_2.databases.StatusDatabase
import com.mm.ondoctor.version_2.databases.StatusTable
import kotlinx.android.synthetic.main.activity_disease_detail.*
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class NotificationDetailActivity : BaseActivity(), ViewInterface.NotificationDetailResultView {

    companion object {
        /**
         * The id travels as an Intent extra. This shared field keeps the latest newIntent value
         * and is read by onCreate only when the extra is missing, or -1 if none was made.
         */
        var mNotiId: Int = -1
        private const val EXTRA_NOTI_ID = "extra_noti_id"

        fun newIntent(context: Context, notiId: Int): Intent {
            val intent = Intent(context, NotificationDetailActivity::class.java)
            mNotiId = notiId
            intent.putExtra(EXTRA_NOTI_ID, notiId)
            return intent
        }
    }

    lateinit var myPresenter: NotificationDetailPresenter
    private var pd: AlertDialog? = null
    lateinit var statusDao: StatusDao
    /**
     * Taken once when the activity is constructed, so the stored date is that day, not the day the
     * reply arrives.
     */
    val cal = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disease_detail)

        statusDao = StatusDatabase.getStatusDatabase(this@NotificationDetailActivity).statusDao()

        this.myPresenter = NotificationDetailPresenter(this)
        val request = NotificationDetailRequest(intent.getIntExtra(EXTRA_NOTI_ID, mNotiId))
        // The dialog exists before the presenter starts; if pd were still null, a show request
        // from the presenter would be skipped.
        pd = DialogUtils.progressDialogCreate(this)
        this.myPresenter.onStartNotiDetailPresenter(this@NotificationDetailActivity, request)

        disease_title.text = resources.getString(R.string.str_notification)

        // back click
        iv_dis_detail_back.setOnClickListener { finish() }

    }

    /**
     * Formats the day with a weekday suffix, then parses it back with the shorter pattern, which
     * reads from the start and ignores the weekday. It then formats again. The result is a
     * two-digit day, a two-digit month and a four-digit year joined by slashes, with no time of
     * day.
     */
    @SuppressLint("WeekBasedYear", "SimpleDateFormat")
    fun currentDate(cal: Calendar) : String
            = SimpleDateFormat("dd/MM/yyyy EEE", Locale.US).let {
        val dateFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val outputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        val date: Date = dateFormat.parse(it.format(cal.time))!!
        dateFormat.format(date)
    }

    override fun onNotificationDetailResultSuccess(response: NotificationVO) {
        // Any exception in this block is caught and dropped, so the steps after the failing one,
        // including the status insert, do not run.
        try {
            Glide.with(this).load(response.image).error(R.drawable.logo).into(iv_dis_detail)
            tv_dis_detail_title.text = response.title

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_dis_detail_body.text = Html.fromHtml(response.description, Html.FROM_HTML_MODE_LEGACY) // for 24 api and more
            } else {
                tv_dis_detail_body.text = Html.fromHtml(response.description) // or for older api
            }

            // A linear scan over every stored row, which stops at the first row with the same
            // notification id.
            val list: List<StatusTable> = statusDao.getAll()
            var datExists = false
            if (!list.isNullOrEmpty()) {
                val listLength = list.size
                for (i: Int in 0 until listLength) {
                    if (list[i].notiId == response.notificationId.toInt()) {
                        datExists = true
                        break
                    }
                }
            }
            // A row is written only the first time a notification is opened, so reopening never
            // duplicates the id. The row has read set, unread and deleted cleared, and the date
            // from currentDate.
            if (!datExists) {
                val notificationData = StatusTable(
                    id = 0,
                    notiId = response.notificationId.toInt(),
                    notiRead = 1,
                    notiUnRead = 0,
                    notiDelete = 0,
                    dateTime = currentDate(cal)
                )
                statusDao.insertStatus(notificationData)
            }

        } catch (e: Exception) {
        }
    }

    /**
     * The error dialog appears only while the activity is alive, and this method starts no new
     * request itself.
     */
    override fun onNotificationDetailResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onShowProgressDialog() {
        try {
            if (!isDestroyed) {
                if (pd != null && !pd!!.isShowing) {
                    pd!!.show()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Dismisses only a dialog that is showing; any error from dismiss is caught.
     */
    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Closes a progress dialog left open by a pending request.
     */
    override fun onStop() {
        super.onStop()
        onHideProgressDialog()
    }

}
