package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Handler
import com.beltabex.mobicomkit.api.conversation.Message
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.beltabex.mobicommons.json.GsonUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.activities.ArticleDetailContainerActivity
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
import com.mm.ondoctor.version_1.mvp.presenter.PatientListPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ArticleNotificationVO
import com.mm.ondoctor.version_1.vos.CommentNotiVO
import com.mm.ondoctor.version_1.vos.PatientListVO
import com.mm.ondoctor.version_1.vos.ReplyCommentNotiVO
import com.mm.ondoctor.version_2.dataVO.FacebookPostVO
import com.mm.ondoctor.version_2.dataVO.HospitalVideoChatConfirmNotiVO
import com.mm.ondoctor.version_2.dataVO.NotificationFromPortalVO
import com.mm.ondoctor.version_2.dataVO.NotificationLikeArticleVO
import com.mm.ondoctor.version_2.dataVO.NotificationLikeCommentVO
import com.mm.ondoctor.version_2.dataVO.SpecialityVO
import com.mm.ondoctor.version_2.dataVO.VideoChatConfirmNotiVO
import com.mm.ondoctor.version_2.delegates.HomeVideoDelegate
import com.mm.ondoctor.version_2.delegates.MainDelegate
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate
import com.mm.ondoctor.version_2.delegates.PrivateDoctorDelegate

