/*
 * Shows a paged, filterable list of hospitals and clinics, with spinners for state, township and
 * medical type. On creation it asks for the first page with every filter at -1 and preloads the
 * state and type lists into their spinners. Choosing a state fetches that state's townships.
 * Scrolling to the bottom asks for the next page, and the search button restarts at page 1 with
 * the current filters. Every page arrives in onSearchHospitalListResultSuccess, which uses pageNo
 * to choose between replacing and appending rows, while isPageLoading and dropPageAnswer keep
 * overlapping requests apart.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.SearchHospitalRequest
import com.mm.ondoctor.version_1.network.request.StateRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.HospitalClinicAdapter
import com.mm.ondoctor.version_2.adapter.SpinnerMedicalTypeAdapter
import com.mm.ondoctor.version_2.adapter.SpinnerStateAdapter
import com.mm.ondoctor.version_2.adapter.SpinnerTownshipAdapter
import com.mm.ondoctor.version_2.dataVO.HomeHospitalVO
import com.mm.ondoctor.version_2.dataVO.HospitalClinicVO
import com.mm.ondoctor.version_2.dataVO.MedicalTypeVO
import com.mm.ondoctor.version_2.dataVO.SearchPreloadVO
import com.mm.ondoctor.version_2.dataVO.StateVO
import com.mm.ondoctor.version_2.dataVO.TownshipVO
import com.mm.ondoctor.version_2.delegates.HospitalClinicDelegate
import com.mm.ondoctor.version_2.mvp.presenter.PreloadHospitalSearchPresenter
import com.mm.ondoctor.version_2.mvp.presenter.SearchHospitalListPresenter
import com.mm.ondoctor.version_2.mvp.presenter.TownshipListPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class HospitalAndClinicListActivity : BaseActivity(), ViewInterface.SearchHospitalListResultView,
    ViewInterface.TownshipListResultView,
    ViewInterface.PreloadSearchHospitalResultView, HospitalClinicDelegate {

    /**
     * Created in initLayout and answers through this activity's ViewInterface callbacks; it serves
     * the first search, button searches and scroll paging.
     */
    private lateinit var mSearchHospitalPresenter: SearchHospitalListPresenter
    private lateinit var mPreloadSearchPresenter: PreloadHospitalSearchPresenter
    private lateinit var mHospitalAdapter: HospitalClinicAdapter
    private lateinit var mStateSpinnerAdapter: SpinnerStateAdapter
    private lateinit var mMedicalTypeSpinnerAdapter: SpinnerMedicalTypeAdapter
    private lateinit var mTownshipPresenter: TownshipListPresenter
    private lateinit var mTownshipSpinnerAdapter: SpinnerTownshipAdapter
    private var pd: AlertDialog? = null
    /**
     * Each spinner list holds a placeholder entry with id -1 at index 0, so a spinner position
     * indexes straight into its list.
     */
    private val mStateList = mutableListOf<StateVO>()
    private val mTypeList = mutableListOf<MedicalTypeVO>()
    private val mTownshipList = mutableListOf<TownshipVO>()
    /**
     * Filter ids sent with every search; they start at 0 and are replaced by the chosen entry's id
     * in the spinner listeners.
     */
    private var mStateId = 0
    private var mTownshipId = 0
    private var mTypeId = 0
    /**
     * The page number to ask for next; it goes up by one only when a page returns rows.
     */
    var pageNo = 1
    /**
     * Paging guard compared with pageNo in the scroll listener; the search button resets it to 2
     * along with pageNo to 1.
     */
    var prePageNo = 2
    /**
     * Set only by scroll paging; cleared by a search answer that is not dropped, and by a failure.
     */
    private var isPageLoading = false
    // Set when a search starts while a page is still loading; that page's answer is then dropped.
    private var dropPageAnswer = false

    /**
     * Built once when the activity is constructed, from the stored customer and session ids; used
     * for the first search, the preload and township requests.
     */
    val baseModel = VersionModel(
        PreferenceUtils.getCustomerId(),
        PreferenceUtils.getSessionId(),
        Constants.currentVersion, 1
    )

    companion object {
        // Builds the Intent that starts this activity; callers pass it to startActivity.
        fun newInstance(context: Context) = Intent(
            context,
            HospitalAndClinicListActivity::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hospital_and_clinic_list)

        toolbarStyle()
        initLayout()

    }

    private fun toolbarStyle() {
        val mToolbarTitle = findViewById<AppCompatTextView>(R.id.toolbar_title_hospital_list)
        mToolbarTitle.text = getString(R.string.str_specialist_hospitals_v2)

        findViewById<Toolbar>(R.id.toolbar_hospital_list).setNavigationOnClickListener {
            this@HospitalAndClinicListActivity.finish()
        }
    }

    /**
     * Starts the first search and the preload, then binds the list and the three spinners.
     */
    private fun initLayout() {
        pd = DialogUtils.progressDialogCreate(this)


        mSearchHospitalPresenter =
            SearchHospitalListPresenter(this@HospitalAndClinicListActivity)
        // Sends -1 for type, state and township (the id the placeholder entries carry) and page 1,
        // so the answer fills the list from empty.
        mSearchHospitalPresenter.onStartSearchHospitalPresenter(
            this, baseModel,
            SearchHospitalRequest(-1, -1, -1, 1)
        )
        mPreloadSearchPresenter =
            PreloadHospitalSearchPresenter(this@HospitalAndClinicListActivity)
        mPreloadSearchPresenter.onStartPreloadHospitalSearchPresenter(this, baseModel)

        mTownshipPresenter = TownshipListPresenter(this@HospitalAndClinicListActivity)

        val rvHospitalList = findViewById<RecyclerView>(R.id.rv_hospital_list)
        rvHospitalList.layoutManager = LinearLayoutManager(this)
        mHospitalAdapter = HospitalClinicAdapter(this)
        findViewById<RecyclerView>(R.id.rv_hospital_list).adapter = mHospitalAdapter

        /***********State setup****************/
        val stateVO = StateVO()
        stateVO.id = -1
        stateVO.name = getString(R.string.str_select_region)
        mStateList.add(stateVO)
        mStateSpinnerAdapter = SpinnerStateAdapter(this, mStateList)
        findViewById<AppCompatSpinner>(R.id.sp_state).adapter = mStateSpinnerAdapter

        /***********City setup****************/
        val townShipVO = TownshipVO()
        townShipVO.townShipId = -1
        townShipVO.name = getString(R.string.str_select_township)
        mTownshipList.add(townShipVO)
        mTownshipSpinnerAdapter = SpinnerTownshipAdapter(this@HospitalAndClinicListActivity, mTownshipList)
        findViewById<AppCompatSpinner>(R.id.sp_city).adapter = mTownshipSpinnerAdapter

        /***********Type setup****************/
        val mTypeVO = MedicalTypeVO()
        mTypeVO.medicalTypeId = -1
        mTypeVO.medicalTypeName = getString(R.string.str_select_type)
        mTypeList.add(mTypeVO)
        mMedicalTypeSpinnerAdapter = SpinnerMedicalTypeAdapter(this, mTypeList)
        findViewById<AppCompatSpinner>(R.id.sp_type).adapter = mMedicalTypeSpinnerAdapter

        onSpinnerSelectState()
        searchClick()

        findViewById<androidx.core.widget.NestedScrollView>(R.id.ncsv_hospital_list).setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
                    val view = v.getChildAt(v.childCount - 1)
                    // Fires only while scrolling down once the bottom is reached; with a child
                    // 3000 px tall and a 1000 px viewport, that is scrollY of 2000 or more.
                    if (view != null && scrollY >= (view.measuredHeight
                            - v.measuredHeight) && scrollY > oldScrollY
                    ) {
                        // in this condition "prePageNo" and "pageNo" represent the page number
                        if (prePageNo >= pageNo && !isPageLoading) {
                            isPageLoading = true
                            if (prePageNo == pageNo) {
                                prePageNo += 1
                                pagingCallHospital(pageNo)
                            } else {
                                pagingCallHospital(pageNo)
                            }
                            findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
                        }
                    }
                })
    }

    private fun searchClick() {
        findViewById<MaterialButton>(R.id.bt_search).setOnClickListener {
            // Records whether a scroll page was still in flight when the search started.
            dropPageAnswer = isPageLoading
            // Resetting to page 1 makes the answer replace the adapter's rows instead of
            // appending.
            pageNo = 1
            prePageNo = 2
            val model = VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                Constants.currentVersion, 1
            )
            mSearchHospitalPresenter.onStartSearchHospitalPresenter(
                this, model,
                SearchHospitalRequest(mTypeId, mStateId, mTownshipId, 1)
            )
        }
    }

    /**
     * Uses the current filter ids, so a page follows whatever the spinners hold when the scroll
     * fires.
     */
    private fun pagingCallHospital(mPageNo: Int) {
        val model = VersionModel(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(),
            Constants.currentVersion, 1
        )
        mSearchHospitalPresenter.onStartSearchHospitalPresenter(
            this, model,
            SearchHospitalRequest(mTypeId, mStateId, mTownshipId, mPageNo)
        )
    }

    private fun loadTownshipList(stateId: Int) {
        mTownshipPresenter.onStartTownshipListPresenter(
            this, baseModel,
            StateRequest(stateId)
        )
    }

    /**
     * Each listener reads its own list by spinner position; this works because each adapter was
     * built on that same list.
     */
    private fun onSpinnerSelectState() {
        findViewById<AppCompatSpinner>(R.id.sp_state).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }


            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val stateVO = mStateList[position]
                // Choosing the state placeholder also requests townships, with id -1; a null id
                // throws here.
                loadTownshipList(stateVO.id!!)
                mStateId = stateVO.id!!
            }

        }

        findViewById<AppCompatSpinner>(R.id.sp_city).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 is the -1 placeholder in every version of mTownshipList.
                val mTownshipVO = mTownshipList[position]
                mTownshipId = mTownshipVO.townShipId!!
            }
        }

        findViewById<AppCompatSpinner>(R.id.sp_type).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val medicalTypeVO = mTypeList[position]
                mTypeId = medicalTypeVO.medicalTypeId!!
            }

        }
    }


    /**
     * A non-empty first page replaces the rows and moves pageNo to 2, while an empty one shows the
     * no-result text and leaves pageNo at 1. A later page appends its rows and advances pageNo
     * only if it has any.
     */
    override fun onSearchHospitalListResultSuccess(response: List<HospitalClinicVO>) {
        // The rows of a page asked for before the latest search belong to the old filter.
        if (dropPageAnswer) {
            // When an answer is dropped, isPageLoading and the bottom progress bar stay as they
            // are until the next answer arrives.
            dropPageAnswer = false
            return
        }
        onHideProgressDialog()
        isPageLoading = false
        findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
        if (pageNo == 1) {
            if (response.isNotEmpty()) {
                mHospitalAdapter.clearData()
                mHospitalAdapter.setNewData(response)
                findViewById<RecyclerView>(R.id.rv_hospital_list).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_no_result).visibility = View.GONE
                pageNo += 1
            } else {
                findViewById<RecyclerView>(R.id.rv_hospital_list).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.tv_no_result).visibility = View.VISIBLE
            }
        } else {
            if (response.isNotEmpty()) {
                mHospitalAdapter.addListData(response)
                pageNo += 1
            }
        }
    }

    /**
     * Appends the server states and types after the placeholders and refreshes the two spinners;
     * this callback does not hide the progress dialog.
     */
    override fun onPreloadSearchHospitalResultSuccess(response: SearchPreloadVO) {
        mStateList.addAll(response.stateList)
        mStateSpinnerAdapter.notifyDataSetChanged()

        mTypeList.addAll(response.medicalTypeList)
        mMedicalTypeSpinnerAdapter.notifyDataSetChanged()
    }


    /**
     * The error dialog is shown only while the activity is not destroyed, and any exception raised
     * while showing it is ignored.
     */
    override fun onPreloadSearchHospitalResultFailed(message: String) {
        onHideProgressDialog()
        try {
            this@HospitalAndClinicListActivity.onHideProgressDialog()
            if (!this@HospitalAndClinicListActivity.isDestroyed) {
                DialogUtils.showErrorDialog(
                    "Oops!",
                    message, "Retry",
                    this@HospitalAndClinicListActivity.supportFragmentManager
                )
            }
        } catch (ignore: Exception) {

        }
    }

    /**
     * Rebuilds the township list in place with the placeholder first, then sets a fresh adapter on
     * the city spinner.
     */
    override fun onTownshipListResultSuccess(response: List<TownshipVO>) {
        val townShipVO = TownshipVO()
        mTownshipList.clear()
        townShipVO.townShipId = -1
        townShipVO.name = getString(R.string.str_select_township)
        mTownshipList.add(townShipVO)
        mTownshipList.addAll(response)
        mTownshipSpinnerAdapter = SpinnerTownshipAdapter(this, mTownshipList)
        findViewById<AppCompatSpinner>(R.id.sp_city).adapter = mTownshipSpinnerAdapter
    }

    override fun onTownshipListResultFailed(message: String) {
        // Builds a separate list holding only the placeholder, so mTownshipList keeps its old
        // entries, though position 0 is -1 in both lists.
        val townShipList = mutableListOf<TownshipVO>()
        val townShipVO = TownshipVO()
        townShipVO.townShipId = -1
        townShipVO.name = getString(R.string.str_select_township)
        townShipList.add(townShipVO)
        mTownshipSpinnerAdapter = SpinnerTownshipAdapter(this, townShipList)
        findViewById<AppCompatSpinner>(R.id.sp_city).adapter = mTownshipSpinnerAdapter
    }

    override fun onSearchHospitalListResultFailed(message: String) {
        onHideProgressDialog()
        // Clears both paging flags so the next scroll or search is not blocked or dropped.
        isPageLoading = false
        dropPageAnswer = false
        try {
            this@HospitalAndClinicListActivity.onHideProgressDialog()
            if (!this@HospitalAndClinicListActivity.isDestroyed) {
                DialogUtils.showErrorDialog(
                    "Oops!",
                    message, "Retry",
                    this@HospitalAndClinicListActivity.supportFragmentManager
                )
            }
        } catch (ignore: java.lang.Exception) {

        }

    }

    override fun onShowProgressDialog() {
        try {
            // Shows the dialog only when it exists, is hidden, and the activity is not destroyed;
            // exceptions are ignored.
            if (!this.isDestroyed && pd != null && pd?.isShowing == false) {
                pd?.show()
            }
        } catch (ignore: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            // Dismisses only a dialog that is showing; exceptions are ignored.
            if (pd != null && pd?.isShowing!!) {
                pd?.dismiss()
            }
        } catch (ignore: Exception) {

        }
    }

    /**
     * Copies the id, name and image into a HomeHospitalVO and opens HospitalDetailActivity with
     * it.
     */
    override fun onTapHospitalClinic(hospitalClinicVO: HospitalClinicVO) {
        val hospitalVO = HomeHospitalVO()
        hospitalVO.hospitalId = hospitalClinicVO.hospitalId
        hospitalVO.name = hospitalClinicVO.name
        hospitalVO.hospitalImage = hospitalClinicVO.hospitalImage
        startActivity(HospitalDetailActivity.newInstance(this, hospitalVO))

    }

}
