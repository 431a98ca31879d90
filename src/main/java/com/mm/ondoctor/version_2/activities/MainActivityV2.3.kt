package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.core.view.MenuItemCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.MenuAdapter
import com.mm.ondoctor.version_1.adapters.SpinnerAdapter
import com.mm.ondoctor.version_1.delegate.AddPatientDelegate
import com.mm.ondoctor.version_1.delegate.CategoryDelegate
import com.mm.ondoctor.version_1.delegate.CommentDelegate
import com.mm.ondoctor.version_1.delegate.DiseaseDelegate
import com.mm.ondoctor.version_1.delegate.DiseaseListDelegate
import com.mm.ondoctor.version_1.delegate.LogOutDelegate
import com.mm.ondoctor.version_1.delegate.NotificationDelegate
import com.mm.ondoctor.version_1.delegate.PatientListDelegate
import com.mm.ondoctor.version_1.delegate.PhoneCallDelegate
import com.mm.ondoctor.version_1.delegate.RelatedArticleDelegate
import com.mm.ondoctor.version_1.delegate.RequireFieldDelegate
import com.mm.ondoctor.version_1.delegate.RetryAskDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.delegate.UserMenuDelegate
import com.mm.ondoctor.version_1.localization.LocaleManager
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.MainPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.GetAllArticlesRequest
import com.mm.ondoctor.version_1.network.request.GetCategoryRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.MenuVO
import com.mm.ondoctor.version_2.delegates.HomeVideoDelegate
import com.mm.ondoctor.version_2.delegates.MainDelegate
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate
import com.mm.ondoctor.version_2.delegates.PrivateDoctorDelegate

/**
 * Hosts the drawer, bottom navigation and toolbar, and implements the delegates and result views
 * that its child screens and presenter call back into.
 */
