package com.mm.ondoctor.version_2.activities

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import com.beltabex.mobicomkit.Beltabex
import com.beltabex.mobicomkit.api.account.user.User
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mm.ondoctor.R
import com.mm.ondoctor.activities.RegisterActivity
import com.mm.ondoctor.version_1.activities.ArticleDetailContainerActivity
import com.mm.ondoctor.version_1.activities.NotificationDetailActivity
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
import com.mm.ondoctor.version_1.dialogs.PhoneCallDialog
import com.mm.ondoctor.version_1.dialogs.RetryAskDialog
import com.mm.ondoctor.version_1.fragments.ArticleDetailFragment
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.MainPresenter
import com.mm.ondoctor.version_1.mvp.presenter.PatientAddPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.event.TapCommentAskQuestionEvent
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.GetArticleDetailsRequest
import com.mm.ondoctor.version_1.network.request.PatientRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.AddQuestionVO
import com.mm.ondoctor.version_1.vos.ArticleNotificationVO
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CategoryVO
import com.mm.ondoctor.version_1.vos.NotificationVO
import com.mm.ondoctor.version_1.vos.PatientListVO
import com.mm.ondoctor.version_2.dataVO.NotificationLikeArticleVO
import com.mm.ondoctor.version_2.dataVO.NotificationLikeCommentVO
import com.mm.ondoctor.version_2.delegates.HomeVideoDelegate
import com.mm.ondoctor.version_2.delegates.MainDelegate
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate
import com.mm.ondoctor.version_2.delegates.PrivateDoctorDelegate
import java.util.ArrayList
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivityV2 : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener,
    UserAskDelegate, PatientListDelegate, UserMenuDelegate, DiseaseDelegate, RelatedArticleDelegate,
    ViewInterface.MainResultView, CategoryDelegate, CommentDelegate, DiseaseListDelegate, PhoneCallDelegate,
    LogOutDelegate, RequireFieldDelegate, HomeVideoDelegate, ViewInterface.PatientAddResultView,
    ViewInterface.AddQuestionResultView, AddPatientDelegate, NotificationDelegate, MainDelegate,
    PrivateDoctorDelegate, PermissionRequestDelegate, RetryAskDelegate, ViewInterface.PatientListResultView,
    ViewInterface.SubscriptionExpireResultView, OnDoctorChatPlanDelegate
{
    lateinit var mPresenter: MainPresenter
    lateinit var myPresenter: PatientAddPresenter
    private var mCategories: List<CategoryVO> = ArrayList()
    private var patientUpdateStatus = false
    private var userFound = false
    private var conversactionFromNoti = false
    private var mArticle: ArticleVO? = null
    private var isPrivateChat = false
    private var isFromSubscription = false
    private var isSubscriptionExpire = 0
    private var pd: AlertDialog? = null
    private lateinit var patientList: List<PatientListVO>
    private lateinit var mRetryAskDialog: RetryAskDialog


    private fun clearBackStack() {
        try {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry. If anything
            // here throws, the exception is swallowed and the toolbar icon and bottom navigation
            // may be left unchanged.
            supportFragmentManager.popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            findViewById<Toolbar>(R.id.toolbar_v2).setNavigationIcon(R.drawable.ic_more_menu)
            showHideBottomNavigationView(true)
        } catch (e: Exception) {
        }
    }

    private fun goToHome() {
        clearBackStack()
        // Setting selectedItemId runs the item-selected listener just as a tap would, so the home
        // screen is loaded as well as highlighted.
        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_home_v2
        showHideBottomNavigationView(true)
    }

    private fun onNotificationDetail(data: ArticleNotificationVO, value: String) {
        val intent = Intent(this, ArticleDetailContainerActivity::class.java)
        intent.putExtra("notiType", value)
        val bundle = Bundle()
        // The Serializable is nested in a Bundle stored under the same "dataType" key, so the
        // receiver must read the bundle first and then the value inside it.
        bundle.putSerializable("dataType", data)
        intent.putExtra("dataType", bundle)
        startActivity(intent)
    }

    private fun onNotificationDetail(data: NotificationLikeCommentVO, value: String) {
        val intent = Intent(this, ArticleDetailContainerActivity::class.java)
        intent.putExtra("notiType", value)
        val bundle = Bundle()
        bundle.putSerializable("dataType", data)
        intent.putExtra("dataType", bundle)
        startActivity(intent)
    }

    private fun onNotificationDetail(data: NotificationLikeArticleVO, value: String) {
        val intent = Intent(this, ArticleDetailContainerActivity::class.java)
        intent.putExtra("notiType", value)
        val bundle = Bundle()
        bundle.putSerializable("dataType", data)
        intent.putExtra("dataType", bundle)
        startActivity(intent)
    }

    private fun loadNotificationArticleDetails(data: ArticleNotificationVO) {
        // articleId and categoryId must both be non-null or this throws.
        val request = GetArticleDetailsRequest(
            data.articleId!!.toLong(),
            data.categoryId!!
        )
        mPresenter.onLoadArticleDetailsMainPresenter(applicationContext, request)
    }

    private fun changeLocale(language: String) {
        // Both the JVM default locale and the resource configuration are changed; only text loaded
        // after this call uses the new language.
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config: Configuration = resources.configuration
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)

    }

    override fun onAddQuestionResultSuccess(response: AddQuestionVO) {
        if (isPrivateChat) {
            val customer = PreferenceUtils.getCustomer()
            val list = customer.patientList
            // Every stored patient whose id matches the response gets the new group id and name;
            // the edited list is then written back through setCustomer.
            for (i in 0 until list.size) {
                if (list[i].patientId == response.patientId!!.toInt()) {
                    list[i].groupId = response.groupId
                    list[i].name = response.patientName!!
                }
            }
            customer.patientList = list
            PreferenceUtils.setCustomer(customer)
            // A group id of -1 means no chat group was created, so the retry dialog is shown
            // instead of opening the conversation.
            if (response.groupId!!.toInt() != -1) {
                val intent = Intent(this, ConversationActivity::class.java)
                intent.putExtra("takeOrder", true)
                intent.putExtra("groupId", response.groupId!!.toInt())
                intent.putExtra("groupName", response.question)
                intent.putExtra("ARTICLE_NAME", "")
                try {
                    // With an empty patient list the lookup throws and is swallowed, so the chat
                    // opens without a patient_id extra.
                    intent.putExtra("patient_id", list[0].patientId.toString())
                } catch (e: Exception) {

                }
                intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
                intent.putExtra("CHAT_PLAN_TYPE", "0")
                // The conversation screen receives the expiry flag as the string "true" or
                // "false", not as a boolean.
                if (isSubscriptionExpire == 1) {
                    intent.putExtra("chatMessageShowHide", "true")
                } else {
                    intent.putExtra("chatMessageShowHide", "false")
                }
                startActivity(intent)
            } else {
                // A new retry dialog is created only when the previous one is not already added,
                // so repeated results never stack two copies.
                if (!mRetryAskDialog.isAdded) {
                    val fm = supportFragmentManager
                    if (!fm.isDestroyed) {
                        mRetryAskDialog = RetryAskDialog(this)
                        mRetryAskDialog.isCancelable = false
                        mRetryAskDialog.show(fm, "Dialog")
                    }
                }
            }
            // Once a private question has been answered, later chats are marked as
            // subscription-expired and the subscription flow is left.
            isFromSubscription = false
            isSubscriptionExpire = 1
            hideFullScreenLoading()
        } else {
            val customer = PreferenceUtils.getCustomer()
            val list = customer.patientList
            for (i in 0 until list.size) {
                if (list[i].patientId == response.patientId!!.toInt()) {
                    list[i].groupId = response.groupId
                    list[i].name = response.patientName!!
                }
            }
            customer.patientList = list
            PreferenceUtils.setCustomer(customer)
            val intent = Intent(this, ConversationActivity::class.java)
            intent.putExtra("takeOrder", true)
            intent.putExtra("groupId", response.groupId!!.toInt())
            intent.putExtra("groupName", response.question)
            intent.putExtra("ARTICLE_NAME", "")
            // Needs mArticle to be set beforehand, as onTapRelatedArticle does; otherwise this
            // throws.
            intent.putExtra("article_message", mArticle!!.title)
            try {
                intent.putExtra("patient_id", patientList[0].patientId.toString())
            } catch (e: Exception) {

            }
            intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            intent.putExtra("CHAT_PLAN_TYPE", "0")
            startActivity(intent)
        }
    }


    override fun onAddQuestionResultFail(message: String) {
        if (isPrivateChat) {
            // Loading is hidden only in private chat, the branch where the success path also hides
            // it.
            hideFullScreenLoading()
        }
        if (!isDestroyed) {
            val fm = supportFragmentManager
            DialogUtils.showErrorDialog("Oops!", message, "Retry", fm)
        }
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws if the same subscriber is registered twice, so registration is guarded;
        // events are only received between onStart and onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // Any progress dialog is hidden when the screen stops so it does not outlive the visible
        // activity.
        onHideProgressDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTapAskinComment(event: TapCommentAskQuestionEvent) {
        onTapAskButton(event.articleVo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCheck(event: VersionUpdateEvent) {
        // Any open progress dialog is dismissed first so the update dialog is not shown behind it.
        pd?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        if (!isDestroyed) {
            DialogUtils.showUpdateDialog(
                getString(R.string.str_version_check_title),
                event.errorVO.errorMessage.toString(),
                event.errorVO.playStoreUrl.toString(), event.errorVO.huaweiAppStoreUrl.toString(),
                event.errorVO.webLinkUrl.toString(),
                "Update",
                supportFragmentManager
            )
        }
    }

    override fun callPhone(phoneNo: String) {
        val fm = supportFragmentManager
        // The dialog is skipped once the fragment manager is destroyed, because showing it then
        // would fail.
        if (!fm.isDestroyed) {
            val dialog = PhoneCallDialog(phoneNo)
            dialog.show(fm, "Dialog")
        }
    }

    override fun onTapRelatedArticle(articleVO: ArticleVO) {
        mArticle = articleVO
        clearBackStack()
        swapFragmentBackClick(ArticleDetailFragment.getNewInstance(), true, "home")
        loadArticleDetails(articleVO)
    }

    override fun onAllArticleRefresh(pageNo: Int?) {
        // Categories are fetched only when none are held yet, while articles are reloaded on every
        // refresh; pageNo is passed through even when null.
        if (mCategories.isNullOrEmpty()) {
            loadCategories()
        }
        loadGetAllArticles(pageNo)
    }

    override fun onTapPatient(
        patientId: String,
        pname: String,
        pdob: String,
        gender: String,
        prelate: String,
        pcity: String,
        image: String
    ) {
        val data = PatientRequest(
            patientId,
            pname,
            pdob,
            gender,
            prelate,
            pcity,
            ""
        )
        // The update flag is reset before the request so the result handler starts from a known
        // state.
        patientUpdateStatus = false
        val versionModel =
            VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(), 1)
        myPresenter.onStartPatientAddPresenter(this, versionModel, data)
    }

    lateinit var profile: ImageView
    lateinit var name: TextView
    private lateinit var phoneNumber: TextView

    // profile, name and phoneNumber must be assigned before this runs; until the photo loads, and
    // when it fails, the default account icon is shown.
    fun updateMenuProfile() {
        name.text = PreferenceUtils.getCustomer().name
        phoneNumber.text = PreferenceUtils.getCustomer().phoneNo
        Glide.with(applicationContext)
            .load(PreferenceUtils.getProfilePhoto())
            .circleCrop()
            .error(R.drawable.ic_account_profile)
            .placeholder(R.drawable.ic_account_profile)
            .into(profile)
    }

    override fun onTapLogout() {
        mPresenter.onStartLogoutPresenter(this)
    }

    private fun goToRegisterActivity() {
        val intent = Intent(applicationContext, RegisterActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back cannot
        // return to the signed-in screens.
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    override fun onTapNotiList(data: NotificationVO, position: Int) {
        startActivity(NotificationDetailActivity.newIntent(this, data.notificationId.toInt()))
    }

    override fun onRequireField() {
        goToHome()
    }

    override fun onTapGeneralHealthKnowledge() {
        startActivity(Intent(this, HealthKnowledgesActivity::class.java))
    }

    private fun beltaBexLogin(position: Int) {
        val user = User()
        // position must be a valid index into the stored patient list.
        val data = PreferenceUtils.getCustomer().patientList[position]
        user.setUserId(data.channelId);
        user.setDisplayName("");
        user.setEmail("");
        user.setAuthenticationTypeId(User.AuthenticationType.BELTABEX.getValue());
        user.setPassword(data.password);
        user.setImageLink("");
        // When already connected, login is skipped and only push registration runs. A conversation
        // opened from a notification is shown only when both flags are set, and both are cleared
        // so it opens once.
        if (Beltabex.isConnected(this)) {
            registerPushNotiForBeltabex()
            if (conversactionFromNoti) {
                conversactionFromNoti = false
                if (userFound) {
                    userFound = false
                    goToConversationFromNotification()
                }
            }
        } else {
            loginUser(user)
        }
    }


}