class MainActivityV2 : BaseActivity(),BottomNavigationView.OnNavigationItemSelectedListener,
    UserAskDelegate, PatientListDelegate, UserMenuDelegate, DiseaseDelegate,
    RelatedArticleDelegate, ViewInterface.MainResultView, CategoryDelegate,
    CommentDelegate, DiseaseListDelegate, PhoneCallDelegate, LogOutDelegate,
    RequireFieldDelegate, HomeVideoDelegate, ViewInterface.PatientAddResultView,
    ViewInterface.AddQuestionResultView,AddPatientDelegate, NotificationDelegate,
    MainDelegate, PrivateDoctorDelegate,  PermissionRequestDelegate,
    RetryAskDelegate, ViewInterface.PatientListResultView,ViewInterface.SubscriptionExpireResultView,
    OnDoctorChatPlanDelegate {
    lateinit var mPatientListPresenter: PatientListPresenter
    var patientList: List<PatientListVO>

    var isSubscriptionExpire: Int = 0

    var isPrivateChat: Boolean = false
    var chatDeniedCount: Int = 0
    var chatMaxDeniedCount: Int = 0
    /**
     * -1 means no group chat is pending from a notification.
     */
    private var mGroupId: Int = -1

     companion object {
        private var isPurchaseHistory: Boolean = false

        fun goToRedirectIntent(context: Context, isPurchase: Boolean): Intent {
            // This flag is stored in the companion object, not in the Intent. It is shared by
            // every instance and lasts only while the process does.
            isPurchaseHistory = isPurchase
            return Intent(context, MainActivityV2::class.java).apply {
                // CLEAR_TOP with NEW_TASK reuses an existing MainActivityV2 in its task and
                // removes the activities above it.
                this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            }
        }
        var isUserGuideDialogShow: Boolean = false
        fun newIntentFromRegister(context: Context, isUserGuide: Boolean): Intent {
            // This flag is static state like isPurchaseHistory. It is set before the Intent is
            // built, so it holds whatever value the latest caller passed.
            isUserGuideDialogShow=isUserGuide
            return Intent(context, MainActivityV2::class.java).apply {
                this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            }
        }
    }

    /**
     * This is set only when a group-chat notification routes to the ask tab.
     */
    private var fromNotification=false
    private var messagejson: String = ""

    // Routes an incoming deep link, chat message or notification intent to the matching screen.
    private fun intentScreenDirection(intent: Intent) {
        try {
            if (intent.action==Intent.ACTION_VIEW) {
                // An all -1 FacebookPostVO means "no link data". Every deep-link check compares
                // against this value, so a real post must differ in at least one field.
                if(getArticleID()!= FacebookPostVO(-1L, -1L, -1L, -1L, -1L))
                {

                    // The activity relaunches itself with the parsed post under "facebookData", in
                    // a fresh task, and finishes this instance. The new instance then reaches the
                    // "facebookData" branch below.
                    val intent= Intent(this, MainActivityV2::class.java)
                    overridePendingTransition(0, 0)
                    intent.putExtra("facebookData", Gson().toJson(getArticleID()))
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    overridePendingTransition(0, 0)
                    finish()
                    // The start is posted with a 2 ms delay, so it runs after finish() has been
                    // called.
                    Handler().postDelayed({
                        startActivity(intent)
                    }, 2)


                }

            }
            if(intent.hasExtra("facebookData"))
            {
                // Prefixing with an empty string keeps data non-null even when the extra's value
                // is null.
                var data=""+intent.getStringExtra("facebookData")
                var articleVO: FacebookPostVO = FacebookPostVO(-1L, -1L, -1L, -1L, -1L)
                if(data.isNotEmpty())
                {
                    articleVO=Gson().fromJson(data, FacebookPostVO::class.java)
                }
                // Branch order matters. A specialty link wins over a doctor link, and an article
                // opens only when articleId is set and categoryId is not null.
                if (articleVO != FacebookPostVO(-1L, -1L, -1L, -1L, -1L)) {
                    if (articleVO.articleId == -1L && articleVO.specialtyId != -1L) {
                        // The stored speciality is reset to an all-empty value before the
                        // private-doctor tab is selected.
                        PreferenceUtils.setSelectedSpecialityValue(SpecialityVO(-1, "", "", -1, "", -1, ""))
                        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_private_doctor_v2
                        // specialtyId is a Long, narrowed to Int here. Values beyond the Int range
                        // wrap.
                        val mspeciality: SpecialityVO = SpecialityVO(articleVO.specialtyId!!.toInt(), "", "", -1, "",-1,"")
                        var intent: Intent = Intent(this, PremiumDoctorListActivity::class.java)
                        intent.putExtra("speciality", Gson().toJson(mspeciality))
                        intent.putExtra("STATUS", articleVO.tabType.toString())
                        startActivity(intent)
                    }
                    else
                    if (articleVO.articleId == -1L && articleVO.doctorId != -1L) {
                        PreferenceUtils.setSelectedSpecialityValue(SpecialityVO(-1, "", "", -1, "",-1,""))


                        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_private_doctor_v2
                        var intent: Intent = Intent(this, DoctorDetailActivity::class.java)
                        intent.putExtra("detail", articleVO.doctorId!!.toInt())
                        intent.putExtra("detail_status", articleVO.tabType.toString())
                        intent.putExtra("from_share","1")
                        startActivity(intent)
                    }
                    else
                    if (articleVO.articleId != -1L && articleVO.categoryId != null) {
                        startActivity(
                            ArticleDetailContainerActivity.newIntentWithArticleId(
                                this,
                                articleVO.articleId!!.toLong(),
                                articleVO.categoryId!!.toLong()
                            )
                        )
                    }
                }

            }
            // With fromApp false, "message_json" holds a serialized chat Message. With fromApp
            // true, it holds a numeric type code as a string, handled in the else branch.
            val fromApp = intent.getBooleanExtra("fromApp", false)
            val notificationType=intent.getStringExtra("message_json");
            Thread.sleep(100)
            if(notificationType!="" && !notificationType.isNullOrEmpty())
           {
            if (!fromApp) {
                // This is the default chat title when no support title is stored.
                var title = "OnDoctor"
                messagejson = notificationType.toString()
                val message = GsonUtils.getObjectFromJson(messagejson, Message::class.java) as Message

                var userId=""
                // With no support channel configured, userId stays empty. Then only a message
                // whose contactIds is empty opens the support chat.
                if(PreferenceUtils.getCustomerServiceValue().supportChannelId!="")
                {
                    userId=PreferenceUtils.getCustomerServiceValue().supportChannelId
                    // An empty support title falls back to "OnDoctor".
                    title = if(PreferenceUtils.getCustomerServiceValue().supportChatTitle!="") PreferenceUtils.getCustomerServiceValue().supportChatTitle else title
                }
                var takeOrder= false
                // contactIds is matched against the support channel id. A match opens the
                // conversation screen in take-order mode.
                if (message.contactIds == ""+userId) {
                  takeOrder = true
                   val intent2 = Intent(this, ConversationActivity::class.java)
                    intent2.putExtra("userId", "" + message.contactIds)
                    intent2.putExtra("LANGUAGE_CODE",Constants.languageCode)
                    intent2.putExtra("displayName", title)
                    intent2.putExtra("takeOrder", takeOrder)
                    startActivity(intent2)
                }else if (message.groupId!=null && message.groupId.toInt().toString()!="") {
                    fromNotification=true
                    mGroupId=message.groupId
                    findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_ask_ondoctor_v2
                }else
                {
                    // A message that is neither support chat nor group chat opens the chat history
                    // for its contactIds.
                    startActivity(PremiumChatHistoryActivity.newIntent(this, message.contactIds.toString()))
                }
            } else {
                    if (intent.hasExtra("message_json")){
                        var detailNotificationArticleType = intent.getStringExtra("message_json")

                        // Each type code selects a payload class stored under "notificationData"
                        // in the "notificationData" bundle. Any code not listed here opens the
                        // notification list.
                        if (detailNotificationArticleType == "1") {
                            //ARTICLE
                            val bundle = intent.getBundleExtra("notificationData")
                            // If the bundle or its entry is absent, this cast throws. The outer
                            // catch absorbs it and nothing opens.
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as ArticleNotificationVO
                            // Types 1, 3, 4 and 9 mark "no target" with the string "-1". Types 5,
                            // 6, 7 and 11 use the integer -1.
                            if (notificationData.articleId != "-1") {
                                onNotificationDetail(notificationData!!, detailNotificationArticleType)
                            }
                        } else if (detailNotificationArticleType == "3") {
                            //article comment
                            val bundle = intent.getBundleExtra("notificationData")
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as CommentNotiVO
                            if (notificationData.articleId != "-1") {

                                onCommentFromNotification(notificationData!!, detailNotificationArticleType)
                            }
                        } else if (detailNotificationArticleType == "4") {
                            //replycomment
                            val bundle = intent.getBundleExtra("notificationData")
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as ReplyCommentNotiVO
                            if (notificationData.articleId != "-1") {
                                onReplyCommentFromNotification(notificationData!!, detailNotificationArticleType)
                            }
                        } else if (detailNotificationArticleType == "5") {
                            //doctor comment like

                            val bundle = intent.getBundleExtra("notificationData")
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as NotificationLikeCommentVO
                            if (notificationData.articleId  != -1) {
                                onNotificationDetail(notificationData!!, detailNotificationArticleType)
                            }
                        } else if (detailNotificationArticleType == "6") {
                            //doctor article like
                            findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_home_v2
                            val bundle = intent.getBundleExtra("notificationData")
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as NotificationLikeArticleVO
                            if (notificationData.articleId  != -1) {
                                onNotificationDetail(notificationData!!, detailNotificationArticleType)
                            }
                        } else if (detailNotificationArticleType == "7") {
                            findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_home_v2
                            val bundle = intent.getBundleExtra("notificationData")
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as NotificationFromPortalVO
                            if (notificationData.notificationId  != -1) {
                                gotoNotificationDetail(notificationData!!)
                            }
                        } else if (detailNotificationArticleType == "8") {
                            // Type 8 carries no payload. It switches to the profile tab and opens
                            // the purchase history.
                            findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId  = R.id.navigation_profile_v2
                            gotoPointPurchaseHistory()

                        } else if (detailNotificationArticleType == "9") {
                            val bundle = intent.getBundleExtra("notificationData")
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as VideoChatConfirmNotiVO
                            if (notificationData.videoConsultantId!= "-1") {
                                gotoVideoCallListActivity(notificationData!!)
                            }
                        } else if (detailNotificationArticleType == "11") {
                            val bundle = intent.getBundleExtra("notificationData")
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as HospitalVideoChatConfirmNotiVO
                            if (notificationData.hospitalDeptId!=-1) {
                                goToHospitalVideoChatHistory(notificationData!!)
                            }
                        } else{
                            gotoNotificationList()
                        }
                    }
            }
        }
        }catch (e:Exception)
        {
        }
    }

}
