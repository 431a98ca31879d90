package com.mm.ondoctor.version_2.activities

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mm.ondoctor.R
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
import com.mm.ondoctor.version_1.dialogs.AddPatientDialog
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.MainPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.event.PatientAddEvent
import com.mm.ondoctor.version_1.network.event.PatientUpdateEvent
import com.mm.ondoctor.version_1.network.events.AddArticleCommentEvent
import com.mm.ondoctor.version_1.network.events.AddArticleReplyCommentEvent
import com.mm.ondoctor.version_1.network.events.AllArticlesEvent
import com.mm.ondoctor.version_1.network.events.ArticleDetailsEvent
import com.mm.ondoctor.version_1.network.events.ArticleReactEvent
import com.mm.ondoctor.version_1.network.events.ArticlesByCategoryEvent
import com.mm.ondoctor.version_1.network.events.DoctorListEvent
import com.mm.ondoctor.version_1.network.events.GetCommentsEvent
import com.mm.ondoctor.version_1.network.events.NotificationsEvent
import com.mm.ondoctor.version_1.network.request.ArticlesByCategoryIdRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CategoryVO
import com.mm.ondoctor.version_1.vos.CheckArticleQuestionVO
import com.mm.ondoctor.version_1.vos.CommentVO
import com.mm.ondoctor.version_1.vos.DoctorVO
import com.mm.ondoctor.version_1.vos.LoginVO
import com.mm.ondoctor.version_1.vos.NotificationVO
import com.mm.ondoctor.version_1.vos.PatientListVO
import com.mm.ondoctor.version_1.vos.PatientVO
import com.mm.ondoctor.version_1.vos.ReplyVO
import com.mm.ondoctor.version_1.vos.UserPatientVO
import com.mm.ondoctor.version_2.delegates.HomeVideoDelegate
import com.mm.ondoctor.version_2.delegates.MainDelegate
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate
import com.mm.ondoctor.version_2.delegates.PrivateDoctorDelegate
import org.greenrobot.eventbus.EventBus

