/*
 * Lets the user pick a day and a time slot for one doctor and book a consultation. onCreate builds
 * the slot grid, creates the presenters, asks for the doctor's details and loads today's slots.
 * Each date change, from the arrows or the week calendar, rewrites dateString, updates the header
 * and asks for that day's slots. Each schedule result replaces mList and clears the chosen slot. A
 * tap on a slot stores its time, the booking button checks the inputs and opens
 * ConfirmBookingDialog, and confirming sends the booking, which on success sets an alarm and opens
 * the home screen.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.network.request.BookingRequest
import com.mm.ondoctor.version_1.network.request.DoctorDetailRequest
import com.mm.ondoctor.version_1.network.request.ScheduleTimeSlotRequest
import com.mm.ondoctor.version_1.util.AlarmUtils
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_2.adapter.BookingTimeSlotAdapter
import com.mm.ondoctor.version_2.dataVO.BookingAutoVO
import com.mm.ondoctor.version_2.dataVO.DoctorDetailVO
import com.mm.ondoctor.version_2.dataVO.DoctorListShareVO
import com.mm.ondoctor.version_2.dataVO.ScheduleTimeSlotVO
import com.mm.ondoctor.version_2.dialog.ConfirmBookingDialog
import com.mm.ondoctor.version_2.dialog.TimeSlotDialogFragment
import com.mm.ondoctor.version_2.mvp.presenter.DoctorDetailPresenter
import com.mm.ondoctor.version_2.mvp.presenter.DoctorSchedulesPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_2.scrolldatepicker.OnDateSelectedListener
import kotlinx.android.synthetic.main.activity_booking_doctor.*
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class BookingDoctorActivity : BaseActivity(),
    BookingTimeSlotAdapter.BookingTimeSelectListener, TimeSlotDialogFragment.TimeSlotListener,
    ViewInterface.DoctorDetailResultView,
    ViewInterface.DoctorScheduleResultView,
    ConfirmBookingDialog.ConfirmBookingListener {

    private var progressDialog: AlertDialog? = null
    private var doctorDetails: DoctorDetailVO? = null
    private lateinit var mDoctorDetailPresenter: DoctorDetailPresenter
    private lateinit var mDoctorSchedulePresenter: DoctorSchedulesPresenter
    /**
     * Set by getCurrentDate and moved one day at a time by the arrow buttons; the week calendar
     * listener does not change it.
     */
    private lateinit var mSelectedDate: Date
    private lateinit var mAdapter: BookingTimeSlotAdapter
    /**
     * Captures the moment the activity is built, so the weekday read in initWeekCalendar is
     * today's.
     */
    private val cal = Calendar.getInstance(Locale.ENGLISH)
    /**
     * Holds the selected day as yyyy/MM/dd. It is empty until getCurrentDate runs, and the booking
     * button refuses to continue while it is empty.
     */
    private var dateString = ""
    private var mList: MutableList<ScheduleTimeSlotVO> = ArrayList()
    /**
     * initViewModel replaces this with the intent extra, which reads as 0 when the extra is
     * absent.
     */
    private var mPremiumDoctorId=-1
    /**
     * -1 means no slot is chosen. Every schedule reload sets it back to -1, along with
     * mSelectedTimeSlot.
     */
    private var mSelectedPos = -1
    private var mSelectedTimeSlot = ""

    companion object {
        private const val DOCTOR_ID="DOCTOR_ID"

        /**
         * Puts the doctor id under DOCTOR_ID, which initViewModel reads back.
         */
        fun newIntent(context: Context, doctorId:Int) = Intent(context, BookingDoctorActivity::class.java)
            .putExtra(DOCTOR_ID,doctorId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_doctor)

        // initLayout must run first because mAdapter has to exist before any schedule result
        // arrives. initViewModel must run before initWeekCalendar, whose first loadTimeList call
        // needs the schedule presenter and mPremiumDoctorId.
        initLayout()
        initViewModel()
        initWeekCalendar()
        clickEvents()
    }

    private fun initViewModel() {
        mDoctorDetailPresenter = DoctorDetailPresenter(this)
        mDoctorSchedulePresenter = DoctorSchedulesPresenter(this)
        mPremiumDoctorId=intent.getIntExtra(DOCTOR_ID,0)

        mDoctorDetailPresenter.onStartDoctorDetailPresenter(
            this, DoctorDetailRequest(mPremiumDoctorId,2))
    }

    private fun clickEvents() {
        toolbar_booking_doctor.setOnClickListener { finish() }

        btnSelectTime.setOnClickListener {
            // The dialog gets the current list and selection. A pick made there comes back through
            // onTapSlot.
            TimeSlotDialogFragment(mList,mSelectedPos).show(supportFragmentManager,"")
        }

        btnBooking.setOnClickListener {

            // doctorDetails stays null until the detail request succeeds. mSelectedTimeSlot is
            // cleared by every date change, so the user must pick a slot again after changing the
            // day.
            if (dateString.isNotEmpty()
                && mSelectedTimeSlot.isNotEmpty()
                && mPremiumDoctorId != -1
                && doctorDetails != null
            ) {

                ConfirmBookingDialog(
                    doctorDetails!!.name,
                    doctorDetails!!.specialty,
                    dateString,
                    mSelectedTimeSlot,
                    doctorDetails!!.videoConsultationPointText
                ).show(supportFragmentManager,"")

            } else {
                Toast.makeText(
                    applicationContext,"Invalid information!",
                    Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Called only from onTapConfirm, after the user accepts the confirmation dialog.
     */
    private fun booking() {
        mDoctorSchedulePresenter.onStartDoctorBookingAutoPresenter(applicationContext,
            BookingRequest(mPremiumDoctorId, dateString, mSelectedTimeSlot)
        )
    }

    private fun initLayout() {
        progressDialog = DialogUtils.progressDialogCreate(this)

        mAdapter = BookingTimeSlotAdapter(mList,this,mSelectedPos)
        // Shows the slots in two columns.
        rvSelectTime.layoutManager = GridLayoutManager(rvSelectTime.context,2)
        rvSelectTime.adapter = mAdapter
    }

    private fun initWeekCalendar(){
        getCurrentDate()
        // The substrings depend on the yyyy/MM/dd layout: year at 0 to 4, month at 5 to 7, day at
        // 8 to 10. For example, month "03" becomes 3, and getMonth(3) gives "March".
        val year = dateString.substring(0, 4)
        val month = dateString.substring(5, 7)
        val day = dateString.substring(8, 10)

        val monthName = getMonth(month.toInt())
        tv_calendar_date.text = "$day $monthName $year"

        // java.util.Calendar numbers weekdays from SUNDAY = 1 to SATURDAY = 7, and this value goes
        // to the schedule request.
        val intDay = cal.get(Calendar.DAY_OF_WEEK)

        loadTimeList(
            mPremiumDoctorId, intDay, dateString
        )


        // Tinting the back arrow orange and the forward arrow gray marks the last direction
        // pressed.
        iv_calendar_back.setOnClickListener {
            iv_calendar_back.setImageResource(R.drawable.ic_arrow_back_orange)
            iv_calendar_forward.setImageResource(R.drawable.ic_arrow_forward_gray)

            moveToPreviousDay()
        }
        iv_calendar_forward.setOnClickListener {
            iv_calendar_back.setImageResource(R.drawable.ic_arrow_back_gray)
            iv_calendar_forward.setImageResource(R.drawable.ic_arrow_forward_orange)
            iv_calendar_back.visibility = View.VISIBLE

            moveToNextDay()
        }

        // Repeats the formatting done in updateBookingDate but leaves mSelectedDate unchanged, so
        // a later arrow tap steps from the last date set by an arrow or by getCurrentDate.
        weekCalendar.getSelectedDate(object : OnDateSelectedListener {
            override fun onDateSelected(date: Date?) {

                val cal = Calendar.getInstance(Locale.ENGLISH)
                // Throws if the calendar reports a null date.
                cal.time = date!!
                val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)
                dateString = sdf.format(cal.time)!!

                val intDay = cal[Calendar.DAY_OF_WEEK]

                val year = dateString.substring(0, 4)
                val month = dateString.substring(5, 7)
                val day = dateString.substring(8, 10)

                val monthName = getMonth(month.toInt())
                tv_calendar_date.text = "$day $monthName $year"

                loadTimeList(
                    mPremiumDoctorId, intDay, dateString
                )
            }

        })


        
    }
    /**
     * Moving forward has no upper limit. The date keeps its clock time, so only the day changes.
     */
    private fun moveToNextDay() {
        val plusDate = Calendar.getInstance(Locale.ENGLISH)
        plusDate.time = mSelectedDate
        plusDate.add(Calendar.DAY_OF_MONTH, 1)
        mSelectedDate = plusDate.time

        updateBookingDate()
    }

    /**
     * Compares the previous day, which keeps the clock time of mSelectedDate, with the present
     * moment. For example, from one day ahead, stepping back lands on the creation time, which is
     * now in the past, so the second branch moves the date and hides the arrow. The last branch
     * runs only on an exact millisecond match.
     */
    private fun moveToPreviousDay() {
        val currentDate = Calendar.getInstance(Locale.ENGLISH).time

        val minusDate = Calendar.getInstance(Locale.ENGLISH)
        minusDate.time = mSelectedDate
        minusDate.add(Calendar.DAY_OF_MONTH, -1)

        if (currentDate.before(minusDate.time)) {

            mSelectedDate = minusDate.time
            iv_calendar_back.visibility = View.VISIBLE
            updateBookingDate()

        } else if (currentDate.after(minusDate.time)) {

            mSelectedDate = minusDate.time
            iv_calendar_back.visibility = View.INVISIBLE
            updateBookingDate()

        } else {
            iv_calendar_back.visibility = View.INVISIBLE
        }
    }

    /**
     * Derives dateString and the weekday from mSelectedDate, refreshes the header and reloads the
     * slots for that day.
     */
    private fun updateBookingDate() {

        val cal = Calendar.getInstance(Locale.ENGLISH)
        cal.time = mSelectedDate
        val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)
        dateString = sdf.format(cal.time)!!

        val intDay = cal[Calendar.DAY_OF_WEEK]
        val year = dateString.substring(0, 4)
        val month = dateString.substring(5, 7)
        val day = dateString.substring(8, 10)

        val monthName = getMonth(month.toInt())
        tv_calendar_date.text = "$day $monthName $year"

        loadTimeList(
            mPremiumDoctorId, intDay, dateString
        )
    }

    /**
     * Results come back through onDoctorScheduleResultSuccess or onDoctorScheduleResultFail.
     */
    private fun loadTimeList(premiumDoctorId: Int, dayOfWeek:Int, showDate:String) {
        mDoctorSchedulePresenter.onStartDoctorSchedulePresenter(
            applicationContext, ScheduleTimeSlotRequest(
                premiumDoctorId, dayOfWeek, showDate
            )
        )
    }

    /**
     * Must run before the substring parsing in initWeekCalendar, because it fills both
     * mSelectedDate and dateString.
     */
    private fun getCurrentDate() {
        mSelectedDate = Calendar.getInstance().time
        val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.US)
        dateString = sdf.format(mSelectedDate.time)
    }

    /**
     * Takes a month from 1 to 12 and reads index month - 1. Values outside that range make the
     * array access throw.
     */
    fun getMonth(month: Int): String {
        return DateFormatSymbols(Locale.ENGLISH).months[month - 1]
    }

    /**
     * Storing the response allows the booking button check to pass.
     */
    override fun onDoctorDetailResultSuccess(response: DoctorDetailVO) {
        doctorDetails = response
        showDoctorDetails(response)
    }

    private fun showDoctorDetails(data: DoctorDetailVO) {
        Glide.with(this)
            .load(data.profilePhoto)
            .circleCrop()
            .into(ivDoctor)

        tvDoctorName.text=data.name
        tvDoctorDesc.text=data.education
        tvSpecialist.text=data.specialty
        tvPoint.text=data.videoConsultationPointText

    }

    /**
     * The isDestroyed check keeps the error dialog from opening on a destroyed activity.
     */
    override fun onDoctorDetailResultFail(message: String) {
        if (!isDestroyed){
            DialogUtils.showErrorDialog(
                "Oops!", message,
                "Retry", supportFragmentManager
            )
        }
    }

    override fun onDoctorScheduleResultSuccess(response: List<ScheduleTimeSlotVO>, bookingCancelTandC:String?) {
        // Adds the "* " prefix to the terms text and hides the view when the terms are null or
        // empty.
        if (!bookingCancelTandC.isNullOrEmpty()) {
            tvTC.visibility=View.VISIBLE
            tvTC.text="* $bookingCancelTandC"

        } else {
            tvTC.visibility=View.GONE
        }

        // The list is replaced rather than refilled. The selection is reset before setData, so the
        // adapter does not highlight a position from the previous day.
        mList=response.toMutableList()
        mSelectedPos=-1
        mSelectedTimeSlot =""
        tvSelectedTime.text=mSelectedTimeSlot
        mAdapter.setPosition(mSelectedPos)

        mAdapter.setData(mList)

        // An empty day hides the grid and shows container instead.
        if(mList.isEmpty()){
            rvSelectTime.visibility=View.GONE
            container.visibility=View.VISIBLE
        } else {
            rvSelectTime.visibility=View.VISIBLE
            container.visibility=View.GONE
        }

    }

    override fun onDoctorScheduleResultFail(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Shows the meeting title, schedules an alarm from the booking response and then opens
     * MainActivityV2. This activity itself is not finished here.
     */
    override fun onDoctorBookingAutoResultSuccess(response: BookingAutoVO) {
        Toast.makeText(applicationContext, response.meetingTitle, Toast.LENGTH_LONG).show()
        AlarmUtils.setAlarm(applicationContext, response)

        // navigate to home screen
        startActivity(MainActivityV2.newIntentFromRegister(applicationContext,false))
    }

    override fun onDoctorBookingAutoResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!", message,
                "OK", supportFragmentManager
            )
        }
    }

    /**
     * Shows the dialog only when it is not already showing. Any exception is swallowed, so a
     * failed show leaves the screen as it is.
     */
    override fun onShowProgressDialog() {
        try {
            if(!isDestroyed) {
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            }
        } catch (e:Exception){}
    }

    override fun onHideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }catch (e:Exception){}
    }

    /**
     * Sends dialog picks through the same handler as taps in the grid.
     */
    override fun onTapSlot(pos: Int) = onTapTimeSlot(pos)

    /**
     * Updates the stored index, the slot text, the label and the adapter highlight, so that
     * btnBooking sees the chosen time.
     */
    override fun onTapTimeSlot(pos: Int) {
        try {
            mSelectedPos = pos
            mSelectedTimeSlot = mList[pos].time
            tvSelectedTime.text = mSelectedTimeSlot
            mAdapter.setPosition(pos)
        } catch (e:ArrayIndexOutOfBoundsException) {

        }

    }

    override fun onTapConfirm() {
        booking()
    }

    override fun onDoctorDetailShareResultSuccess(response: DoctorListShareVO) {

    }

    /**
     * Shows the same retry error dialog as onDoctorDetailResultFail, also guarded by isDestroyed.
     */
    override fun onDoctorDetailShareResultFail(message: String) {
        if (!isDestroyed){
            DialogUtils.showErrorDialog(
                "Oops!", message,
                "Retry", supportFragmentManager
            )
        }
    }
}
