package com.mm.ondoctor.version_2.activities

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.activities.ContentProviderDetailActivity
import com.mm.ondoctor.version_1.activities.ContentProviderListActivity
import com.mm.ondoctor.version_1.activities.DiseaseDetailActivity
import com.mm.ondoctor.version_1.activities.FavouriteActivity
import com.mm.ondoctor.version_1.activities.WebViewActivity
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
import com.mm.ondoctor.version_1.dialogs.AddPatientDialog
import com.mm.ondoctor.version_1.dialogs.ConfirmationDialog
import com.mm.ondoctor.version_1.fragments.CommentBottomSheetFragment
import com.mm.ondoctor.version_1.fragments.DiseaseListFragment
import com.mm.ondoctor.version_1.fragments.FragmentFeedBack
import com.mm.ondoctor.version_1.fragments.QuestionListFragment
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.AddQuestionPresenter
import com.mm.ondoctor.version_1.mvp.presenter.MainPresenter
import com.mm.ondoctor.version_1.mvp.presenter.PatientAddPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.event.PatientInformationEvent
import com.mm.ondoctor.version_1.network.request.AddQuestionRequest
import com.mm.ondoctor.version_1.network.request.ArticleReactionRequest
import com.mm.ondoctor.version_1.network.request.ArticlesByCategoryIdRequest
import com.mm.ondoctor.version_1.network.request.GetCommentsRequest
import com.mm.ondoctor.version_1.network.request.PatientRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CategoryVO
import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO
import com.mm.ondoctor.version_1.vos.PatientListHistoryVO
import com.mm.ondoctor.version_1.vos.PatientListVO
import com.mm.ondoctor.version_2.delegates.HomeVideoDelegate
import com.mm.ondoctor.version_2.delegates.MainDelegate
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate
import com.mm.ondoctor.version_2.delegates.PrivateDoctorDelegate
import org.greenrobot.eventbus.EventBus