class MainActivityV2 : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener,
    UserAskDelegate, PatientListDelegate, UserMenuDelegate, DiseaseDelegate,
    RelatedArticleDelegate,
    ViewInterface.MainResultView, CategoryDelegate, CommentDelegate, DiseaseListDelegate,
    PhoneCallDelegate,
    LogOutDelegate, RequireFieldDelegate, HomeVideoDelegate, ViewInterface.PatientAddResultView,
    ViewInterface.AddQuestionResultView, AddPatientDelegate, NotificationDelegate,
    MainDelegate, PrivateDoctorDelegate, PermissionRequestDelegate, RetryAskDelegate,
    ViewInterface.PatientListResultView, ViewInterface.SubscriptionExpireResultView,
    OnDoctorChatPlanDelegate {

    lateinit var mPresenter: MainPresenter
    private lateinit var patientList: List<PatientListVO>
    private lateinit var addPatientDialog: AddPatientDialog
    private var progressDialog: AlertDialog? = null
    private var patientUpdateStatus:Boolean = false

    //article section
    private var mCategories: List<CategoryVO> = ArrayList()
    private var mCategoryId: Int? = null
    private var mArticlePageNo: Int = 1
    private var mArticle: ArticleVO? = null
    /**
     * Must be initialised before the first category result, because every branch below uses it.
     */
    private lateinit var mCategoryAdapter: CategoryViewPagerAdapter
    private var mReactPos: Int = -1
    private var mCommentPos: Int = -1


    /**
     * Saves the new patient into the cached login record before posting any event, so listeners
     * that read PreferenceUtils already see it. Throws if the response has no patientId or name.
     */
    override fun onPatientAddResultSuccess(response: PatientVO) {
        val loginVO: LoginVO = PreferenceUtils.getCustomer()
        val patientList: MutableList<UserPatientVO> = loginVO.patientList
        val newPatient =
            UserPatientVO(response.patientId!!.toInt(), response.name!!, response.channelId, response.password, "-1")
        patientList.add(newPatient)
        loginVO.patientList = patientList
        PreferenceUtils.setCustomer(loginVO)
        // Both paths add the patient to the cached list. Only the add path closes the dialog; the
        // update path leaves it as it is.
        if (patientUpdateStatus) {
            EventBus.getDefault().post(PatientUpdateEvent(response))
        } else {
            // addPatientDialog is lateinit, so it must be assigned before an add result arrives.
            // It is dismissed only while attached.
            if (addPatientDialog.isAdded) {
                addPatientDialog.dismiss()
            }
            EventBus.getDefault().post(PatientAddEvent(response))
        }
    }

    override fun onPatientAddResultFail(message: String) {
        // Showing a fragment dialog after the activity is destroyed would fail, so the error is
        // dropped instead. Every *ResultFail handler uses the same guard.
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    /**
     * progressDialog stays null until it is assigned, and these calls do nothing until then.
     * show() is skipped when the dialog is already visible, and any exception from showing is
     * swallowed.
     */
    override fun onShowProgressDialog() {
        try {
            if (!this.isDestroyed) {
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Dismisses only a visible dialog, and swallows any exception thrown while dismissing.
     */
    override fun onHideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    override fun onCategoryResultSuccess(response: List<CategoryVO>) {
        mCategories = response
        val navView = findViewById<BottomNavigationView>(R.id.nav_view_v2)
        // Articles of the first category are only loaded while the documents tab is selected
        if (response.isNotEmpty() && navView.selectedItemId == R.id.navigation_documents) {
            mCategoryId = mCategories[0].categoryId
            mCategoryAdapter.setCategoryId(mCategoryId!!, mCategories)
            val versionModel = VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                getPackNameInfo(),
                1
            )
            // Requests the page held in mArticlePageNo, which starts at 1.
            val request = ArticlesByCategoryIdRequest(mCategoryId!!, mArticlePageNo)
            mPresenter.onLoadArticleByCategoryMainPresenter(applicationContext, versionModel, request, 1)
        } else {
            // With no categories, or another tab selected, the id is set to 0 and no articles are
            // requested. This also keeps mCategoryId non-null for the !! below.
            mCategoryId = 0
            mCategoryAdapter.setCategoryId(mCategoryId!!, mCategories)
        }
        mCategoryAdapter.setData(response, mCategoryId!!)
    }

    override fun onArticleResultSuccess(response: List<ArticleVO>) {
        EventBus.getDefault().post(ArticlesByCategoryEvent(response))
    }

    override fun onArticleDetailsResultSuccess(response: ArticleVO) {
        EventBus.getDefault().post(ArticleDetailsEvent(response))
    }

    override fun onArticleDetailsResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onAllArticleResultSuccess(response: List<ArticleVO>) {
        EventBus.getDefault().post(AllArticlesEvent(response))
    }

    override fun onArticleReactResultSuccess(response: ArticleVO) {
        // mReactPos is the list position stored before the react request, or -1 if none was
        // stored. It travels with the event so the listener can update that row.
        EventBus.getDefault().post(ArticleReactEvent(response, mReactPos))
    }

    override fun onArticleReactResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onDoctorListResultSuccess(response: List<DoctorVO>) {
        EventBus.getDefault().post(DoctorListEvent(response))
    }

    override fun onDoctorListResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onArticleCommentsResultSuccess(reponse: List<CommentVO>) {
        EventBus.getDefault().post(GetCommentsEvent(reponse))
    }

    override fun onArticleCommentsResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onNotificationsResultSuccess(reponse: List<NotificationVO>) {
        EventBus.getDefault().post(NotificationsEvent(reponse))
    }

    override fun onNotificationsResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onAddArticleCommentResultSuccess(response: CommentVO) {
        // Like mReactPos, mCommentPos names the comment row being added to, and defaults to -1.
        EventBus.getDefault().post(AddArticleCommentEvent(response, mCommentPos))
    }

    override fun onAddArticleCommentResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onLikeCommentResultSuccess(response: CommentVO) {
        // Shows the comment text returned by the like request.
        Toast.makeText(applicationContext, response.comment, Toast.LENGTH_SHORT).show()
    }

    override fun onLikeCommentResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onReplyCommentResultSuccess(response: ReplyVO) {
        // Reuses mCommentPos, so the reply goes to the row that was last set.
        EventBus.getDefault().post(AddArticleReplyCommentEvent(response, mCommentPos))
    }

    override fun onReplyCommentResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }



    override fun onCheckExistingQuestionResultSuccess(response: CheckArticleQuestionVO) {
        // A non-empty groupId opens the existing conversation. Otherwise the user is asked to type
        // a new question about the current article.
        if (response.groupId != "") {
            val intent = Intent(applicationContext, ConversationActivity::class.java)
            intent.putExtra("takeOrder", true)
            // toInt() throws NumberFormatException if groupId is not numeric.
            intent.putExtra("groupId", response.groupId.toInt())
            intent.putExtra("groupName", "Group")
            intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            try {
                // patientList is lateinit and may be empty. Either failure is swallowed, and the
                // chat then opens without a patient_id extra.
                intent.putExtra("patient_id",  patientList[0].patientId.toString())
            } catch (e: java.lang.Exception) {
            }

            intent.putExtra("PATIENT_INFORMATION_SHOW_HIDE", "true")
            intent.putExtra("CHAT_PLAN_TYPE", "0")
            startActivity(intent)
        } else {
            val message = resources.getString(R.string.str_input_dialog_add_question)
            val bottomButtonTitle = resources.getString(R.string.str_input_dialog_btn_text)
            // Without a current article there is no title or id for the dialog, so nothing is
            // shown.
            if (mArticle != null) {
                DialogUtils.showInputDialog(message, mArticle!!.title, bottomButtonTitle, supportFragmentManager,"1",mArticle!!.articleId)
            }
        }
    }

    override fun onCheckExistingQuestionResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

}
