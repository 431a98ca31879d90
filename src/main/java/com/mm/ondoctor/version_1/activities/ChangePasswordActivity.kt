/*
 * Lets a signed-in user change their password. On button press the three fields are read, and if
 * the new and confirm values match they go as a ChangePasswordRequest to ChangePasswordPresenter,
 * which reports back through the ChangePasswordResultView callbacks. The presenter shows and hides
 * the progress dialog through onShowProgressDialog and onHideProgressDialog, then calls either the
 * success or the fail callback. On success the stored customer and login session are cleared and
 * the task restarts at RegisterActivity; on failure an error dialog shows the message. Each field
 * has an eye icon, toggled by a touch listener on its right drawable, with one boolean flag per
 * field recording whether it is unmasked.
 */
package com.mm.ondoctor.version_1.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.beltabex.mobicomkit.Beltabex
import com.beltabex.mobicomkit.listners.AlLogoutHandler
import com.mm.ondoctor.R
import com.mm.ondoctor.activities.RegisterActivity
import com.mm.ondoctor.version_1.mvp.presenter.ChangePasswordPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.ChangePasswordRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.LoginVO
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity(), ViewInterface.ChangePasswordResultView {

    companion object {

        /**
         * Builds an explicit intent for this screen with no extras; callers start it themselves.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, ChangePasswordActivity::class.java)
        }

    }

    // Created in onCreate before the click listener is attached, so userChangePassword always
    // finds it set.
    lateinit var mPresenter: ChangePasswordPresenter

    // Progress dialog from DialogUtils.progressDialogCreate, created once in onCreate and shown or
    // dismissed by the view callbacks; it is nullable, so every use checks it first.
    private var pd: AlertDialog? = null

    // One visibility flag per field: true means that field shows plain text with the
    // visibility-off icon. showView belongs to the old password, showpassreg to the new one and
    // showconfirmpass to the confirm field.
    var showView = false
    var showconfirmpass = false
    var showpassreg = false

    // Snapshots of the three fields taken at the moment of the button press; userChangePassword
    // reads these, not the live fields.
    private var mPassword = ""
    private var mOldPassword = ""
    private var mConfirmPassword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        tv_toolbarTitle.text = getString(R.string.str_change_password)
        toolbar_with_title.setNavigationOnClickListener {
            finish()
        }

        // The dialog and presenter must exist before any listener can send a request, so they are
        // created before the click listener is attached.
        pd = DialogUtils.progressDialogCreate(this)
        mPresenter = ChangePasswordPresenter(this)

        btn_change.setOnClickListener {
            mOldPassword = et_old_password.text.toString()
            mPassword = et_new_password.text.toString()
            mConfirmPassword = et_confirm_password.text.toString()
            // Exact string comparison; when the values differ no request is sent and nothing is
            // shown. For example, "abc1" and "abc1 " differ by the trailing space, so the press is
            // dropped.
            if (mPassword == mConfirmPassword)
                userChangePassword()
        }

        // Wires the icon updates and eye toggles for all three fields.
        EditTextChangeListener()
    }

    private fun userChangePassword() {
        // The confirm value is sent as well, even though it already equals the new password at
        // this point.
        val request = ChangePasswordRequest(
            mOldPassword,
            mPassword,
            mConfirmPassword
        )
        mPresenter.onStartChangePasswordPresenter(this, request)
    }

    override fun onChangePasswordResultSuccess(response: BaseResponse<LoginVO>) {
        // Results can arrive after the screen is gone, and touching dialogs or fragments then
        // would fail, so the callback returns early.
        if (isDestroyed) {
            return
        } else {
            // The Beltabex logout needs the network. When offline, the user gets an error dialog
            // instead.
            if (NetWorkUtils.isOnline(applicationContext)) {
                // This if guards only the dismiss; the logout call below runs whenever the device
                // is online.
                if (pd != null && pd!!.isShowing)
                    pd!!.dismiss()
                    // Both outcomes of the logout handler do the same local sign-out, so a failed
                    // remote logout still ends the session on this device.
                    Beltabex.logoutUser(applicationContext, object : AlLogoutHandler {
                        override fun onSuccess(context: Context?) {
                            if (pd != null && pd!!.isShowing)
                                pd!!.dismiss()
                            // Clearing the customer and setting the session flag to false makes
                            // the app treat the user as signed out.
                            with(PreferenceUtils) {
                                setCustomer(null)
                                setLoginSession(false)
                            }
                            // CLEAR_TASK together with NEW_TASK removes every activity in the
                            // task, so back cannot return to a signed-in screen and the user must
                            // sign in again.
                            startActivity(
                                Intent(
                                    applicationContext,
                                    RegisterActivity::class.java
                                ).setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                            )
                            finish()
                        }

                        override fun onFailure(exception: Exception) {
                            if (pd != null && pd!!.isShowing)
                                pd!!.dismiss()
                            with(PreferenceUtils) {
                                setCustomer(null)
                                setLoginSession(false)
                            }
                            startActivity(
                                Intent(
                                    applicationContext,
                                    RegisterActivity::class.java
                                ).setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                            )
                            finish()
                        }

                    })
            } else {
                // Shown through the fragment manager; the screen still closes right afterwards at
                // the final finish call.
                DialogUtils.showErrorDialog(
                    "Oops!",
                    "No internet connection",
                    "Retry",
                    supportFragmentManager
                )
            }
        }
        // Reached on both branches, online or offline, once the logout call has been made or the
        // dialog requested.
        finish()
    }

    override fun onChangePasswordResultFail(message: String) {
        if (isDestroyed) {
            return
        } else {
            // Shows the presenter's message with a Retry label; the fields keep their text, so the
            // user can correct them and press again.
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onShowProgressDialog() {
        // Any exception from showing is caught and dropped, so a failed show does not crash the
        // presenter's callback.
        try {
            if (isDestroyed) {
                return
            } else {
                // Checking isShowing stops repeated calls from showing the dialog twice.
                if (pd != null && !pd!!.isShowing)
                    pd!!.show()
            }
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            // Dismisses only when showing, so repeated calls, including the one from onStop, do
            // nothing further.
            if (pd != null && pd!!.isShowing)
                pd!!.dismiss()
        } catch (e: Exception) {
        }
    }

    // Attaches a TextWatcher and a right-drawable toggle to each of the three fields; the watcher
    // picks the icon from the field's flag, and the toggle flips that flag.
    private fun EditTextChangeListener() {

        et_old_password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field shows only the lock icon. Once it has text, the eye icon returns
                // in the form that matches the current flag, so the icon agrees with whether the
                // text is masked.
                if (s!!.length > 0) {
                    if (showView)
                        et_old_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_black_24dp,0,R.drawable.ic_visibility_off_black_24dp,0)
                    else
                        et_old_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_black_24dp,0,R.drawable.ic_remove_red_eye_black_24dp,0)
                } else {
                    et_old_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_black_24dp,0,0,0)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        et_new_password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same icon rule as the old password field, driven by showpassreg.
                if (s!!.length > 0) {
                    if (showpassreg)
                        et_new_password.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_lock_black_24dp,
                            0,
                            R.drawable.ic_visibility_off_black_24dp,
                            0
                        )
                    else
                        et_new_password.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_lock_black_24dp,
                            0,
                            R.drawable.ic_remove_red_eye_black_24dp,
                            0
                        )
                } else {
                    et_new_password.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_lock_black_24dp,
                        0,
                        0,
                        0
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        et_confirm_password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same icon rule, driven by showconfirmpass.
                if (s!!.length > 0) {
                    if (showconfirmpass)
                        et_confirm_password.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_lock_black_24dp,
                            0,
                            R.drawable.ic_visibility_off_black_24dp,
                            0
                        )
                    else
                        et_confirm_password.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_lock_black_24dp,
                            0,
                            R.drawable.ic_remove_red_eye_black_24dp,
                            0
                        )
                } else {
                    et_confirm_password.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_lock_black_24dp,
                        0,
                        0,
                        0
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Tapping the eye flips between masked and plain text. Going from true to false restores
        // PasswordTransformationMethod and the eye icon; going the other way sets
        // HideReturnsTransformationMethod, which shows the characters, and the visibility-off
        // icon.
        this@ChangePasswordActivity.et_old_password.onRightDrawableClicked {
            if (showView) {
                et_old_password.transformationMethod = PasswordTransformationMethod.getInstance()
                et_old_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_black_24dp,0,R.drawable.ic_remove_red_eye_black_24dp,0)
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                et_old_password.setSelection(et_old_password.text.toString().length)
                showView = false
            } else {
                et_old_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                et_old_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_black_24dp,0,R.drawable.ic_visibility_off_black_24dp,0)
                et_old_password.setSelection(et_old_password.text.toString().length)
                showView = true
            }
        }

        // Same toggle for the new password, flipping showpassreg.
        this@ChangePasswordActivity.et_new_password.onRightDrawableClicked {
            if (showpassreg) {
                et_new_password.transformationMethod = PasswordTransformationMethod.getInstance()
                et_new_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_black_24dp,0,R.drawable.ic_remove_red_eye_black_24dp,0)
                et_new_password.setSelection(et_new_password.text.toString().length)
                showpassreg = false
            } else {
                et_new_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                et_new_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_black_24dp,0,R.drawable.ic_visibility_off_black_24dp,0)
                et_new_password.setSelection(et_new_password.text.toString().length)
                showpassreg = true
            }
        }

        // Same toggle for the confirm field, flipping showconfirmpass.
        this@ChangePasswordActivity.et_confirm_password.onRightDrawableClicked {
            if (showconfirmpass) {
                et_confirm_password.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                et_confirm_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_black_24dp,0,R.drawable.ic_remove_red_eye_black_24dp,0)
                et_confirm_password.setSelection(et_confirm_password.text.toString().length)
                showconfirmpass = false
            } else {
                et_confirm_password.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                et_confirm_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_black_24dp,0,R.drawable.ic_visibility_off_black_24dp,0)
                et_confirm_password.setSelection(et_confirm_password.text.toString().length)
                showconfirmpass = true
            }
        }
    }

    // Calls onClicked when a touch is released on the right compound drawable
    private fun EditText.onRightDrawableClicked(onClicked: (view: EditText) -> Unit) {
        this.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                var hasConsumed = false
                if (v is EditText) {
                    // The hit area is the right padding strip, drawable included. With width 600
                    // and totalPaddingRight 80, any x from 520 upwards counts.
                    if (event.x >= v.width - v.totalPaddingRight) {
                        // Down and move events in the strip are consumed too, so the field does
                        // not react to them, but only the release fires onClicked.
                        if (event.action == MotionEvent.ACTION_UP) {
                            onClicked(this@onRightDrawableClicked)
                        }
                        hasConsumed = true
                    }
                }
                // Touches outside the strip return false and go to the EditText's own handling, so
                // typing and cursor placement still work there.
                return hasConsumed
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Hides the dialog whenever the screen stops, so it is not left open while the activity is
        // not visible.
        onHideProgressDialog()
    }
}
