package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.beltabex.mobicomkit.Beltabex
import com.beltabex.mobicomkit.listners.AlLogoutHandler
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.mm.ondoctor.R
import com.mm.ondoctor.activities.RegisterActivity
import com.mm.ondoctor.version_1.adapters.CategoryViewPagerAdapter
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
import com.mm.ondoctor.version_1.fragments.CommentBottomSheetFragment
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.MainPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.AddCommentRequest
import com.mm.ondoctor.version_1.network.request.ArticleReactionRequest
import com.mm.ondoctor.version_1.network.request.ArticlesByCategoryIdRequest
import com.mm.ondoctor.version_1.network.request.GetArticleDetailsRequest
import com.mm.ondoctor.version_1.network.request.GetCommentsRequest
import com.mm.ondoctor.version_1.network.request.LikeCommentRequest
import com.mm.ondoctor.version_1.network.request.ReplyCommentRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CategoryVO
import com.mm.ondoctor.version_1.vos.CommentVO
import com.mm.ondoctor.version_1.vos.LoginVO
import com.mm.ondoctor.version_2.delegates.HomeVideoDelegate
import com.mm.ondoctor.version_2.delegates.MainDelegate
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate
import com.mm.ondoctor.version_2.delegates.PrivateDoctorDelegate

class MainActivityV2 : BaseActivity(),
    BottomNavigationView.OnNavigationItemSelectedListener,
    UserAskDelegate, PatientListDelegate,
    UserMenuDelegate, DiseaseDelegate, RelatedArticleDelegate,
    ViewInterface.MainResultView, CategoryDelegate,
    CommentDelegate, DiseaseListDelegate, PhoneCallDelegate, LogOutDelegate, RequireFieldDelegate,
    HomeVideoDelegate, ViewInterface.PatientAddResultView, ViewInterface.AddQuestionResultView, AddPatientDelegate, NotificationDelegate,
    MainDelegate, PrivateDoctorDelegate, PermissionRequestDelegate, RetryAskDelegate, ViewInterface.PatientListResultView,
    ViewInterface.SubscriptionExpireResultView, OnDoctorChatPlanDelegate {

    lateinit var mPresenter: MainPresenter
    private lateinit var mCategoryAdapter: CategoryViewPagerAdapter
    private var mCategoryId: Int? = null
    private var isHasBackStack: Boolean = false
    private var mCommentPageNo: Int = 1
    private var mArticlePageNo = 1
    private var isDrawerStatus = false
    private var mCategories: MutableList<CategoryVO> = ArrayList()
    private var bottomSheetFragment: CommentBottomSheetFragment? = null
    private var progressDialog: AlertDialog? = null

    companion object {
        fun goToRedirectIntent(context: Context, isPurchase: Boolean): Intent {
            isPurchaseHistory = isPurchase
            val intent = Intent(context, MainActivityV2::class.java)
            // Storing the flag in shared state means merely building this intent changes
            // behaviour, even if it is never started. NEW_TASK allows a non-activity context to
            // start it, and CLEAR_TOP finishes any activities above an existing instance.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            return intent
        }

        fun newIntentFromRegister(context: Context, isUserGuide: Boolean): Intent {
            // The user-guide flag is likewise set as a side effect of building the intent, not
            // passed as an extra.
            isUserGuideDialogShow = isUserGuide
            val intent = Intent(context, MainActivityV2::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            return intent
        }
    }


    override fun onLogOutResultSuccess(response: String) {

        // The connectivity check comes before calling Beltabex, so offline logout shows an error
        // and keeps the local session intact.
        if (NetWorkUtils.isOnline(applicationContext)) {
            Beltabex.logoutUser(applicationContext,
                object : AlLogoutHandler {
                    override fun onSuccess(context: Context?) {
                        if (this@MainActivityV2.progressDialog != null && this@MainActivityV2.progressDialog!!.isShowing)
                            this@MainActivityV2.progressDialog!!.dismiss()
                        // The customer must be read before setCustomer(null) below, otherwise the
                        // topic to unsubscribe is lost. The !! throws if no customer is stored.
                        val customer: LoginVO? = PreferenceUtils.getCustomer()
                        // Unsubscribing is fire-and-forget: the empty listener means a failed
                        // unsubscribe does not block logout.
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(
                            customer!!.fcmTopic.toString()
                        ).addOnCompleteListener { }

                        // The local session is cleared only after Beltabex reports success, so a
                        // failed chat logout leaves the user signed in.
                        PreferenceUtils.setCustomer(null)
                        PreferenceUtils.setLoginSession(false)
                        val intent = Intent(applicationContext, RegisterActivity::class.java)
                        // CLEAR_TASK with NEW_TASK empties the task, so Back from the register
                        // screen cannot return to this signed-in screen.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        finish()
                    }

                    override fun onFailure(exception: Exception) {
                        if (this@MainActivityV2.progressDialog != null && this@MainActivityV2.progressDialog!!.isShowing)
                            this@MainActivityV2.progressDialog!!.dismiss()
                        // The callback can arrive after the activity is gone, and showing a dialog
                        // on a destroyed fragment manager would throw.
                        if (!this@MainActivityV2.supportFragmentManager.isDestroyed) {
                            DialogUtils.showErrorDialog(
                                "Oops!",
                                exception.message.toString(),
                                "Retry",
                                supportFragmentManager
                            )
                        }
                    }
                })
        } else {
            if (!isDestroyed)
                DialogUtils.showErrorDialog(
                    "Oops!", "No internet connection", "Retry",
                    supportFragmentManager
                )
        }


    }

    override fun onLogOutResultFail(message: String) {
        if (!isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onTapCategory(categoryVO: CategoryVO) {
        // Paging restarts at 1 on each category change, so older pages of the previous category
        // are never appended.
        mArticlePageNo = 1
        mCategoryId = categoryVO.categoryId
        // This throws if the tapped category has no id.
        mCategoryAdapter.setCategoryId(categoryVO.categoryId!!, mCategories)

        // Setting selectedItemId also fires the item-selected listener, so this switches the
        // visible tab, not just the highlight.
        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_documents

        val request =
            ArticlesByCategoryIdRequest(
                categoryVO.categoryId!!,
                mArticlePageNo
            )
        mPresenter.onLoadArticleByCategoryMainPresenter(
            applicationContext, VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                packNameInfo,
                1
            ), request, 1
        )
    }

    private fun loadArticleDetails(data: ArticleVO) {
        val request =
            GetArticleDetailsRequest(
                data.articleId,
                data.categoryVO.categoryId!!.toString()
            )
        mPresenter.onLoadArticleDetailsMainPresenter(applicationContext, request)
    }

    /**
     * This reloads at the current comment page rather than resetting to the first one.
     */
    override fun onTapBack(commentVO: CommentVO, articleVO: ArticleVO) {

        val request =
            GetCommentsRequest(
                articleVO.articleId,
                mCommentPageNo
            )
        mPresenter.onLoadComments(applicationContext, request)
    }

    override fun onTapBottomSheetLike(articleVO: ArticleVO) {
        val request = ArticleReactionRequest(
            articleVO.categoryVO.categoryId!!, articleVO.articleId,
            if (articleVO.likeStatus) 2 else 1
        )
        mPresenter.onLikeArticle(applicationContext, request)
    }

    override fun onTapSendComment(articleVO: ArticleVO, comment: String, commentImage: String) {
        val request =
            AddCommentRequest(
                comment, articleVO.articleId, commentImage
            )
        mPresenter.onAddArticleComment(applicationContext, request)

        // The request is sent before the sheet is dismissed, and a sheet that is missing or hidden
        // is left alone.
        if (bottomSheetFragment != null) if (bottomSheetFragment!!.isVisible) bottomSheetFragment!!.dismiss()
    }

    override fun onTapSendReply(commentVO: CommentVO, comment: String, commentImage: String) {
        val request =
            ReplyCommentRequest(
                commentVO.articleCommentId,
                comment, commentImage
            )
        mPresenter.onReplyComment(applicationContext, request)
    }

    override fun onTapLikeComment(commentVO: CommentVO) {
        val request =
            LikeCommentRequest(commentVO.articleCommentId, if (commentVO.likeStatus) 2 else 1)
        mPresenter.onLikeComment(applicationContext, request)
    }

    override fun onBackPressed() {

        // Back handling depends on the selected tab. Home exits the activity, the other tabs fall
        // back to home, and any unknown tab finishes.
        when (findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId) {
            R.id.navigation_profile_v2 -> {
                // When a detail screen was pushed, the first press pops it. Once the stack
                // empties, the flag is reset and the tab is reselected so its root screen is
                // rebuilt.
                if (isHasBackStack) {
                    super.onBackPressed()
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        isHasBackStack = false
                        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_profile_v2
                    }
                } else {
                    // Without a pushed detail screen, an empty stack leaves this tab for home, and
                    // a non-empty one is cleared instead.
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        goToHome()
                    } else {
                        clearBackStack()
                    }

                }
            }
            R.id.navigation_home_v2 -> {
                if (isHasBackStack) {
                    super.onBackPressed()
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        isHasBackStack = false
                        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_home_v2
                        showHideBottomNavigationView(true)
                    }
                } else {
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        finish()
                        showHideBottomNavigationView(true)
                    } else {
                        clearBackStack()
                        // Even with stray entries, leaving the home tab closes the activity after
                        // clearing them.
                        finish()
                    }

                }
            }
            R.id.navigation_ask_ondoctor_v2 -> {
                if (isHasBackStack) {
                    super.onBackPressed()
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        isHasBackStack = false
                        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_ask_ondoctor_v2
                        showHideBottomNavigationView(true)
                    }
                } else {
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        goToHome()
                    } else {
                        clearBackStack()
                    }

                }
            }
            R.id.navigation_private_doctor_v2 -> {
                if (isHasBackStack) {
                    super.onBackPressed()
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        isHasBackStack = false
                        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_private_doctor_v2
                        showHideBottomNavigationView(true)
                    }
                } else {
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        goToHome()
                    } else {
                        clearBackStack()
                    }

                }
            }
            else -> {
                finish()
            }
        }
    }

    /**
     * This replaces the content frame in place. Only screens opened with hasBackStack are pushed,
     * and they get a back arrow in the toolbar. Root screens get the menu icon, and onBackPressed
     * treats them as tab roots.
     */
    private fun swapFragmentBackClick(fragment: Fragment, hasBackStack: Boolean, name: String) {
        val fm: FragmentTransaction = supportFragmentManager.beginTransaction()
            .replace(R.id.fl_v2, fragment)
        if (!hasBackStack) {
            findViewById<Toolbar>(R.id.toolbar_v2).setNavigationIcon(R.drawable.ic_more_menu)
            isDrawerStatus = true
        } else {
            findViewById<Toolbar>(R.id.toolbar_v2).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)

            fm.addToBackStack(name)
            isDrawerStatus = false
        }
        // commit() is asynchronous, so backStackEntryCount does not reflect this transaction until
        // it executes.
        fm.commit()
        // This flag, not the fragment manager, decides whether onBackPressed pops or leaves the
        // tab.
        isHasBackStack = hasBackStack
    }

}
