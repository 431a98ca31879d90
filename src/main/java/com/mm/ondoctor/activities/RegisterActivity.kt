/*
 * Runs one screen for both sign-in and sign-up, by phone number or by Facebook, and ends every
 * successful path by saving the session and opening MainActivityV2. Click handlers set the flags
 * phoneLogin and isSignStatus and the fields mPhoneNumber, userName and mRegisterRequest, and
 * later callbacks read them. Those callbacks are onActivityResult for Firebase UI phone auth and
 * onSmsPohRequestResultSuccess for +95 numbers, and they use the flags to choose between a
 * LoginRequest and a RegisterRequest. Facebook login fetches the Graph profile and asks
 * FbAccountCheckPresenter whether an account exists; if none does, FacebookProfileDialog collects
 * a phone number and calls back onTapSignUp. mToken is filled asynchronously in onCreate and sent
 * with every request, so a request sent before that task finishes carries the initial value.
 */
package com.mm.ondoctor.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.beltabex.mobicomkit.Beltabex
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.ProfileTracker
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.firebase.ui.auth.AuthUI
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.activities.BaseActivity
import com.mm.ondoctor.version_1.delegate.RetryAskDelegate
import com.mm.ondoctor.version_1.delegate.SignUpDelegate
import com.mm.ondoctor.version_1.dialogs.FacebookProfileDialog
import com.mm.ondoctor.version_1.dialogs.RetryAskDialog
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.mvp.presenter.FbAccountCheckPresenter
import com.mm.ondoctor.version_1.mvp.presenter.LoginPresenter
import com.mm.ondoctor.version_1.mvp.presenter.RegisterPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.FbAccountCheckRequest
import com.mm.ondoctor.version_1.network.request.LoginRequest
import com.mm.ondoctor.version_1.network.request.RegisterRequest
import com.mm.ondoctor.version_1.network.request.SmsPohRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network.response.SmsPohRequestResponse
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.LoginVO
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.activities.OTPVerificationActivity
import com.mm.ondoctor.version_2.delegates.TermAndConditionDelegate
import com.mm.ondoctor.version_2.dialog.TermsAndConditionsStyleDialog

import kotlinx.android.synthetic.main.activity_register.*

import org.json.JSONException

/**
 * Serves as the view for three presenters and the delegate for three dialogs; each presenter and
 * dialog is built with this activity so that results come back through the overridden callbacks
 * below.
 */
