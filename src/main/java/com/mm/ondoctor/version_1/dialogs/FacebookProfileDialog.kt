package com.mm.ondoctor.version_1.dialogs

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
 */
class FacebookProfileDialog(var mDelegate: SignUpDelegate,
                            private val name: String,
                            private val email: String,
                            private val imageUrl: String): DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_facebook_profile, container, false)
        view.findViewById<AppCompatTextView>(R.id.tv_fb_name).text = name
        view.findViewById<AppCompatTextView>(R.id.tv_fb_email).text = email
        Glide.with(this).load(imageUrl).placeholder(R.drawable.ic_account_profile).circleCrop()
            .into(view.findViewById<ImageView>(R.id.iv_fb_profile))

        val ccp = view.findViewById<CountryCodePicker>(R.id.ccp_fb)
        val etPhone = view.findViewById<EditText>(R.id.et_fb_phone_no)
        ccp.registerCarrierNumberEditText(etPhone)
        view.findViewById<MaterialButton>(R.id.btn_fb_sign_up).setOnClickListener {
            // The phone number goes on in the sign-in screen's form, "+95-9…"; empty stays empty.
            val number = etPhone.text.toString()
            val phoneNo = if (number.isEmpty()) "" else ccp.selectedCountryCodeWithPlus + "-" + number
            mDelegate.onTapSignUp(phoneNo, ccp.selectedCountryCodeWithPlus, ccp.fullNumberWithPlus)
            if (number.isNotEmpty()) dismiss()
        }
        return view
    }
}
