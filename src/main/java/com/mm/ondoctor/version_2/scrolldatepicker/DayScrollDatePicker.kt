/*
 * Implements a horizontal day strip with an optional month title and full-date line above it.
 * Construction inflates the layout, reads styled attributes into a Style and builds the day
 * adapter. After the first layout pass, a scroll listener tracks the horizontal offset. When
 * scrolling stops, it selects the middle visible day by clicking it. Day selections come back
 * through onDateSelectedChild, which fills the full-date text and forwards the date to the
 * listener. That listener must be set with getSelectedDate first.
 */
package com.mm.ondoctor.version_2.scrolldatepicker

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mm.ondoctor.R

import java.text.SimpleDateFormat
import java.util.Calendar

import org.joda.time.LocalDate

/**
 * Receives month titles through onTitleValueReturned and day selections through
 * onDateSelectedChild.
 */
class DayScrollDatePicker(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    TitleValueCallback, OnChildDateSelectedListener {

    /**
     * This is the recycler's first layout manager; after the first global layout, the recycler
     * uses dateLayoutManager instead.
     */
    lateinit var layoutManager: LinearLayoutManager
    private var mShowTitle: Boolean = false
    private var mShowFullDate: Boolean = false

    private var mMonthTextView: TextView? = null
    private var mFullDateTextView: TextView? = null
    /**
     * Holds the last selection formatted as "dd MMM yyyy"; it starts empty.
     */
    private var selectedDate: String? = null

    private var mBaseTextColor: Int = 0

    private var mDayRecyclerView: RecyclerView? = null

    private var mAdapter: DayScrollDatePickerAdapter? = null

    private var mStyle: Style? = null

    private var mListener: OnDateSelectedListener? = null
    /**
     * These scroll measurements are filled in onGlobalLayout; until then they stay zero.
     */
    private var recDayWidth = 0
    private var dayItemWidth = 0f
    private var paddingDate = 0f
    private var firstItemwidth = 0f
    /**
     * Running horizontal scroll offset in pixels, summed from every dx in onScrolled; for example,
     * scrolling 100 and then -40 leaves 60.
     */
    private var allPixel = 0f
    private var dateLayoutManager: LinearLayoutManager? = null


    /**
     * The order matters: views must be inflated before getViewElements looks them up, and mStyle
     * and the show flags must be set before initView reads them.
     */
    init {

        selectedDate = ""
        LayoutInflater.from(context).inflate(R.layout.date_picker_scroll_day, this, true)

        getViewElements()

        val a: TypedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ScrollDatePicker,
            0,
            0
        )

        setAttributeValues(a)

        DayScrollDatePickerViewHolder.onDateSelected(this)

        initView()
    }

    private fun getViewElements() {
        mMonthTextView =
            findViewById(R.id.date_picker_scroll_day_month) as TextView

        mFullDateTextView =
            findViewById(R.id.date_picker_scroll_day_full_date) as TextView

        mDayRecyclerView =
            findViewById(R.id.date_picker_scroll_day_recycler_view) as RecyclerView

    }

    /**
     * Attributes are read by raw index: 0 text, 1 base text, 2 day name, 3 background, 4 selected
     * day, 5 show full date, 6 show title.
     */
    private fun setAttributeValues(a: TypedArray) {

        var colorText: Int = 0
        var colorDefaultBackground: Int = 0
        var colorDefaultDayName: Int = 0
        var colorSelectedDay: Int = 0

        try {

            mBaseTextColor =
                a.getColor(
                    1,
                    resources.getColor(R.color.black)
                )

            colorText =
                a.getColor(
                    0,
                    resources.getColor(R.color.black)
                )

            colorDefaultDayName =
                a.getColor(
                    2,
                    resources.getColor(R.color.white)
                )

            colorSelectedDay =
                a.getColor(
                    4,
                    resources.getColor(R.color.white)
                )

            colorDefaultBackground =
                a.getColor(
                    3,
                    resources.getColor(R.color.colorFilterBackground)
                )

            mShowTitle =
                a.getBoolean(
                    6,
                    true
                )

            mShowFullDate =
                a.getBoolean(
                    5,
                    true
                )

        } finally {

            // Recycling in finally returns the TypedArray even if a read throws; a must not be
            // used afterwards.
            a.recycle()
        }

        // Two circle drawables are tinted, one with colorText and one with colorDefaultBackground,
        // for the Style below.
        val bgrDefaultDay =
            resources.getDrawable(R.drawable.bg_circle_drawable)
                .setDrawableBackgroundColor(colorText)

        val bgrDefaultDate =
            resources.getDrawable(R.drawable.bg_circle_drawable)
                .setDrawableBackgroundColor(colorDefaultBackground)

        mStyle = Style(
            colorDefaultBackground, colorText, colorDefaultDayName, colorSelectedDay,
            mBaseTextColor, bgrDefaultDay, bgrDefaultDate
        )
    }

    private fun initView() {
        setShowTitle(mShowTitle)
        setShowFullDate(mShowFullDate)
        setTextColor()
        initRecyclerView()
    }


    private fun initRecyclerView() {
        // mStyle!! throws unless setAttributeValues has already run.
        mAdapter = DayScrollDatePickerAdapter(mStyle!!, this)
        mDayRecyclerView!!.adapter = mAdapter
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        mDayRecyclerView!!.layoutManager = layoutManager

        // Waits for the first layout so the recycler is measured, and removes itself straight away
        // so this body runs once.
        mDayRecyclerView!!.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mDayRecyclerView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)

                recDayWidth = mDayRecyclerView!!.getMeasuredWidth()
                dayItemWidth = resources.getDimension(R.dimen.margin_3x)
                paddingDate =
                    resources.getDimension(R.dimen.margin_3x) + resources.getDimension(R.dimen.margin_3x)
                firstItemwidth = resources.getDimension(R.dimen.margin_3x)
                // This overrides the line above, so paddingDate minus firstItemwidth is zero in
                // the position formulas below.
                firstItemwidth = paddingDate
                allPixel = 0f

                // Swaps in a fresh horizontal manager; calculatePositionAndScrollDate needs
                // dateLayoutManager, which exists only from here on, together with the scroll
                // listener.
                dateLayoutManager = LinearLayoutManager(context)
                dateLayoutManager!!.orientation = LinearLayoutManager.HORIZONTAL
                mDayRecyclerView!!.layoutManager = dateLayoutManager
                mDayRecyclerView!!.addOnScrollListener(object :
                    RecyclerView.OnScrollListener() {


                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        Log.d("scrollrec", "scro change")
                        // The lock is the OnScrollListener object itself, not the picker.
                        synchronized(this) {
                            // Selection happens only when scrolling has fully stopped, not during
                            // drags or settling.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                calculatePositionAndScrollDate(recyclerView)
                                Log.d("scrollrec", "scroll idl")
                            }

                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        Log.d("scrollrec", "scroll dx " + allPixel);


                        allPixel = allPixel + dx;

                    }
                })
            }
        })
    }

    /**
     * Scrolls a fixed 100 px forward; when it settles to idle, the scroll listener selects the new
     * middle day.
     */
    fun moveToNextPosition(){
        mDayRecyclerView!!.smoothScrollBy(100, 0);
    }

    fun moveToPreviousPostion(){
        mDayRecyclerView!!.smoothScrollBy(-100, 0);
    }


    // Selects the day in the middle of the currently visible items.
    internal fun calculatePositionAndScrollDate(recyclerView: RecyclerView) {
        // With the zero offset from firstItemwidth, this is round(allPixel / dayItemWidth); for
        // example, 120 / 24 gives 5.
        var expectedPositionDate =
            Math.round((allPixel + paddingDate - firstItemwidth) / dayItemWidth)
        if (expectedPositionDate == -1) {
            expectedPositionDate = 0;
        } else if (expectedPositionDate >= recyclerView.adapter!!.itemCount - 2) {
            expectedPositionDate = recyclerView.adapter!!.itemCount - 2;
        };

        var firstVisibleItemPosition = dateLayoutManager!!.findFirstVisibleItemPosition()
        var lastVisisbleItemPosition = dateLayoutManager!!.findLastVisibleItemPosition()
        Log.d(
            "visibleitemposition",
            "first visible position $firstVisibleItemPosition" + "   lastvisible position $lastVisisbleItemPosition"
        )

        // Integer division picks the middle item or the one before it: first 3 and last 9 give 6,
        // while 3 and 8 give 5.
        var centerPostion =(firstVisibleItemPosition+lastVisisbleItemPosition)/2
        // The !! throws if no view is laid out at that position, so at least one item must be
        // visible.
        var view= dateLayoutManager!!.findViewByPosition(centerPostion)!!
        // Selects by clicking the day_value child, so it follows the same path as a user tap.
        view.findViewById<View>(R.id.day_value).performClick()

    }

    private fun scrollListToPositionDate(recyclerView: RecyclerView, expectedPositionDate: Int) {

        // Converts an item index to a pixel offset: index 5 with 24 px items gives 120, and with
        // allPixel at 100 it scrolls 20 more.
        var targetScrollPos =
            expectedPositionDate * dayItemWidth + firstItemwidth - paddingDate
        var missingPx = targetScrollPos - allPixel
        if (missingPx != 0f) {
            recyclerView.smoothScrollBy(missingPx.toInt(), 0)
        }
        setDateValue()

    }

    private fun setDateValue() {
        // The same offset-to-index rounding as above, plus one: allPixel 120 with 24 px items
        // gives 6.
        val position = (Math.round((allPixel + paddingDate - firstItemwidth) / (dayItemWidth)) + 1)

        var currenPosition = position
        Log.d("scrollrec", "position " + currenPosition);
        if (position > 20) {
            var view =
                mDayRecyclerView!!.layoutManager!!.findViewByPosition(currenPosition)!!
            view.findViewById<View>(R.id.day_value).performClick()
        } else {
            var view =
                mDayRecyclerView!!.layoutManager!!.findViewByPosition(currenPosition)!!
            view.findViewById<View>(R.id.day_value).performClick()
        }

    }

    /**
     * GONE also frees the title's layout space, unlike INVISIBLE.
     */
    private fun setShowTitle(show: Boolean) {
        if (show)
            mMonthTextView!!.visibility = View.VISIBLE
        else
            mMonthTextView!!.visibility = View.GONE
    }

    private fun setShowFullDate(show: Boolean) {
        if (show)
            mFullDateTextView!!.visibility = View.VISIBLE
        else
            mFullDateTextView!!.visibility = View.GONE
    }

    private fun setTextColor() {
        mMonthTextView!!.setTextColor(mBaseTextColor)
        mFullDateTextView!!.setTextColor(mBaseTextColor)
    }

    /**
     * Forwards to the adapter and rebinds every item so the new range shows.
     */
    fun setStartDate(day: Int, month: Int, year: Int) {
        Log.d("TAG", "setStartDate: " + day + ", " + month + ", " + year)
        mAdapter!!.setStartDate(day, month, year)
        mAdapter!!.notifyDataSetChanged()
    }

    fun setEndDate(day: Int, month: Int, year: Int) {
        Log.d("TAG", "setEndDate: " + day + ", " + month + ", " + year)
        mAdapter!!.setEndDate(day, month, year)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Despite its name, this only stores the listener; it must be called before any selection,
     * because onDateSelectedChild dereferences mListener with !!.
     */
    fun getSelectedDate(listener: OnDateSelectedListener) {
        mListener = listener
    }

    /**
     * The !! throws on null; the Joda patterns give day, short month and year, the same layout
     * onDateSelectedChild produces.
     */
    fun setSelectedDate(date: LocalDate?) {
        mFullDateTextView!!.text =
            String.format("%s %s %s", date!!.toString("dd"), date.toString("MMM"), date.toString("yyyy"))
    }

    /**
     * A null date is ignored. toDate gives midnight of that day in the default time zone, and
     * SimpleDateFormat uses the default locale for the month name.
     */
    override fun onDateSelectedChild(date: LocalDate?) {
        date?.let {
            val calendar = Calendar.getInstance()
            calendar.setTime(it.toDate())

            val format = SimpleDateFormat("dd MMM yyyy")
            val formattedDate = format.format(calendar.getTime())
            selectedDate = formattedDate
            mFullDateTextView!!.text = selectedDate
            Log.d("TAG",   "onDateSelectedChild: ---------<click>-------"+selectedDate)
            // The listener receives a java.util.Date, not the LocalDate.
            mListener!!.onDateSelected(it.toDate())
        }
    }

    override fun onTitleValueReturned(date: LocalDate?) {
        date?.monthOfYear


        date?.let{
            // "MMMM" gives the full month name, and isAllCaps false keeps its case as formatted.
            mMonthTextView!!.text = it.toString("MMMM")
            mMonthTextView!!.isAllCaps = false
        }

    }

}
