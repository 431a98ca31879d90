/*
 * Robolectric tests that drive account flows through the real screens: phone sign-up with OTP, a
 * foreign-number phone sign-in, Facebook sign-up and re-login, the expired-session dialog, a
 * forced update and a password change. Each test taps views, then checks the stub server's stored
 * customers, sessions and OTPs alongside the values PreferenceUtils keeps. Launching, waiting and
 * signing in come from the ServerTest base. Error dialogs are found by the fragment tag "dialog"
 * and read through their body text view.
 */
package com.mm.ondoctor

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.beltabex.mobicomkit.Beltabex
import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.mm.ondoctor.activities.RegisterActivity
import com.mm.ondoctor.version_1.activities.ChangePasswordActivity
import com.mm.ondoctor.version_1.dialogs.FacebookProfileDialog
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.activities.OTPVerificationActivity
import kotlinx.android.synthetic.main.activity_register.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** account jobs from the launcher, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : ServerTest() {

    /**
     * Looks the dialog up again on every poll because it is added after the click that triggers
     * it; it returns only once the dialog's view exists.
     */
    private fun dialogText(activity: FragmentActivity): String {
        var dialog: DialogFragment? = null
        waitFor("the error dialog") {
            dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment?
            dialog?.view != null
        }
        return dialog!!.requireView().findViewById<android.widget.TextView>(R.id.tv_dialog_error_body).text.toString()
    }

    /**
     * Expects the dialog to be showing already, so call it after dialogText; a missing fragment
     * makes the non-null cast throw.
     */
    private fun tapDialogButton(activity: FragmentActivity) {
        (activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment)
            .requireView().findViewById<View>(R.id.btn_dialog_error_done).performClick()
    }

    @Test
    fun phoneSignUpWithOtpFromTheLauncher() {
        launch(MainActivityV2::class.java)
        val register = opened(RegisterActivity::class.java)
        register.chk_term_and_condition.isChecked = true
        register.bt_welcome_login.performClick()
        assertEquals(View.VISIBLE, register.sign_in_container.visibility)

        // With the phone field still empty, the error appears on the field itself and no screen
        // opens.
        register.bt_login.performClick()
        assertEquals(register.getString(R.string.str_register_error_phone), register.et_login_phone_no.error.toString())

        // The national number is typed without a prefix; the server files it under +95, so
        // 9420000001 becomes +959420000001.
        register.et_login_name.setText("Aye Aye")
        register.et_login_phone_no.setText("9420000001")
        register.bt_login.performClick()
        val otp = opened(OTPVerificationActivity::class.java)
        val code = server.lastOtp("+959420000001")!!

        // The wrong code is picked so it can never match the real one: "111111" when the server
        // sent "000000", otherwise "000000".
        enterOtp(otp, if (code == "000000") "111111" else "000000")
        assertEquals("Invalid OTP code", dialogText(otp))
        assertFalse(otp.isFinishing)
        tapDialogButton(otp)

        enterOtp(otp, code)
        opened(MainActivityV2::class.java)
        val customer = server.customerByPhone("+959420000001")!!
        assertEquals("Aye Aye", customer.name)
        // Sign-up creates exactly one patient, and its numeric id is stored in preferences as a
        // string.
        assertEquals(1, customer.patients.size)
        assertEquals(customer.customerId, PreferenceUtils.getCustomerId())
        assertEquals(customer.patients[0].patientId.toString(), PreferenceUtils.getPatientId())
        // the patient is logged into the chat and this device's push token registered there
        waitFor("the chat login") { Beltabex.isConnected(otp) && Beltabex.getPushToken() != null }
        assertEquals(ShadowFirebaseInstanceId.TOKEN, Beltabex.getPushToken())

        // Clearing only the login flag forces a new sign-in while the server keeps the customer. A
        // customer count of 1 afterwards shows that the dashed form "+95-9420000001" matched the
        // existing record instead of creating a second one.
        PreferenceUtils.setLoginSession(false)
        signIn("+95-9420000001")
        assertEquals(customer.customerId, PreferenceUtils.getCustomerId())
        assertEquals(1, server.state.customers.size)
    }

    @Test
    fun aForeignNumberLogsInWithItsCountryCodeAfterPhoneSignIn() {
        val register = launch(RegisterActivity::class.java)
        // With country code 66 the stored number becomes +66 followed by the typed digits, and
        // sign-in goes through the FirebaseUI activity.
        register.ccp.setCountryForPhoneCode(66)
        register.et_login_name.setText("Somchai")
        register.et_login_phone_no.setText("812345678")
        register.bt_login.performClick()
        val phoneSignIn = shadowOf(register).nextStartedActivityForResult
        assertEquals(AuthUI.ACTION_SIGN_IN, shadowOf(register).nextStartedActivity.action)
        // The fake Firebase user must exist before the result arrives; the finally block removes
        // it so later tests start with no signed-in user.
        FirebaseAuth.setCurrentUserForTest(FirebaseUser("+66812345678"))
        try {
            shadowOf(register).receiveResult(phoneSignIn.intent, Activity.RESULT_OK, null)
            opened(MainActivityV2::class.java)
        } finally {
            FirebaseAuth.setCurrentUserForTest(null)
        }
        assertEquals("Somchai", server.customerByPhone("+66812345678")!!.name)
    }

    /** The Facebook SDK itself is not rebuilt: the test hands the app the profile its Graph call would give. */
    private fun facebookProfile(register: RegisterActivity, id: String, name: String) {
        // Sets the private fields mId and mName by reflection, then invokes the private
        // onStartFbCheck with the id.
        for ((field, value) in listOf("mId" to id, "mName" to name)) {
            RegisterActivity::class.java.getDeclaredField(field).apply { isAccessible = true }.set(register, value)
        }
        RegisterActivity::class.java.getDeclaredMethod("onStartFbCheck", String::class.java)
            .apply { isAccessible = true }.invoke(register, id)
    }

    @Test
    fun facebookSignUpAsksForAPhoneThenKnownIdLogsInStraightAway() {
        val register = launch(RegisterActivity::class.java)
        facebookProfile(register, "fb-77", "Mya Mya")
        var dialog: FacebookProfileDialog? = null
        waitFor("the Facebook profile dialog") {
            // This dialog is found by its type among all fragments, not by the "dialog" tag.
            dialog = register.supportFragmentManager.fragments.filterIsInstance<FacebookProfileDialog>().firstOrNull()
            dialog?.view != null
        }
        dialog!!.requireView().findViewById<EditText>(R.id.et_fb_phone_no).setText("9420000002")
        dialog!!.requireView().findViewById<View>(R.id.btn_fb_sign_up).performClick()
        val otp = opened(OTPVerificationActivity::class.java)
        enterOtp(otp, server.lastOtp("+959420000002")!!)
        opened(MainActivityV2::class.java)
        val customer = server.customerByPhone("+959420000002")!!
        assertEquals("fb-77", customer.facebookId)
        assertEquals("Mya Mya", customer.name)

        PreferenceUtils.setLoginSession(false)
        // The second login with the same Facebook id opens the main screen directly, without the
        // phone dialog or an OTP.
        val again = launch(RegisterActivity::class.java)
        facebookProfile(again, "fb-77", "Mya Mya")
        opened(MainActivityV2::class.java)
        assertEquals(customer.customerId, PreferenceUtils.getCustomerId())
    }

    @Test
    fun expiredSessionDialogLogsOut() {
        signIn()
        // Revokes every session on the server while the app still holds one, so the next request
        // runs with a revoked session.
        server.state.sessions.values.forEach { it.revoked = true }
        // Built with a controller instead of launch so the screen can be recreated later in the
        // test.
        val controller = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup()
        controller.get().findViewById<EditText>(R.id.et_new_password).setText("secret1")
        controller.get().findViewById<EditText>(R.id.et_confirm_password).setText("secret1")
        controller.get().findViewById<View>(R.id.btn_change).performClick()
        // This only waits for the first dialog; its text is checked after recreation.
        dialogText(controller.get())
        // the dialog comes back when the system re-creates the screen, as on a rotation
        val screen = controller.recreate().get()
        assertEquals("Your session has expired. Please log in again.", dialogText(screen))
        assertTrue(PreferenceUtils.getLoginSessionTimeOut())

        // Done with the dialog: the app must show the register screen, clear the login flag and
        // disconnect the chat client.
        tapDialogButton(screen)
        opened(RegisterActivity::class.java)
        assertFalse(PreferenceUtils.getLoginSession())
        assertFalse(Beltabex.isConnected(screen))
    }

    @Test
    fun forcedUpdateShowsTheUpdateDialogThatOpensTheStoreLink() {
        signIn()
        // A minimum version of "9.0" makes the launch show the update dialog, whose button starts
        // an activity carrying the store link.
        server.minVersion = "9.0"
        val main = launch(MainActivityV2::class.java)
        assertEquals("A new version is available. Please update the app.", dialogText(main))
        tapDialogButton(main)
        val store = org.robolectric.Shadows.shadowOf(main).nextStartedActivity
        assertEquals("https://ondoctor.example/download", store.dataString)
    }

    @Test
    fun changePasswordChecksTheOldOneThenLogsOut() {
        signIn()
        val screen = launch(ChangePasswordActivity::class.java)
        screen.findViewById<EditText>(R.id.et_old_password).setText("wrong")
        screen.findViewById<EditText>(R.id.et_new_password).setText("secret1")
        screen.findViewById<EditText>(R.id.et_confirm_password).setText("secret1")
        screen.findViewById<View>(R.id.btn_change).performClick()
        assertEquals("Old password is incorrect", dialogText(screen))

        // With the old-password field emptied, the change goes through: the server stores the new
        // password and the app logs out to the register screen.
        screen.findViewById<EditText>(R.id.et_old_password).setText("")
        screen.findViewById<View>(R.id.btn_change).performClick()
        opened(RegisterActivity::class.java)
        assertEquals("secret1", server.customerByPhone("+959420000001")!!.password)
        assertFalse(PreferenceUtils.getLoginSession())
    }
}