class MainActivityV2 : BaseActivity(),
    BottomNavigationView.OnNavigationItemSelectedListener,
    UserAskDelegate,
    PatientListDelegate,
    UserMenuDelegate,
    DiseaseDelegate,
    RelatedArticleDelegate,
    ViewInterface.MainResultView,
    CategoryDelegate,
    CommentDelegate,
    DiseaseListDelegate,
    PhoneCallDelegate,
    LogOutDelegate,
    RequireFieldDelegate,
    HomeVideoDelegate,
    ViewInterface.PatientAddResultView,
    ViewInterface.AddQuestionResultView,
    AddPatientDelegate,
    NotificationDelegate,
    MainDelegate,
    PrivateDoctorDelegate,
    PermissionRequestDelegate,
    RetryAskDelegate,
    ViewInterface.PatientListResultView,
    ViewInterface.SubscriptionExpireResultView,
    OnDoctorChatPlanDelegate {
    lateinit var mPresenter: MainPresenter
    private var mCategoryId: Int? = null
    /**
     * An empty list makes onRefresh call loadCategories before loading articles.
     */
    private var mCategories: MutableList<CategoryVO?> = ArrayList()

    private var mArticlePageNo = 1
    private var mCommentPageNo = 1

    private var mReactPos = -1
    private var mCommentPos = -1

    /**
     * A placeholder dialog with empty text, so the isAdded check in onTapMenu works on the first
     * tap before any real confirmation dialog exists.
     */
    private var mConfirmationDialog = ConfirmationDialog(this, "", "", true)
    private lateinit var addPatientDialog: AddPatientDialog

    private var bottomSheetFragment: CommentBottomSheetFragment? = null
    private var mArticle: ArticleVO? = null

    lateinit var myPresenter: PatientAddPresenter
    private var patientUpdateStatus = false
    private lateinit var myAddPresenter: AddQuestionPresenter

    private var mArticleVOAsk: ArticleVO? = null
    private var isFromVideoArticle = false

    lateinit var drawerLayout: DrawerLayout

    // Pads months 0..9 with a leading zero
    fun changeMonth(month: Int): String {
        // Values outside 0..9 are returned as they are: 3 gives "03", 12 gives "12", and -1 gives
        // "-1".
        return if (month in 0..9) "0$month" else month.toString()
    }

    override fun onTopAdd() {
        // addPatientDialog is lateinit, so it must be assigned before this runs. The isAdded check
        // keeps a second copy from opening while one is already showing.
        if (!addPatientDialog.isAdded) {
            // Showing a dialog through a destroyed fragment manager throws, so nothing is shown
            // once the activity is torn down.
            if (!supportFragmentManager.isDestroyed) {
                addPatientDialog = AddPatientDialog(this@MainActivityV2, this)
                addPatientDialog.show(this.supportFragmentManager, "Dialog")
            }
        }
    }

    fun patientInfoUpdate(request: PatientRequest) {
        patientUpdateStatus = true
        // update patient info
        var customerId = PreferenceUtils.getCustomerId()
        var sessionId = PreferenceUtils.getSessionId()
        val packInfo = getPackNameInfo()
        var versionModel = VersionModel(customerId, sessionId, packInfo, 1)
        myPresenter.onStartPatientAddPresenter(this, versionModel, request)
    }

    override fun onTopMark(data: PatientListVO) {
        EventBus.getDefault().post(PatientInformationEvent(data))
    }
    override fun onTapLike(data: ArticleVO, adapterPosition: Int) {
        mReactPos = adapterPosition
        // The reaction type flips with the current state: an article with likeStatus true sends 2,
        // otherwise 1.
        val mReactType = if (data.likeStatus) 2 else 1

        // With no category, no request is sent, although mReactPos has already been updated. A
        // null categoryId throws.
        data.categoryVO?.let { categoryVO ->
            val request =
                ArticleReactionRequest(categoryVO.categoryId!!, data.articleId, mReactType)
            mPresenter.onLikeArticle(this.applicationContext, request)
        }

    }

    override fun onTapComment(data: ArticleVO, pos: Int) {
        mCommentPos = pos
        // One bottom sheet is reused for every tap; later taps only swap in the new article.
        if (bottomSheetFragment == null) {
            bottomSheetFragment = CommentBottomSheetFragment(data)

        } else {
            bottomSheetFragment!!.setNewArticle(data)
        }
        bottomSheetFragment?.show(supportFragmentManager, bottomSheetFragment?.tag)
        // Comments are requested for page mCommentPageNo, which starts at 1 and is not reset here
        // when the article changes.
        val request = GetCommentsRequest(data.articleId, mCommentPageNo)
        mPresenter.onLoadComments(this.applicationContext, request)

    }


    override fun onTapAskButton(articleVO: ArticleVO) {
        mArticleVOAsk = articleVO
        // The flag and the progress dialog are set before the subscription check starts, so both
        // are already in place whatever the check reports.
        isFromVideoArticle = true
        onShowProgressDialog()
        checkSubscriptionExpire()
    }

    fun onAddQuestion(articleVO: ArticleVO) {
        mArticle = articleVO
        val patientId = PreferenceUtils.getPatientId()
        val articleId = "${articleVO.articleId}"
        // The two text fields are sent empty; only the patient and the article id, as a string,
        // identify the question.
        val questionRequest = AddQuestionRequest(patientId, "", "", articleId)

        val customerId = PreferenceUtils.getCustomerId()
        val sessionId = PreferenceUtils.getSessionId()
        val packInfo = getPackNameInfo()
        val versionModel = VersionModel(customerId, sessionId, packInfo, 1)
        myAddPresenter.onStartAddQuestionPresenter(
            applicationContext,
            versionModel,
            questionRequest
        )

    }

    override fun onTitleandLogoTap(data: ArticleVO) {
        // The detail screen only opens for a provider that has an id.
        if (data.contentProvider.contentProviderId != null) {
            val mContentProviderVO = data.contentProvider
            val intent = Intent(this, ContentProviderDetailActivity::class.java)
            val b = Bundle()
            b.putSerializable("ContentProviderVO", mContentProviderVO)
            // The extra holds a Bundle, which in turn holds the provider under the same key. The
            // receiver must read the Bundle extra first, then the serializable inside it.
            intent.putExtra("ContentProviderVO", b)
            startActivity(intent)

        }
    }


    override fun onRefresh(pageNo: Int?) {
        // Both branches load the same article page; the empty-category branch also starts a
        // category load first. A null pageNo means page 1, and with no mCategoryId no article
        // request is made.
        if (mCategories.size <= 0) {
            loadCategories()
            mArticlePageNo = pageNo ?: 1
            if (mCategoryId != null) {
                val customerId = PreferenceUtils.getCustomerId()
                val sessionId = PreferenceUtils.getSessionId()
                val packInfo = getPackNameInfo()
                val versionModel = VersionModel(customerId, sessionId, packInfo, 1)
                val request = ArticlesByCategoryIdRequest(mCategoryId!!, mArticlePageNo)
                mPresenter.onLoadArticleByCategoryMainPresenter(
                    this.applicationContext,
                    versionModel,
                    request,
                    mArticlePageNo
                )
            }
        } else {
            mArticlePageNo = pageNo ?: 1
            if (mCategoryId != null) {
                val customerId = PreferenceUtils.getCustomerId()
                val sessionId = PreferenceUtils.getSessionId()
                val packInfo = getPackNameInfo()
                val versionModel = VersionModel(customerId, sessionId, packInfo, 1)
                val request = ArticlesByCategoryIdRequest(mCategoryId!!, mArticlePageNo)
                mPresenter.onLoadArticleByCategoryMainPresenter(
                    this.applicationContext,
                    versionModel,
                    request,
                    mArticlePageNo
                )
            }
        }
    }

    override fun onTapChat() {
        val mDialogTitle = resources.getString(R.string.ask_about)
        val mBtnText = resources.getString(R.string.str_input_dialog_btn_text)
        // The dialog tag is this position as a string, "1".
        val pos = 1
        DialogUtils.showInputDialog(mDialogTitle, "", mBtnText, supportFragmentManager, "$pos")

    }


    override fun onTapChatHistory(data: MutableList<PatientListVO>, position: Int) {
        // The list is passed as a Gson JSON string wrapped in PatientListHistoryVO, so the
        // fragment has to parse it back with the same type.
        val bundle = bundleOf(
            "list" to Gson().toJson(PatientListHistoryVO(data)),
            "position" to position
        )
        val patientListFragment = QuestionListFragment.getNewInstance()

        patientListFragment.arguments = bundle
        swapFragmentBackClick(patientListFragment, true, "onDoctor")
    }

    override fun goToDiseaseList(mDiseaseCategoryVO: DiseaseCategoryVO) {
        // A null categoryId throws here; the id is converted with toInt before being passed on.
        val fragment = DiseaseListFragment.getNewInstance(
            mDiseaseCategoryVO.categoryId!!.toInt(),
            mDiseaseCategoryVO.title
        )
        swapFragmentBackClick(fragment, true, "onDoctor")
    }

    override fun goToDiseaseDetail(diseaseCategory: DiseaseCategoryVO) {
        startActivity(
            DiseaseDetailActivity.newIntent(
                this,
                diseaseCategory.categoryId!!.toInt()
            )
        )
    }

    override fun onTapMenu(position: Int) {
        // The drawer is closed before navigating so the chosen screen is not left behind it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(Gravity.LEFT)
        }
        // Positions follow the drawer menu order; any position outside 0..7 does nothing apart
        // from closing the drawer.
        when (position) {
            0 -> {
                // Navigate to home
                val navView: BottomNavigationView = findViewById(R.id.nav_view_v2)
                // Setting selectedItemId runs the item-selected listener as though the tab had
                // been tapped.
                navView.selectedItemId = R.id.navigation_home_v2
            }
            1 -> {
                // Navigate to Content provider list
                val intent = Intent(this, ContentProviderListActivity::class.java)
                startActivity(intent)
            }
            2 -> {
                // Navigate to private doctor
                val navView: BottomNavigationView = findViewById(R.id.nav_view_v2)
                navView.selectedItemId = R.id.navigation_private_doctor_v2
            }
            3 -> {
                // Navigate to Favourite list
                val intent = Intent(this, FavouriteActivity::class.java)
                startActivity(intent)
            }

            4 -> {
                // Navigate to feedback
                showHideBottomNavigationView(false)
                swapFragmentBackClick(FragmentFeedBack.getNewInstance(), true, "onDoctor")
            }
            5 -> {
                // Navigate to how to use
                val url = PreferenceUtils.getCustomer().termAndConditionLink.toString()
                val name = getString(R.string.str_howtouse)
                startActivity(WebViewActivity.newIntent(this, name, "$url"))
            }

            6 -> {
                // Navigate to rule of the application
                val url = PreferenceUtils.getCustomer().userGuidLink.toString()
                val name = getString(R.string.str_rule)
                startActivity(WebViewActivity.newIntent(this, name, "$url"))
            }
            7 -> {
                // The isAdded check stops a second confirmation from stacking on top of an open
                // one.
                if (!mConfirmationDialog.isAdded) {
                    val title = getString(R.string.str_confirmation_title)
                    val description = getString(R.string.str_are_you_sure)
                    mConfirmationDialog = ConfirmationDialog(this, title, description, true)
                    // The dialog cannot be dismissed by back or an outside touch, so the user has
                    // to pick one of its buttons.
                    mConfirmationDialog.isCancelable = false
                    mConfirmationDialog.show(supportFragmentManager, "Dialog")
                }
            }

        }

    }


}