class MainActivityV2 : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener, UserAskDelegate,
    PatientListDelegate, UserMenuDelegate, DiseaseDelegate, RelatedArticleDelegate, ViewInterface.MainResultView,
    CategoryDelegate, CommentDelegate, DiseaseListDelegate, PhoneCallDelegate, LogOutDelegate, RequireFieldDelegate, HomeVideoDelegate,
    ViewInterface.PatientAddResultView, ViewInterface.AddQuestionResultView, AddPatientDelegate, NotificationDelegate, MainDelegate, PrivateDoctorDelegate,
    PermissionRequestDelegate, RetryAskDelegate, ViewInterface.PatientListResultView, ViewInterface.SubscriptionExpireResultView, OnDoctorChatPlanDelegate {

    private lateinit var header: View
    lateinit var ivdrawerClosed: ImageView
    private var currentLocalize = ""
    private var currentLocalizePosition = 0
    private var badgeLayout: View? = null
    private lateinit var contentArray : ArrayList<String>
    private lateinit var imageArray: ArrayList<Int>
    private var tvCount: TextView? = null
    lateinit var mPresenter: MainPresenter
    lateinit var toogle: ActionBarDrawerToggle
    lateinit var drawerLayout: DrawerLayout

    /**
     * The two lists are parallel, and their indexes are the spinner positions used by initLayout
     * and onTapLanguage: 0 is "en", 1 is "my", 2 is "fr". Reordering either list without the other
     * mismatches labels and flags.
     */
    private fun setUpLanguage(){
        contentArray = arrayListOf()
        imageArray = arrayListOf()
        contentArray.add(resources.getString(R.string.en))
        contentArray.add(resources.getString(R.string.uni))
        contentArray.add(resources.getString(R.string.zgi))
        imageArray.add(R.drawable.ic_united_kingdom)
        imageArray.add(R.drawable.ic_myanmar)
        imageArray.add(R.drawable.ic_myanmar)

    }

    /**
     * The close icon in the drawer header only acts while the drawer is open.
     */
    private fun clickEvent(){
        ivdrawerClosed.setOnClickListener { if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawer(
            GravityCompat.START) }
        findViewById<MaterialButton>(R.id.btn_header_buy_point).setOnClickListener { gotoPointPurchaseActivity() }
        findViewById<BottomNavigationView>(R.id.nav_view_v2).setOnNavigationItemSelectedListener(this)
    }


    /**
     * The order of these entries is the order the drawer lists them in.
     */
    private fun dataMenuSet(){
        val mListMenu: MutableList<MenuVO> = mutableListOf()
        mListMenu.add(MenuVO(R.drawable.drawer_home,resources.getString(R.string.str_home)))
        mListMenu.add(MenuVO(R.drawable.drawer_creative,resources.getString(R.string.str_creative)))
        mListMenu.add(MenuVO(R.drawable.drawer_medical_stethoscope_variant,resources.getString(R.string.str_doctor)))
        mListMenu.add(MenuVO(R.drawable.ic_bookmark_menu,resources.getString(R.string.str_favorite)))
        mListMenu.add(MenuVO(R.drawable.drawer_opinion,resources.getString(R.string.str_advice)))
        mListMenu.add(MenuVO(R.drawable.drawer_rounded_info_button,resources.getString(R.string.str_howtouse)))
        mListMenu.add(MenuVO(R.drawable.drawer_notepad,resources.getString(R.string.str_rule)))
        mListMenu.add(MenuVO(R.drawable.drawer_logout,resources.getString(R.string.str_logout)))
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_menu).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_menu).setHasFixedSize(true)
        val mGenericAdapter = MenuAdapter(this, this@MainActivityV2)
        mGenericAdapter.setNewData(mListMenu)
        findViewById<RecyclerView>(R.id.rv_menu).adapter = mGenericAdapter
    }

    companion object {
        @JvmStatic
        var isUserGuideDialogShow = false
        @JvmStatic
        private var isPurchaseHistory = false

        /**
         * The flag is kept on the companion, not as an intent extra, so it stays set for the whole
         * process until reassigned. NEW_TASK allows starting from a non-activity context;
         * CLEAR_TOP drops activities above an existing instance.
         */
        @JvmStatic
        fun newIntentFromRegister(context: Context, isUserGuide: Boolean): Intent {
            isUserGuideDialogShow = isUserGuide
            val intent = Intent(context, MainActivityV2::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

        /**
         * Same storage rule as newIntentFromRegister: isPurchase outlives this intent until the
         * next call.
         */
        @JvmStatic
        fun goToRedirectIntent(context: Context, isPurchase: Boolean): Intent {
            isPurchaseHistory = isPurchase
            val intent = Intent(context, MainActivityV2::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }
    }

    /**
     * Must run after setUpLanguage, because the spinner adapter reads contentArray and imageArray,
     * which are lateinit and throw if unset.
     */
    private fun initLayout(){
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_v2))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_more_menu)
        drawerLayout = findViewById(R.id.drawer_layout)

        toogle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            findViewById<Toolbar>(R.id.toolbar_v2),
            R.string.toogle_open,
            R.string.toogle_closed
        )
        // Registering the toggle as a drawer listener keeps its toolbar icon in step with the
        // drawer's open or closed state.
        drawerLayout.addDrawerListener(toogle)
        // Header index 0 is the first header of the navigation view; it holds the close icon.
        header = findViewById<NavigationView>(R.id.navigation_view).getHeaderView(0)
        ivdrawerClosed = header.findViewById(R.id.iv_drawer_closed)
        findViewById<AppCompatTextView>(R.id.tv_version_name).text = "v "+getPackNameInfo()
        val spinner: Spinner = findViewById(R.id.spinner_language)
        val addAdapter = SpinnerAdapter(this, contentArray, imageArray)
        spinner.adapter = addAdapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedView: View? = spinner.selectedView
                if (selectedView != null) {
                    selectedView.findViewById<AppCompatTextView>(R.id.tvEng).setTextColor(Color.WHITE)
                    // Reassigning the same params object requests a fresh layout after the
                    // selected item's text colour changes.
                    val layoutParams: ViewGroup.LayoutParams = findViewById<Spinner>(R.id.spinner_language).getLayoutParams()
                    findViewById<Spinner>(R.id.spinner_language).setLayoutParams(layoutParams)
                }
                onTapLanguage(position)
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }

        // currentLocalizePosition is assigned before setSelection so that the onItemSelected
        // callback it triggers hits the equal-position return in onTapLanguage instead of
        // relaunching the app in a loop. A stored language other than these three leaves position
        // 0, and the spinner's initial callback at 0 also returns early.
        currentLocalize = LocaleManager(applicationContext).getLanguage()
        when(currentLocalize){
            "en"->{
                currentLocalizePosition = 0
                Constants.setLanguageCode("EN")
                spinner.setSelection(currentLocalizePosition)
            }
            "fr"->{
                currentLocalizePosition = 2
                Constants.setLanguageCode("MM")
                spinner.setSelection(currentLocalizePosition)
            }
            "my"->{
                currentLocalizePosition = 1
                Constants.setLanguageCode("MM")
                spinner.setSelection(currentLocalizePosition)
            }
        }
    }

    /**
     * Does nothing when the tapped position is already active. Any position above 1 is treated as
     * "fr". Both "my" and "fr" set the language code "MM".
     */
    fun onTapLanguage(position: Int) {
        when(position){
            0->{
                if(currentLocalizePosition == position){
                    return
                }else{
                    currentLocalizePosition = position
                }
                val locale = LocaleManager(this)
                locale.setNewLocale(this, "en")
                Constants.setLanguageCode("EN")
                reOpenApp()
            }
            1->{
                if(currentLocalizePosition == position){
                    return
                }else{
                    currentLocalizePosition = position
                }
                val locale = LocaleManager(this)
                locale.setNewLocale(this, "my")
                Constants.setLanguageCode("MM")
                reOpenApp()
            }
            else->{
                if(currentLocalizePosition == position){
                    return
                }else{
                    currentLocalizePosition = position
                }
                val locale = LocaleManager(this)
                locale.setNewLocale(this, "fr")
                Constants.setLanguageCode("MM")
                reOpenApp()
            }
        }
    }

    /**
     * Relaunches the launcher activity with CLEAR_TOP so existing screens are rebuilt under the
     * newly saved locale.
     */
    private fun reOpenApp() {
        val i = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)
        i?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(i)
    }

    /**
     * Needs R.id.menu_notification to have an action view containing tv_noti_count, otherwise the
     * non-null cast throws. A stored count of 0 hides the badge card; any other value shows it
     * with that number.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_noti_v2, menu)
        badgeLayout = MenuItemCompat.getActionView(menu!!.findItem(R.id.menu_notification))
        tvCount = badgeLayout?.findViewById<TextView>(R.id.tv_noti_count) as TextView
        badgeLayout?.setOnClickListener { goToNotificationList() }
        var messageCount = PreferenceUtils.getMessageCount()
        tvCount?.text = messageCount.toString()
        if (messageCount == 0) {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        } else {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
        }
        return true
    }

    /**
     * Each request carries the customer and session ids plus the app version, read fresh from
     * preferences at call time.
     */
    private fun loadCategories(){
        val request = GetCategoryRequest()
        var customerId = PreferenceUtils.getCustomerId()
        var sessionId = PreferenceUtils.getSessionId()
        var packName = getPackNameInfo()
        var mModel = VersionModel(customerId,sessionId,packName)
        mPresenter.onLoadCategoryMainPresenter(applicationContext,mModel,request)
    }

    /**
     * A null page falls back to 1, so loadGetAllArticles(null) and loadGetAllArticles() both
     * request page 1.
     */
    private fun loadGetAllArticles(pageNo: Int? = 1){
        val page = pageNo ?: 1
        val request = GetAllArticlesRequest(page)
        var customerId = PreferenceUtils.getCustomerId()
        var sessionId = PreferenceUtils.getSessionId()
        var packName = getPackNameInfo()
        var mModel = VersionModel(customerId,sessionId,packName)
        mPresenter.onLoadAllArticlesMainPresenter(applicationContext,request,page,mModel)
    }

    /**
     * Falls back to "1.0" when the package lookup fails, so the drawer label then reads "v 1.0". A
     * successful lookup also records the version in Constants, so each call refreshes that value.
     */
    fun getPackNameInfo(): String {
        var versionName = "1.0"
        try {
            val pinfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            versionName = pinfo.versionName
            Constants.setCurrentVersion(pinfo.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

}
