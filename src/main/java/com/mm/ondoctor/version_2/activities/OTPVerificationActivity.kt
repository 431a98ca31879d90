/*
 * Drives the one-time-code step of sign-in: the user types six digits into single-character boxes,
 * the code is checked with the SmsPoh verify call, and a verified code leads to either a phone
 * login or a registration. The caller stores the phone number, token, user name, login mode and
 * optional RegisterRequest in the companion fields through newIntent before this screen starts,
 * and the callbacks read them from there. LoginPresenter and RegisterPresenter report back through
 * the ViewInterface callbacks below. A success saves the returned account in PreferenceUtils,
 * subscribes to the account's Firebase Messaging topic and opens MainActivityV2. One progress
 * dialog is shown at each request and hidden in whichever callback ends that flow.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.beltabex.mobicomkit.Beltabex
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.mvp.presenter.LoginPresenter
import com.mm.ondoctor.version_1.mvp.presenter.RegisterPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.LoginRequest
import com.mm.ondoctor.version_1.network.request.RegisterRequest
import com.mm.ondoctor.version_1.network.request.SmsPohRequest
import com.mm.ondoctor.version_1.network.request.SmsPohVerifyRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network.response.SmsPohRequestResponse
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.LoginVO
import kotlinx.android.synthetic.main.activity_o_t_p_verification.*

class OTPVerificationActivity : BaseActivity(), ViewInterface.LoginResultView, ViewInterface.RegisterResultView {

    // Countdown that hides the resend button for 60 seconds; each call to otpCountTimer assigns a
    // new timer here and starts it.
    private var reSendTimer: CountDownTimer? = null
    // One dialog shared by the resend, verify, login and register requests; onShowProgressDialog
    // and onHideProgressDialog are the usual way in and out.
    private var progressDialog: AlertDialog? = null
    private lateinit var lPresenter: LoginPresenter
    private lateinit var myPresenter: RegisterPresenter

    private var editText1: EditText? = null
    private var editText2: EditText? = null
    private var editText3: EditText? = null
    private var editText4: EditText? = null
    private var editText5: EditText? = null
    private var editText6: EditText? = null

    // The six code boxes in screen order; a list index is the box's position, and the watchers and
    // key listeners step focus by adding or subtracting 1.
    private var editTexts: MutableList<EditText> = ArrayList()
    // Filled from the six boxes when Verify is pressed and sent with the verify request.
    private var otpCode = ""

    // State kept in the companion rather than in Intent extras, so it stays shared across
    // instances and outlives this activity until newIntent writes it again.
    companion object {
        var mPhoneNumber = ""
        var mToken = ""
        var mUserName = ""
        var mPhoneLogin = true
        var mRegisterRequest: RegisterRequest? = null
        /**
         * Stores the values in the companion fields and returns an Intent with no extras; it must
         * be called before the activity starts, because onCreate and the callbacks read those
         * fields.
         */
        fun newIntent(context: Context, phoneNo: String, token: String, userName: String, phoneLogin: Boolean, registerRequest: RegisterRequest? = null): Intent {
            mPhoneNumber = phoneNo
            mToken = token
            mUserName = userName
            mPhoneLogin = phoneLogin

            // A null argument leaves in place any RegisterRequest that an earlier call stored.
            if(registerRequest != null) {
                mRegisterRequest = registerRequest
            }

            return Intent(context, OTPVerificationActivity::class.java)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_o_t_p_verification)
        lPresenter = LoginPresenter(this)
        myPresenter = RegisterPresenter(this)

        // Created once here and reused for every request on this screen.
        progressDialog = DialogUtils.progressDialogCreate(this)

        tvPhone.text = mPhoneNumber
        // When the localized lbl_otp_sent_to string is exactly "-", the alternate label lblPhone2
        // is shown instead of lblPhone.
        if(getString(R.string.lbl_otp_sent_to) == "-") {
            lblPhone.visibility = View.GONE
            lblPhone2.visibility = View.VISIBLE
        } else {
            lblPhone.visibility = View.VISIBLE
            lblPhone2.visibility = View.GONE
        }

        tv_toolbarTitle.text = getString(R.string.otp_verification)
        toolbar_with_title.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The boxes have to be wired before anything else uses editTexts, and the countdown starts
        // as soon as the screen opens, so resend is hidden at first.
        initSetup()
        otpCountTimer()
        btnResendCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Asks for a fresh code and restarts the 60-second countdown that hides the resend
                // button again.
                requestSmsPoh()
                otpCountTimer()
            }
        })
        btnVerify.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each box holds at most one character after the watcher runs, so six filled boxes
                // give a six-character code and an empty box adds nothing.
                otpCode = editText1?.text.toString() + editText2?.text.toString() + editText3?.text.toString() + editText4?.text.toString() +
                        editText5?.text.toString() + editText6?.text.toString()
                verifySmsPoh()
            }
        })

    }
    private fun initSetup() {
        editText1 = findViewById(R.id.et_one)
        editText2 = findViewById(R.id.et_two)
        editText3 = findViewById(R.id.et_three)
        editText4 = findViewById(R.id.et_four)
        editText5 = findViewById(R.id.et_five)
        editText6 = findViewById(R.id.et_six)

        // All six boxes must be in the list before any PinTextWatcher is built, because its init
        // reads editTexts.size to find the last box.
        editTexts.add(editText1!!)
        editTexts.add(editText2!!)
        editTexts.add(editText3!!)
        editTexts.add(editText4!!)
        editTexts.add(editText5!!)
        editTexts.add(editText6!!)

        editText1!!.requestFocus()
        editText1!!.addTextChangedListener(PinTextWatcher(0))
        editText2!!.addTextChangedListener(PinTextWatcher(1))
        editText3!!.addTextChangedListener(PinTextWatcher(2))
        editText4!!.addTextChangedListener(PinTextWatcher(3))
        editText5!!.addTextChangedListener(PinTextWatcher(4))
        editText6!!.addTextChangedListener(PinTextWatcher(5))

        editText1!!.setOnKeyListener(PinOnKeyListener(0))
        editText2!!.setOnKeyListener(PinOnKeyListener(1))
        editText3!!.setOnKeyListener(PinOnKeyListener(2))
        editText4!!.setOnKeyListener(PinOnKeyListener(3))
        editText5!!.setOnKeyListener(PinOnKeyListener(4))
        editText6!!.setOnKeyListener(PinOnKeyListener(5))
    }

    private fun otpCountTimer() {
        // Runs for 60000 ms and ticks every 1000 ms; onTick keeps the resend button hidden and
        // onFinish swaps the timer label for the button.
        reSendTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                tvTimer.visibility = View.INVISIBLE
                btnResendCode.visibility = View.VISIBLE
            }

            override fun onTick(millisUntilFinished: Long) {
                tvTimer.visibility = View.VISIBLE
                btnResendCode.visibility = View.INVISIBLE
                // Whole seconds left, padded to two digits; for example, 8500 ms left gives 8, and
                // checkDigit turns that into "Resend code in 0:08".
                val temp = "Resend code in 0:" + checkDigit(millisUntilFinished/1000)
                tvTimer.text = temp
            }
        }.start()
    }

    // Pads values 0 to 9 with a leading zero, so 5 gives "05" and 42 gives "42".
    fun checkDigit(number: Long): String {
        return if (number <= 9) "0$number" else number.toString()
    }

    // Sends the stored phone number for a new code; the result arrives in
    // onSmsPohRequestResultSuccess or onSmsPohRequestResultFail, and both hide the dialog.
    private fun requestSmsPoh() {
        onShowProgressDialog()
        val request = SmsPohRequest(mPhoneNumber)
        lPresenter.onStartSmsPohRequestPresenter(this, request)
    }

    // Sends the phone number and the collected code; the result arrives in
    // onSmsPohVerifyResultSuccess or onSmsPohVerifyResultFail.
    private fun verifySmsPoh() {
        onShowProgressDialog()
        val request = SmsPohVerifyRequest(mPhoneNumber, otpCode)
        lPresenter.onStartSmsPohVerifyPresenter(this, request)
    }

    private fun goToMainActivity() {
        // Finishes this screen after starting MainActivityV2, so Back does not return to code
        // entry.
        startActivity(MainActivityV2.newIntentFromRegister(this, true))
        finish()
    }


    // Expects data with a non-null dateOfBirth and at least one patient, because the !! calls and
    // patientList[0] throw otherwise; a non-empty birth date marks the profile as updated.
    override fun onLoginResultSuccess(response: BaseResponse<LoginVO>) {
        Beltabex.init(this, response.data!!.beltabexAppId)
        PreferenceUtils.setCustomer(response.data)
        PreferenceUtils.setUserId(response.data!!.channelId)
        PreferenceUtils.setPatientId(response.data!!.patientList[0].patientId.toString())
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
        // When checkPlayStoreService() returns true, moving on waits for the topic subscription; a
        // failed subscription shows an error dialog and the app stays on this screen.
        if (checkPlayStoreService()) {
            FirebaseMessaging.getInstance().subscribeToTopic(response.data.fcmTopic.toString())
                .addOnCompleteListener(object : OnCompleteListener<Void> {
                    override fun onComplete(task: Task<Void>) {
                        if (progressDialog != null && progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                        if (task.isSuccessful) {
                            goToMainActivity()
                        } else {
                            DialogUtils.showErrorDialog("Oops!", "Topic Fail!", "Retry", supportFragmentManager)
                        }
                    }
                })
        } else {
            // Without that check passing, the dialog is dismissed and the app moves on at once,
            // then the topic subscription is tried with its result and any exception ignored.
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            goToMainActivity()
            try {
                FirebaseMessaging.getInstance().subscribeToTopic(response.data.fcmTopic.toString())
                    .addOnCompleteListener { }
            } catch (e: Exception) {
            }
        }
    }

    override fun onLoginResultFail(message: String) {
    }

    // Shows the server's message as a toast once a new code has been requested.
    override fun onSmsPohRequestResultSuccess(response: SmsPohRequestResponse) {
        onHideProgressDialog()
        Toast.makeText(this, response.responseMessage.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun onSmsPohRequestResultFail(message: String) {
        onHideProgressDialog()
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    // The progress dialog stays up here, so it spans the login or register request; the success
    // callbacks of those requests dismiss it.
    override fun onSmsPohVerifyResultSuccess(response: SmsPohRequestResponse) {
        val beltabex = Beltabex.getInstance(this)
        // The device token is set on Beltabex before the login or register request that follows.
        beltabex.deviceRegistrationId = mToken

        val userName = mUserName
        // Phone mode logs in with the stored number and name and an empty password; in the other
        // mode, the stored RegisterRequest is sent, and only if one exists.
        if (mPhoneLogin) {
            userLogin(mPhoneNumber, "", userName)
        } else {
            if (mRegisterRequest != null) facebookLogin(mRegisterRequest!!)
        }
    }

    override fun onSmsPohVerifyResultFail(message: String) {
        onHideProgressDialog()
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    // Saves the same account fields as onLoginResultSuccess and has the same preconditions on
    // data, dateOfBirth and patientList, then takes the same two topic-subscription paths.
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
                .addOnCompleteListener(object : OnCompleteListener<Void> {
                    override fun onComplete(task: Task<Void>) {
                        if (progressDialog != null && progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                        if (task.isSuccessful) {
                            goToMainActivity()
                        } else {
                            // Checks isDestroyed first, because the subscription can complete
                            // after the activity has gone.
                            if (!isDestroyed) DialogUtils.showErrorDialog("Oops!", "Topic Fail!", "Retry", supportFragmentManager)
                        }
                    }
                })
        } else {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            goToMainActivity()
            try {
                FirebaseMessaging.getInstance().subscribeToTopic(response.data.fcmTopic.toString())
                    .addOnCompleteListener { }
            } catch (e: Exception) {
            }
        }
    }

    override fun onRegisterResultFail(message: String) {
        // Shows the error only while the activity is not destroyed.
        if (!isDestroyed) DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    // Shows the dialog only if the activity is alive and the dialog is not already up; any
    // exception from show() is swallowed.
    override fun onShowProgressDialog() {
        try {
            if (!isDestroyed) {
                if (progressDialog != null && !progressDialog!!.isShowing) progressDialog!!.show()
            }
        } catch (e: Exception) {

        }
    }

    // Dismisses only a showing dialog, so repeated calls, such as one from onStop after a
    // callback, do nothing harmful.
    override fun onHideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
        } catch (e: Exception) {

        }
    }

    // Attaches the stored device token to the login request; the reply comes back in
    // onLoginResultSuccess or onLoginResultFail.
    private fun userLogin(phone: String, password: String, name: String) {
        val request = LoginRequest(phone, password, name, mToken)
        lPresenter.onStartLoginPresenter(this@OTPVerificationActivity, request)
    }

    // Sends the stored RegisterRequest through RegisterPresenter; the reply comes back in
    // onRegisterResultSuccess or onRegisterResultFail.
    private fun facebookLogin(request: RegisterRequest) {
        myPresenter.onStartRegisterPresenter(this@OTPVerificationActivity, request)
    }

    // Hides the dialog whenever the screen stops being visible, so it is not left attached to a
    // stopped activity.
    override fun onStop() {
        super.onStop()
        onHideProgressDialog()
    }

    // Keeps one box at a single character and moves focus forward after input or back after the
    // box is cleared; each box gets its own instance, identified by its index.
    inner class PinTextWatcher(private val currentIndex: Int) : TextWatcher {

        private var isFirst = false
        private var isLast = false
        private var newTypedString = ""

        init {
            this.newTypedString = ""

            // Index 0 is first and index 5 is last, because editTexts already holds all six boxes
            // when watchers are created.
            if (currentIndex == 0)
                this.isFirst = true
            else if (currentIndex == editTexts.size - 1)
                this.isLast = true
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Captures only the newly inserted characters, trimmed; a deletion inserts nothing and
            // leaves an empty string.
            newTypedString = s.subSequence(start, start + count).toString().trim { it <= ' ' }
        }

        override fun afterTextChanged(s: Editable) {

            var text = newTypedString

            /* Keep only the first character when more than one was entered at once */
            if (text.length > 1)
                // Pasting "123456" into the first box gives start 0 and count 6, so newTypedString
                // is "123456" and the box keeps "1"; typing "2" after an existing "1" inserts only
                // "2", so "2" replaces the old digit.
                text = text[0].toString()

            // The listener is removed while setText runs so that the replacement does not fire
            // this watcher again, and the cursor is put at the end.
            editTexts[currentIndex].removeTextChangedListener(this)
            editTexts[currentIndex].setText(text)
            editTexts[currentIndex].setSelection(text.length)
            editTexts[currentIndex].addTextChangedListener(this)

            // One character moves focus forward, while an empty box, after a deletion or
            // whitespace-only input, moves focus back.
            if (text.length == 1)
                moveToNext()
            else
                moveToPrevious()
        }

        private fun moveToNext() {
            if (!isLast)
                editTexts[currentIndex + 1].requestFocus()

            // Once the last box is filled and every box has content, focus is cleared from the
            // row.
            if (isAllEditTextsFilled() && isLast) {
                editTexts[currentIndex].clearFocus()
            }
        }

        /**
         * The first box has no box before it, so focus stays there.
         */
        private fun moveToPrevious() {
            if (!isFirst)
                editTexts[currentIndex - 1].requestFocus()
        }

        /**
         * Counts a box as empty if its text is empty or only whitespace.
         */
        private fun isAllEditTextsFilled(): Boolean {
            for (editText in editTexts)
                if (editText.text.toString().trim { it <= ' ' }.isEmpty())
                    return false
            return true
        }

    }

    // Handles backspace on a box that is already empty, where no text change happens and
    // PinTextWatcher would not run.
    inner class PinOnKeyListener(private val currentIndex: Int) : View.OnKeyListener {

        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {

            // Reacts only to the key-down of DEL, so each press moves focus back only once.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (editTexts[currentIndex].text.toString().isEmpty() && currentIndex != 0)
                    editTexts[currentIndex - 1].requestFocus()
            }

            // Returning false lets the box still process the key itself.
            return false
        }

    }

}
