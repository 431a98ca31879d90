package com.mm.ondoctor.version_2.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.beltabex.mobicomkit.Beltabex
import com.beltabex.mobicomkit.api.account.register.RegistrationResponse
import com.beltabex.mobicomkit.api.account.user.MobiComUserPreference
import com.beltabex.mobicomkit.api.account.user.User
import com.beltabex.mobicomkit.api.conversation.Message
import com.beltabex.mobicomkit.listners.AlLoginHandler
import com.beltabex.mobicomkit.listners.AlLogoutHandler
import com.beltabex.mobicomkit.listners.AlPushNotificationHandler
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.beltabex.mobicommons.json.GsonUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.mm.ondoctor.R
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
import com.mm.ondoctor.version_1.fragments.AskHomeFragment
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.FacebookPostVO
import com.mm.ondoctor.version_2.dataVO.HospitalVideoChatConfirmNotiVO
import com.mm.ondoctor.version_2.dataVO.SpecialityVO
import com.mm.ondoctor.version_2.delegates.HomeVideoDelegate
import com.mm.ondoctor.version_2.delegates.MainDelegate
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate
import com.mm.ondoctor.version_2.delegates.PrivateDoctorDelegate
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.fragments.DoctorCategoryListFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivityV2 : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener, UserAskDelegate,
        PatientListDelegate, UserMenuDelegate, DiseaseDelegate, RelatedArticleDelegate, ViewInterface.MainResultView,
        CategoryDelegate, CommentDelegate, DiseaseListDelegate, PhoneCallDelegate, LogOutDelegate,
        RequireFieldDelegate, HomeVideoDelegate, ViewInterface.PatientAddResultView,
        ViewInterface.AddQuestionResultView, AddPatientDelegate, NotificationDelegate, MainDelegate,
        PrivateDoctorDelegate, PermissionRequestDelegate, RetryAskDelegate, ViewInterface.PatientListResultView,
        ViewInterface.SubscriptionExpireResultView, OnDoctorChatPlanDelegate {

    companion object {
        /**
         * The flag goes into a shared field rather than an intent extra, so it is set when the
         * intent is built, not when the activity starts. CLEAR_TOP reuses a running instance and
         * drops the activities above it. NEW_TASK allows starting it from a non-activity context.
         */
        fun goToRedirectIntent(context: Context, isPurchase: Boolean): Intent {
            isPurchaseHistory = isPurchase
            val intent = Intent(context, MainActivityV2::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            return intent
        }

        fun newIntentFromRegister(context: Context, isUserGuide: Boolean): Intent {
            isUserGuideDialogShow = isUserGuide
            val intent = Intent(context, MainActivityV2::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            return intent
        }
    }

    var userFound = false

    private lateinit var groupName: String

    private var messagejson: String = ""


    /**
     * Needs messagejson set and groupName initialised first. Reading the lateinit groupName before
     * assignment throws UninitializedPropertyAccessException. Only group messages open a
     * conversation.
     */
    internal fun goToConversationFromNotification() {
        if (messagejson.isNotEmpty() && !TextUtils.isEmpty(messagejson)) {
            val message = GsonUtils.getObjectFromJson(messagejson, Message::class.java) as Message
            if(message.groupId!=null){
                Log.e("GROUP_ID_NOTI",message.groupId.toInt().toString())
                val intent = Intent(this@MainActivityV2, ConversationActivity::class.java)
                intent.putExtra("takeOrder", true)
                intent.putExtra("LANGUAGE_CODE",Constants.languageCode)
                intent.putExtra("CHAT_PLAN_TYPE","0")
                intent.putExtra("groupId", message.groupId!!.toInt())
                intent.putExtra("groupName", groupName)
                intent.putExtra("ARTICLE_NAME", "")
                startActivity(intent)

            }

        }
    }


    /**
     * Delivered on the main thread so onUpdatePoint can touch views. The customer is saved before
     * the refresh because onUpdatePoint reads the header text back from preferences. Any exception
     * leaves both the stored value and the header unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
         try {
             var customer = PreferenceUtils.getCustomer()
             customer.pointText = event.data.remainingPointText
             PreferenceUtils.setCustomer(customer)
             onUpdatePoint()
         }catch (e:Exception)
         {

         }
    }

    private fun loginUser(mUser: User) {
        Beltabex.connectUser(this, mUser, object : AlLoginHandler {
            override fun onSuccess(registrationResponse: RegistrationResponse?, context: Context?) {
                // Push registration is attempted only after connectUser succeeds, because
                // registerPushNotiForBeltabex does nothing unless the user is registered.
                registerPushNotiForBeltabex()
                // The notification hand-off runs at most once per login. Both flags are cleared
                // before navigating, so a later reconnect does not reopen the chat.
                if (conversactionFromNoti) {
                    conversactionFromNoti = false
                    when {
                        userFound->{
                            userFound =false
                            goToConversationFromNotification()
                        }
                    }
                }
            }

            override fun onFailure(registrationResponse: RegistrationResponse, exception: Exception) {
                // If any failure in registration the callback  will come here
                if (!this@MainActivityV2.isDestroyed) {
                    DialogUtils.showErrorDialog("Oops!", "Can't Login in Beltabex,Please Try Again!", "Try Again", this@MainActivityV2.supportFragmentManager)
                }
            }
        })
    }

    /**
     * Login is attempted only after logout succeeds. A failed logout leaves the user disconnected
     * with no retry.
     */
    private fun logoutAndlogin(mUser: User) {
        Beltabex.logoutUser(this@MainActivityV2, object : AlLogoutHandler {
            override fun onSuccess(context: Context?) {
                loginUser(mUser)
            }

            override fun onFailure(exception: Exception?) {
            }
        })
    }

    internal fun registerPushNotiForBeltabex() {
        // Both push registration results are ignored, so a failed registration shows nothing to
        // the user.
        if (MobiComUserPreference.getInstance(this@MainActivityV2).isRegistered) {
            Beltabex.registerForPushNotification(this@MainActivityV2, Beltabex.getInstance(this@MainActivityV2).deviceRegistrationId, object : AlPushNotificationHandler {
                override fun onSuccess(registrationResponse: RegistrationResponse?) {
                }

                override fun onFailure(registrationResponse: RegistrationResponse?, exception: Exception?) {
                }
            })
        }
    }

    override fun onTapAskPrivateDoctor() {
        // Selecting the nav item first keeps the highlighted tab in step with the fragment swapped
        // in below.
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.nav_view_v2)
        bottomNavigationView.selectedItemId = R.id.navigation_private_doctor_v2
        swapFragmentBackClick(DoctorCategoryListFragment(), false, "OnDoctor")


    }

    override fun onTapAskOnDoctor() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.nav_view_v2)
        bottomNavigationView.selectedItemId = R.id.navigation_ask_ondoctor_v2
        swapFragmentBackClick(AskHomeFragment.getNewInstance(), false, "OnDoctor")
    }

    override fun onTapArticles() {
        startActivity(Intent(this@MainActivityV2, ArticleActivity::class.java))
    }

    override fun onTapChildHealth() {
        startActivity(Intent(this@MainActivityV2, PremiumDoctorListActivity::class.java))
    }

    override fun onTapAskOnDoctorHistory() {
         val bottomNavigationView = findViewById<BottomNavigationView>(R.id.nav_view_v2)
        bottomNavigationView.selectedItemId = R.id.navigation_ask_ondoctor_v2
        swapFragmentBackClick(AskHomeFragment.getNewInstance(), false, "OnDoctor")
    }

    override fun onTapAskPrivateDoctorHistory() {
        startActivity(Intent(this@MainActivityV2, PremiumChatHistoryActivity::class.java))
    }

    override fun onTapAskVideoCallHistory() {
        startActivity(Intent(this@MainActivityV2, VideoCallHistoryActivity::class.java))
    }

    override fun onTapVideoCall() {

        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.nav_view_v2)
        bottomNavigationView.selectedItemId = R.id.navigation_private_doctor_v2
        val fragment = DoctorCategoryListFragment()
        // Opens the same fragment as onTapAskPrivateDoctor, but with the "status" argument set to
        // "2".
        fragment.arguments = bundleOf("status" to "2")
        swapFragmentBackClick(fragment, false, "OnDoctor")

    }

    override fun onTapHospitalAndLabGuides() {
        startActivity(Intent(this@MainActivityV2, CheckListActivity::class.java))
    }

    override fun onTapPublicHealthCare(status: Int) {
        startActivity(TelemedicineForPublicActivity.newIntent(this@MainActivityV2, status))
    }


    override fun onTapDoctorCategory(data: SpecialityVO, status: String) {
        val mIntent = Intent(this@MainActivityV2, PremiumDoctorListActivity::class.java)
        // The speciality travels as a JSON string, so the receiving activity has to parse it back
        // with Gson.
        mIntent.putExtra("speciality", Gson().toJson(data))
        mIntent.putExtra("STATUS", status)
        startActivity(mIntent)
    }


    fun onUpdatePoint() {
        try {

            val customerInfo = PreferenceUtils.getCustomer()

            findViewById<AppCompatTextView>(R.id.tv_header_point).text = customerInfo.pointText

        } catch (e: Exception) {

        }
    }

    /**
     * Shows the text without saving it. The next onUpdatePoint call replaces it with the stored
     * customer's value.
     */
    fun onUpdateLatestPoint(pointText: String) {
        findViewById<AppCompatTextView>(R.id.tv_header_point).text = pointText
    }

    private fun showHideBottomNavigationView(isShow: Boolean) {
        when {
            isShow -> findViewById<BottomNavigationView>(R.id.nav_view_v2).visibility = View.VISIBLE
            else -> findViewById<BottomNavigationView>(R.id.nav_view_v2).visibility = View.GONE
        }
    }

    private fun goToNotificationList() {
        if (PreferenceUtils.getCustomer().name + "" != "") {
            startActivity(Intent(this@MainActivityV2, NotificationListActivity::class.java))
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 334 is the request code for the call permission. The permission is checked again rather
        // than reading grantResults, and the call goes to ConstantData.phoneNo.
        if (requestCode == 334) {
            if (requestCode == 334) {
               try
               {
                   if (ContextCompat.checkSelfPermission(this@MainActivityV2.applicationContext, Manifest.permission.CALL_PHONE)
                           == PackageManager.PERMISSION_GRANTED) {
                       (this@MainActivityV2).callPhone(ConstantData.phoneNo)

                   }
               }catch (e:Exception)
               {

               }
            }
        }
    }

    private fun goToHospitalVideoChatHistory(vo:HospitalVideoChatConfirmNotiVO) {
        val intent = Intent(this@MainActivityV2, TelemedicineVideoConsultantActivity::class.java)
        // Passed as JSON under "hospitalNotificationDepartment", and the receiver must parse it
        // with Gson.
        intent.putExtra("hospitalNotificationDepartment", Gson().toJson(vo))
        startActivity(intent)
    }

    private fun gotoPointPurchaseHistory() {
        startActivity(Intent(this@MainActivityV2, PointPurchaseHistoryActivity::class.java))
    }

    /**
     * Reads ids from the launch intent's deep link. Any id the link does not supply stays -1, and
     * a path with other than one or two segments returns all -1.
     */
    private fun getArticleID():FacebookPostVO {
        var mArticle = FacebookPostVO(-1,-1,-1,-1,-1)
        val intend : Intent = this@MainActivityV2.getIntent()
        val data: Uri ?= intend.data
        val path =  data?.path
        // The path keeps its leading slash, so "/42" splits to ["", "42"] (size 2) and "/42&x/7"
        // to ["", "42&x", "7"] (size 3). The first id is therefore always at index 1.
        val list = if (data==null||path==null) null
        else path.split("/")
         list?.let {
             if(it.size==2) {
                 // A non-numeric segment makes toLong throw NumberFormatException out of this
                 // method.
                 mArticle.articleId = list[1].toLong()
             }
            if(it.size==3) {
                    // the host part of the deep link tells which id the first path segment holds
                    val getValue = try{intend.data!!.toString().split("//")[1].split("/")[0]}catch (ex:Exception){""}
                    // If the host cannot be read, getValue is empty and the link falls through to
                    // the specialty branch.
                    when(getValue){
                        "articleId"->{
                            // Anything after "&" in the first segment is dropped, so "42&x" gives
                            // 42.
                            mArticle.articleId = list.get(1).split("&")[0].toLong()
                            mArticle.categoryId = list.get(2).toLong()
                        }
                        "doctorId"->{
                            mArticle.doctorId = list.get(1).split("&")[0].toLong()
                            mArticle.tabType = list.get(2).toLong()
                        }
                        else->{
                            mArticle.specialtyId = list.get(1).split("&")[0].toLong()
                            mArticle.tabType = list.get(2).toLong()
                        }
                    }
            }
        }

       return mArticle
    }


}
