/*
 * Displays the name, email and circular profile photo passed in, takes a phone number through a
 * country-code picker, and forwards the number to a SignUpDelegate. The three strings survive
 * re-creation through the saved-state bundle. The delegate comes from the constructor or from the
 * host in onAttach. Tapping sign up always calls the delegate, but the dialog closes only when a
 * number was typed.
 */
package com.mm.ondoctor.version_1.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.hbb20.CountryCodePicker
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.SignUpDelegate

/**
 * Shows the Facebook profile of a new user and asks for the phone number that the sign-up verifies.
 * When the system re-creates the dialog without it, the host activity is taken as mDelegate.
 */
class FacebookProfileDialog(mDelegate: SignUpDelegate? = null,
                            private var name: String = "",
                            private var email: String = "",
                            private var imageUrl: String = ""): DialogFragment() {

    /**
     * This is public and lateinit, set in init or in onAttach, which throws ClassCastException if
     * the host is not a SignUpDelegate.
     */
    lateinit var mDelegate: SignUpDelegate
    init {
        if (mDelegate != null) this.mDelegate = mDelegate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!::mDelegate.isInitialized) mDelegate = context as SignUpDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After re-creation the empty constructor defaults are replaced by the saved profile
        // strings.
        if (savedInstanceState != null) {
            name = savedInstanceState.getString("state_name", name)
            email = savedInstanceState.getString("state_email", email)
            imageUrl = savedInstanceState.getString("state_image_url", imageUrl)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_name", name)
        outState.putString("state_email", email)
        outState.putString("state_image_url", imageUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_facebook_profile, container, false)
        view.findViewById<AppCompatTextView>(R.id.tv_fb_name).text = name
        view.findViewById<AppCompatTextView>(R.id.tv_fb_email).text = email
        // Glide is tied to this fragment's lifecycle; the placeholder icon shows while the image
        // loads.
        Glide.with(this).load(imageUrl).placeholder(R.drawable.ic_account_profile).circleCrop()
            .into(view.findViewById<ImageView>(R.id.iv_fb_profile))

        val ccp = view.findViewById<CountryCodePicker>(R.id.ccp_fb)
        val etPhone = view.findViewById<EditText>(R.id.et_fb_phone_no)
        // Registering the EditText lets the picker build fullNumberWithPlus from the selected code
        // and the typed digits.
        ccp.registerCarrierNumberEditText(etPhone)
        view.findViewById<MaterialButton>(R.id.btn_fb_sign_up).setOnClickListener {
            // The phone number goes on in the sign-in screen's form, "+95-9…"; empty stays empty.
            val number = etPhone.text.toString()
            // For example, code +95 and input 9123 give "+95-9123".
            val phoneNo = if (number.isEmpty()) "" else ccp.selectedCountryCodeWithPlus + "-" + number
            // This is called even for an empty number, so the delegate receives "" as phoneNo and
            // must handle it.
            mDelegate.onTapSignUp(phoneNo, ccp.selectedCountryCodeWithPlus, ccp.fullNumberWithPlus)
            // The dialog stays open on empty input so the user can type again.
            if (number.isNotEmpty()) dismiss()
        }
        return view
    }
}