class RegisterActivity: BaseActivity(),SignUpDelegate,
    ViewInterface.LoginResultView,ViewInterface.RegisterResultView, ViewInterface.FbAccountCheckResultView, RetryAskDelegate,TermAndConditionDelegate {


    /**
     * Receives the Facebook login results that onActivityResult forwards to it; it is created in
     * onCreate, before any click can reach onFacebook.
     */
    private lateinit var callbackManager: CallbackManager
    private lateinit var profileTracker: ProfileTracker
    lateinit var mContext: Activity
    lateinit var myPresenter:RegisterPresenter
    private lateinit var lPresenter:LoginPresenter
    var showView =false
    var showconfirmpass=false
    var showpassreg=false
    private lateinit var mFacebookProfileDialog: FacebookProfileDialog
    private lateinit var mFbAccountCheckPresenter: FbAccountCheckPresenter
    /**
     * Firebase instance ID token, set from an async task in onCreate and passed into
     * FbAccountCheckRequest, LoginRequest, RegisterRequest, Beltabex and OTPVerificationActivity.
     */
    private var mToken = ""
    /**
     * The phone sign-in button stores the code with plus, a hyphen, then the digits, so "+95" with
     * "912345" becomes "+95-912345"; onTapSignUp stores its phoneNo unchanged.
     */
    private var mPhoneNumber = ""
    /**
     * Read in onActivityResult: when true, the phone and name are rebuilt from the inputs and the
     * user logs in or registers; when false, userRegister runs.
     */
    private var isSignStatus = true
    private var progressDialog: AlertDialog? = null
    private var providers: List<AuthUI.IdpConfig>? = null
    private var userName = ""
    private var newPassword = ""
    private var confirmPassword = ""
    /**
     * Set to true by the phone sign-in button and to false by onTapSignUp; after verification it
     * picks login over register.
     */
    private var phoneLogin = true
    /**
     * Built only in onTapSignUp from the Facebook profile; it is null until then, and the register
     * branches skip the presenter call while it is null.
     */
    private var mRegisterRequest: RegisterRequest? = null
    /**
     * mName, mEmail, mId and mImageUrl are filled by getUserProfile and later reused by
     * FacebookProfileDialog and by the RegisterRequest in onTapSignUp.
     */
    private var mName=""
    private var mEmail=""
    private var mId=""
    private var mImageUrl=""

    private lateinit var mTermsAndConditionsStyleDialog: TermsAndConditionsStyleDialog
    /**
     * Replaced by a titled dialog each time the terms warning shows; the isAdded check keeps a
     * second copy from opening while one is on screen.
     */
    private var mRetryAskDialog: RetryAskDialog = RetryAskDialog(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // Built with empty profile values so that the lateinit field exists before
        // onFbAccountCheckResultNewLogin reads isAdded.
        mFacebookProfileDialog = FacebookProfileDialog(this,"","","")

        mContext=this

        mFbAccountCheckPresenter = FbAccountCheckPresenter(this)

        // Both branches make the same token request; the else branch also swallows any exception.
        // A failed task returns early, so mToken keeps its earlier value.
        if (checkPlayStoreService()) {
            FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            return@addOnCompleteListener
                        }
                        val token = task.result?.token
                        // If the task gives a null token, Kotlin's toString on null stores the
                        // text "null".
                        mToken = token.toString()

                    }
        } else {
            try {
                FirebaseInstanceId.getInstance().instanceId
                        .addOnCompleteListener { task ->
                            if (!task.isSuccessful) {
                                return@addOnCompleteListener
                            }

                            // Get new Instance ID token
                            val token = task.result?.token
                            mToken = token.toString()

                        }
            } catch (e: Exception) {
            }
        }

        callbackManager=CallbackManager.Factory.create()

        progressDialog = DialogUtils.progressDialogCreate(this)

        myPresenter= RegisterPresenter(this@RegisterActivity)

        lPresenter= LoginPresenter(this@RegisterActivity)

        // A saved session skips this screen. When online, the profile-updated flag is recomputed
        // from the stored date of birth before moving on; when offline, a retry error is shown and
        // the screen stays open.
        val isLoginSession = PreferenceUtils.getLoginSession()

        if (isLoginSession) {
            if (NetWorkUtils.isOnline(applicationContext)) {

                // The !! throws if the stored customer's dateOfBirth is null.
                if (PreferenceUtils.getCustomer().dateOfBirth!!.isNotEmpty()) {
                    PreferenceUtils.setProfileUpdated(true)
                } else {
                    PreferenceUtils.setProfileUpdated(false)
                }

                goToMainActivity()
            } else {
                DialogUtils.showErrorDialog("Oops!", "Please check your network connection", "Retry", supportFragmentManager)
            }

        }


        onClicks()
        // Links the country picker to the phone field, so fullNumberWithPlus reflects the typed
        // digits.
        ccp.registerCarrierNumberEditText(et_login_phone_no)

        // Any failure while building the terms dialog or underlining the link is swallowed, so
        // onCreate goes on.
        try {
            mTermsAndConditionsStyleDialog = TermsAndConditionsStyleDialog("", "", this)
            tv_term_and_conditions_link.paintFlags = tv_term_and_conditions_link.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } catch (e: Exception) {
        }

        // A translation set to "_" hides its agreement text; each language string is checked on
        // its own.
        if (getString(R.string.str_i_agree) == "_") {
            tv_term_and_conditions.visibility = View.GONE
        } else {
            tv_term_and_conditions.visibility = View.VISIBLE
        }

        if (getString(R.string.str_i_agree_mm) == "_") {
            tv_term_and_conditions_mm.visibility = View.GONE
        } else {
            tv_term_and_conditions_mm.visibility = View.VISIBLE
        }
    }

    /**
     * Sends the Facebook id together with the current token; the answer arrives in one of the
     * three onFbAccountCheck callbacks.
     */
    private fun onStartFbCheck(fbId: String) {
         val request=
            FbAccountCheckRequest(
                fbId,
                mToken
            )

             mFbAccountCheckPresenter.onStartFbAccountCheck(this, request)

    }


    private fun onClicks(){
        bt_login.setOnClickListener{
            // Marks this as a phone sign-in so that the verification callbacks log in rather than
            // register.
            isSignStatus = true
            phoneLogin = true
            mPhoneNumber = et_login_phone_no.text.toString()
            userName = et_login_name.text.toString()
            if (mPhoneNumber.isNotEmpty()) {
                mPhoneNumber = ccp.selectedCountryCodeWithPlus + "-" + mPhoneNumber

                // +95 numbers go to requestSmsPoh, whose success opens OTPVerificationActivity;
                // every other code opens Firebase UI phone auth with the full number, and the
                // result comes back in onActivityResult.
                if (ccp.selectedCountryCodeWithPlus == "+95") {
                    // Myanmar number
                    requestSmsPoh()
                } else {
                    fireBaseOTP(ccp.fullNumberWithPlus)
                }
            } else if (mPhoneNumber.isEmpty()) {
                //show error

                et_login_phone_no.error = resources.getString(R.string.str_register_error_phone)
            }
        }

        // The language buttons only swap highlight color and background between the two buttons;
        // these listeners do nothing else.
        btnMyanmar.setOnClickListener{
            btnMyanmar.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            btnEng.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorGrayDark))
            btnMyanmar.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.language_selected_bg)
            btnEng.setBackgroundColor(
                    ContextCompat.getColor(
                            applicationContext,
                            android.R.color.transparent
                    )
            )
        }
        btnEng.setOnClickListener{
            btnMyanmar.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorGrayDark))
            btnEng.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            btnEng.background = ContextCompat.getDrawable(applicationContext, R.drawable.language_selected_bg)
            btnMyanmar.setBackgroundColor(
                    ContextCompat.getColor(
                            applicationContext,
                            android.R.color.transparent
                    )
            )
        }

        // This link starts Facebook login without checking the terms box, unlike
        // bt_welcome_sign_in_btn_facebook below.
        tv_login_with_facebook.setOnClickListener {
            onFacebook()
        }

        // Facebook sign-in needs the terms box ticked. Otherwise a non-cancelable warning opens,
        // but only if none is already added and the fragment manager is alive.
        bt_welcome_sign_in_btn_facebook.setOnClickListener {
            if (chk_term_and_condition.isChecked) {
                onFacebook()
            }else{
                if (!mRetryAskDialog.isAdded) {
                    if (!supportFragmentManager.isDestroyed) {
                        mRetryAskDialog = RetryAskDialog(
                            this,
                            getString(R.string.str_need_information),
                            getString(R.string.str_need_to_check_term_and_conditions)
                        )
                        mRetryAskDialog.isCancelable = false
                        mRetryAskDialog.show(supportFragmentManager, "Dialog")
                    }
                }
            }
        }

        // Needs the same terms check, then swaps the welcome panel for the phone sign-in panel.
        bt_welcome_login.setOnClickListener {
            if (chk_term_and_condition.isChecked) {
                sign_in_container.visibility = View.VISIBLE
                welcome_container.visibility = View.GONE
            }else{
                if (!mRetryAskDialog.isAdded) {
                    if (!supportFragmentManager.isDestroyed) {
                        mRetryAskDialog = RetryAskDialog(
                            this,
                            getString(R.string.str_need_information),
                            getString(R.string.str_need_to_check_term_and_conditions)
                        )
                        mRetryAskDialog.isCancelable = false
                        mRetryAskDialog.show(supportFragmentManager, "Dialog")
                    }
                }

            }
        }

        tv_term_and_conditions_link.setOnClickListener {
            showTermsAndConditionDialog()
        }

    }

    /**
     * Counts a touch as a right-drawable tap when its x lies in the right padding; with width 600
     * and totalPaddingRight 80, x of 520 or more matches. Every such event is consumed, but
     * onClicked fires only on ACTION_UP, and touches further left return false and pass through.
     */
    private fun EditText.onRightDrawableClicked(onClicked: (view: EditText) -> Unit) {
        this.setOnTouchListener { v, event ->
            var hasConsumed = false
            if (v is EditText) {
                if (event.x >= v.width - v.totalPaddingRight) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        onClicked(this)
                    }
                    hasConsumed = true
                }
            }
            hasConsumed
        }
    }

    /**
     * true turns off both kinds of focus, false turns them back on, and the given inputType is
     * applied either way.
     */
    private fun EditText.setReadOnly(value:Boolean,inputType:Int){
        isFocusable = !value
        isFocusableInTouchMode = !value
        this.inputType = inputType
    }

    /**
     * Logs out any earlier Facebook session first, then asks for email and public_profile. Every
     * call registers the callback again on the shared LoginManager. Success reads
     * AccessToken.getCurrentAccessToken() rather than the LoginResult. An authorization error only
     * logs out any token that is left, with no message, while other errors show a toast.
     */
    private fun onFacebook(){

        if(LoginManager.getInstance()!=null){
            LoginManager.getInstance().logOut()
        }

        LoginManager.getInstance().logInWithReadPermissions(this, listOf("email", "public_profile"))
        LoginManager.getInstance()
            .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {

                override fun onSuccess(loginResult: LoginResult) {
                    val accessToken = AccessToken.getCurrentAccessToken()
                    getUserProfile(accessToken)
                }

                override fun onCancel() {
                    Toast.makeText(mContext,"Cancel",Toast.LENGTH_SHORT).show()
                }

                override fun onError(exception: FacebookException) {
                    if (exception is FacebookAuthorizationException) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut()
                        }
                    } else {
                        Toast.makeText(mContext, exception.message.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }





    /**
     * The !! throws on null data and patientList[0] throws on an empty list. The whole session is
     * written to preferences before the topic subscription. With Play services, navigation waits
     * for the subscription: success opens the main screen, while failure shows an error and stays
     * here, with the session already saved. Without Play services, the main screen opens at once
     * and the subscription runs with its result ignored.
     */
    override fun onRegisterResultSuccess(response: BaseResponse<LoginVO>) {
        Beltabex.init(this, response.data!!.beltabexAppId)

        PreferenceUtils.setCustomer(response.data)
        PreferenceUtils.setUserId(response.data.channelId)
        PreferenceUtils.setPatientId(response.data.patientList[0].patientId.toString())
        PreferenceUtils.setLoginSession(true)
        PreferenceUtils.setCustomerId(response.data.customerId)
        PreferenceUtils.setSessionId(response.data.sessionId)
        PreferenceUtils.setNickname(response.data.name)
        PreferenceUtils.setPhoneNumber(response.data.phoneNo)
        PreferenceUtils.setProfilePhoto(response.data.profilePhoto)

        if (response.data.dateOfBirth!!.isNotEmpty()) {
            PreferenceUtils.setProfileUpdated(true)
        } else {
            PreferenceUtils.setProfileUpdated(false)
        }

        if (checkPlayStoreService()) {

            FirebaseMessaging.getInstance().subscribeToTopic(response.data.fcmTopic.toString())
                    .addOnCompleteListener { task ->
                        if (progressDialog != null && progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                        if (task.isSuccessful) {
                            //topic success
                            goToMainActivity()
                        } else {
                            DialogUtils.showErrorDialog("Oops!", "Topic Fail!", "Retry", supportFragmentManager)
                        }
                    }
        } else {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            goToMainActivity()

            try {
                FirebaseMessaging.getInstance().subscribeToTopic(response.data.fcmTopic.toString())
                        .addOnCompleteListener(OnCompleteListener<Void> { task ->
                            if (task.isSuccessful) {
                                //topic success
                            }
                        })
            } catch (e: Exception) {
            }
        }

    }

    /**
     * Skips the dialog once the fragment manager is destroyed, which avoids showing a fragment on
     * a dead activity.
     */
    override fun onRegisterResultFail(message: String) {
        if (!supportFragmentManager.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    /**
     *
     * on FacebookCheck  callbacks
     *
     */

    override fun onFbAccountCheckResultSuccess(response: LoginVO) {
        Beltabex.init(this, response.beltabexAppId)
        PreferenceUtils.setCustomer(response)
        PreferenceUtils.setUserId(response.channelId)
        PreferenceUtils.setPatientId(response.patientList[0].patientId.toString())
        PreferenceUtils.setLoginSession(true)
        PreferenceUtils.setCustomerId(response.customerId)
        PreferenceUtils.setSessionId(response.sessionId)
        PreferenceUtils.setNickname(response.name)
        PreferenceUtils.setPhoneNumber(response.phoneNo)
        PreferenceUtils.setProfilePhoto(response.profilePhoto)

        if (response.dateOfBirth!!.isNotEmpty()) {
            PreferenceUtils.setProfileUpdated(true)
        } else {
            PreferenceUtils.setProfileUpdated(false)
        }

        if (checkPlayStoreService()) {

            FirebaseMessaging.getInstance().subscribeToTopic(response.fcmTopic.toString())
                    .addOnCompleteListener { task ->
                        if (progressDialog != null && progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                        if (task.isSuccessful) {
                            //topic success
                            goToMainActivity()
                        } else {
                            DialogUtils.showErrorDialog("Oops!", "Topic Fail!", "Retry", supportFragmentManager)
                        }
                    }
        } else {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            goToMainActivity()

            try {
                FirebaseMessaging.getInstance().subscribeToTopic(response.fcmTopic.toString())
                        .addOnCompleteListener(OnCompleteListener<Void> { task ->
                            if (task.isSuccessful) {
                                //topic success
                            }
                        })
            } catch (e: Exception) {
            }
        }
    }

    override fun onFbAccountCheckResultFail(message: String) {
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    /**
     * No account matches the Facebook id, so the profile dialog opens prefilled from
     * getUserProfile; its sign-up tap returns as onTapSignUp. The message argument is not used.
     */
    override fun onFbAccountCheckResultNewLogin(message: String) {
        if (!mFacebookProfileDialog.isAdded) {
            if (!supportFragmentManager.isDestroyed) {
                mFacebookProfileDialog = FacebookProfileDialog(this,mName,mEmail,mImageUrl)
                mFacebookProfileDialog.show(supportFragmentManager, "Dialog")
            }
        }
    }

    /**
     * Shows the progress dialog only if the activity is alive and the dialog is not already
     * showing; exceptions are swallowed.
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

    override fun onHideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Forwards the result to Facebook first, so the callback registered in onFacebook gets its
        // login result.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful Firebase phone-auth return is handled here. Three cases follow: a
        // Firebase user with a phone number, a Firebase user without one but a stored
        // mPhoneNumber, and no Firebase user at all, which falls back on mPhoneNumber or shows an
        // error.
        if (requestCode == ConstantData.FIREBASE_PHONE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

                if (FirebaseAuth.getInstance().currentUser != null) {

                    if (FirebaseAuth.getInstance().currentUser!!.phoneNumber != null) {

                        // Hands mToken to Beltabex's deviceRegistrationId before sending the login
                        // or register request.
                        Beltabex.getInstance(this@RegisterActivity).deviceRegistrationId = mToken
                        if (isSignStatus) {
                            // Rebuilds the phone and name from the fields as they are now, not
                            // from the values stored at click time; login sends an empty password.
                            mPhoneNumber = ccp.selectedCountryCodeWithPlus + "-" + et_login_phone_no.text.toString()
                            userName = et_login_name.text.toString()
                            if (phoneLogin) {
                                userLogin(mPhoneNumber, "", userName)
                            } else {
                                if (mRegisterRequest != null) {
                                    myPresenter.onStartRegisterPresenter(
                                        this@RegisterActivity,
                                        mRegisterRequest!!
                                    )
                                }
                            }

                        } else {
                            userRegister()
                        }

                    } else if (mPhoneNumber.isNotEmpty()) {
                        Beltabex.getInstance(this@RegisterActivity).deviceRegistrationId = mToken
                        userName = et_login_name.text.toString()
                        if (phoneLogin) {
                            userLogin(mPhoneNumber, "", userName)
                        } else {
                            if (mRegisterRequest != null) {
                                myPresenter.onStartRegisterPresenter(
                                    this@RegisterActivity,
                                    mRegisterRequest!!
                                )
                            }
                        }
                    }

                } else {
                    if (mPhoneNumber.isNotEmpty()) {
                        Beltabex.getInstance(this@RegisterActivity).deviceRegistrationId = mToken
                        userName = et_login_name.text.toString()
                        if (phoneLogin) {
                            userLogin(mPhoneNumber, "", userName)
                        } else {
                            if (mRegisterRequest != null) {
                                myPresenter.onStartRegisterPresenter(
                                    this@RegisterActivity,
                                    mRegisterRequest!!
                                )
                            }
                        }
                    } else {
                        DialogUtils.showErrorDialog("Oops!", "Please check your phone number", "Retry", supportFragmentManager)
                    }
                }

        }


    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Any exception from stopTracking is swallowed, so destruction finishes.
            profileTracker.stopTracking()
        } catch (e: Exception) {
        }

    }



    /**
     * Asks the Graph API for first_name, last_name, email and id. In the callback, "Ann" and "Lee"
     * become mName "Ann Lee", and a missing email becomes empty. A missing name or id throws
     * JSONException, which is printed, and then onStartFbCheck is never called.
     */
    private fun getUserProfile(currentAccessToken: AccessToken) {
        val request = GraphRequest.newMeRequest(currentAccessToken) { `object`, response ->
            try {
                val first_name = `object`.getString("first_name")
                val last_name = `object`.getString("last_name")
                mName = first_name + " " + last_name
                val id = `object`.getString("id")
                mId = id
                mEmail = `object`.optString("email", "")
                try {
                    // Builds the profile picture address from the Graph id.
                    mImageUrl = "https://graph.facebook.com/$id/picture?type=normal"
                } catch (ee: Exception) {
                }

                //callback to fb check api
                onStartFbCheck(id)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val parameters = Bundle()
        parameters.putString("fields", "first_name,last_name,email,id")
        request.setParameters(parameters)
        request.executeAsync()
    }


    /**
     * finish() removes this screen, so Back from the main screen does not return here.
     */
    private fun goToMainActivity() {
        val intent= MainActivityV2.newIntentFromRegister(this@RegisterActivity, true)
        startActivity(intent)
        finish()
    }

    /**
     * Offers only the phone provider, prefilled with the number; the request code is matched in
     * onActivityResult.
     */
    private fun fireBaseOTP(phoneNo: String) {
        this.providers = listOf(AuthUI.IdpConfig.PhoneBuilder().setDefaultNumber(phoneNo).build())
        startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers!!).setTheme(R.style.MySuperAppTheme).build(), ConstantData.FIREBASE_PHONE_REQUEST_CODE)
    }

    //method to login
    private fun userLogin(phone: String, password: String, name: String) {
        // The result comes back in onLoginResultSuccess or onLoginResultFail.
        val request= LoginRequest(phone,password,name,mToken)
            lPresenter.onStartLoginPresenter(this@RegisterActivity, request)

    }
    /**
     * Shows progress before sending mPhoneNumber; both onSmsPohRequest callbacks hide it again.
     */
    private fun requestSmsPoh() {
        onShowProgressDialog()
        val request= SmsPohRequest(mPhoneNumber)
        lPresenter.onStartSmsPohRequestPresenter(this, request)
    }
    //method to hit request of register
    private fun userRegister() {
        // Passes 1 as the last argument, where onTapSignUp passes 2; the result comes back in
        // onRegisterResult callbacks.
        val request= RegisterRequest(userName,mPhoneNumber,newPassword,confirmPassword,mToken,1)
        myPresenter.onStartRegisterPresenter(this@RegisterActivity,request)
    }

    //Signin callbacks
    override fun onLoginResultSuccess(response: BaseResponse<LoginVO>) {

        // Stores the session and handles the topic the same way as onRegisterResultSuccess.
        Beltabex.init(this, response.data!!.beltabexAppId)

        PreferenceUtils.setCustomer(response.data)
        PreferenceUtils.setUserId(response.data.channelId)
        PreferenceUtils.setPatientId(response.data.patientList[0].patientId.toString())
        PreferenceUtils.setLoginSession(true)
        PreferenceUtils.setCustomerId(response.data.customerId)
        PreferenceUtils.setSessionId(response.data.sessionId)
        PreferenceUtils.setNickname(response.data.name)
        PreferenceUtils.setPhoneNumber(response.data.phoneNo)
        PreferenceUtils.setProfilePhoto(response.data.profilePhoto)

        if (response.data.dateOfBirth!!.isNotEmpty()) {
            PreferenceUtils.setProfileUpdated(true)
        } else {
            PreferenceUtils.setProfileUpdated(false)
        }

        if (checkPlayStoreService()) {
            FirebaseMessaging.getInstance().subscribeToTopic(response.data.fcmTopic.toString())
                    .addOnCompleteListener { task ->
                        if (progressDialog != null && progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                        if (task.isSuccessful) {
                            //topic success
                            goToMainActivity()
                        } else {
                            DialogUtils.showErrorDialog("Oops!", "Topic Fail!", "Retry", supportFragmentManager)
                        }
                    }
        } else {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            goToMainActivity()

            try {
                FirebaseMessaging.getInstance().subscribeToTopic(response.data.fcmTopic.toString())
                        .addOnCompleteListener(OnCompleteListener<Void> { task ->
                            if (task.isSuccessful) {
                                //topic success
                            }
                        })
            } catch (e: Exception) {
            }

        }


    }

    override fun onLoginResultFail(message: String) {
        // Dismisses progress directly, then shows the error only while the fragment manager is
        // alive.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
        if (!supportFragmentManager.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }



    override fun onSmsPohRequestResultSuccess(response: SmsPohRequestResponse) {

        onHideProgressDialog()
        // Opens OTPVerificationActivity only when responseCode is non-null. The phone, token,
        // name, phoneLogin and mRegisterRequest go with it so that screen can continue login or
        // sign-up; this activity is not finished.
        if (response.responseCode!=null) {

            startActivity(
                OTPVerificationActivity.newIntent(
                    this@RegisterActivity, mPhoneNumber, mToken, userName, phoneLogin, mRegisterRequest
                )
            )
        }
    }

    override fun onSmsPohRequestResultFail(message: String) {
        onHideProgressDialog()
        if (!supportFragmentManager.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onSmsPohVerifyResultSuccess(response: SmsPohRequestResponse) {

    }

    override fun onSmsPohVerifyResultFail(message: String) {

    }

    override fun onTapSignUp(phoneNo: String, countryCodePlus: String, fullNumberWithPlus: String) {
        // mRegisterRequest is rebuilt before the phone is checked, so an empty phone still
        // replaces it while only a toast follows.
        mRegisterRequest =
                RegisterRequest(
                    mName,
                    phoneNo,
                    null,
                    null,
                    mToken,
                    2,
                    mId,
                    mEmail,
                    mImageUrl
                )
        if (phoneNo.isNotEmpty()) {
            phoneLogin = false

            // For +95 the phone is stored without a country prefix and sent to requestSmsPoh;
            // other codes use Firebase with the full number.
            if (countryCodePlus == "+95") {
                mPhoneNumber = phoneNo
                this.requestSmsPoh()
            } else {
                fireBaseOTP(fullNumberWithPlus)
            }
        } else if (phoneNo.isEmpty()) {
            Toast.makeText(this@RegisterActivity, "Phone is not empty", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides progress when the screen leaves view, so it does not stay up over other
        // activities.
        onHideProgressDialog()
    }

    private fun showTermsAndConditionDialog() {
        // Rebuilds the dialog with its title and description each time, guarded like the terms
        // warning.
        if (!mTermsAndConditionsStyleDialog.isAdded) {
            if (!supportFragmentManager.isDestroyed) {
                mTermsAndConditionsStyleDialog =
                    TermsAndConditionsStyleDialog(
                        getString(R.string.str_terms_and_conditions_title),
                        getString(R.string.str_terms_and_conditions_description),
                        this
                    )
                mTermsAndConditionsStyleDialog.show(supportFragmentManager, "Dialog")
            }
        }
    }

    override fun onTapTermAndCondition() {
        // Agreeing in the terms dialog ticks the box, which unlocks the Facebook and welcome
        // sign-in buttons.
        if (!chk_term_and_condition.isChecked) {
            chk_term_and_condition.isChecked = true
        }
    }

    override fun onRetryAsk() {}

    companion object {
        lateinit var mActivity: Activity
        fun newIntent(context: Activity): Intent {
            // Stores the caller in mActivity as a side effect before returning the intent.
            mActivity = context
            return Intent(context, RegisterActivity::class.java)
        }
    }

}
