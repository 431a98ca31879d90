/*
 * Shows the signed-in customer's profile and lets them edit it. When the view is created,
 * ProfilePresenter is asked to load the profile. Its result arrives in
 * onCustomerProfileResultSuccess, which fills the fields, copies the data into the stored customer
 * and then chooses read-only or edit mode based on whether the stored name is empty. In edit mode,
 * Save builds a ProfileUpdateRequest carrying a Base64 JPEG of mBitmap and hands it to
 * ProfileUpdatePresenter; on success the result is stored, the screen is refreshed and the chat
 * channel is renamed. The shared state is mview, profileVO and mBitmap, and profileVO exists only
 * after a load has succeeded.
 */
package com.mm.ondoctor.version_1.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputType
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.beltabex.mobicomkit.uiwidgets.async.BeltabexChannelNameUpdateTask
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.hbb20.CountryCodePicker
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.ProfileRequireFieldDelegate
import com.mm.ondoctor.version_1.delegate.RequireFieldDelegate
import com.mm.ondoctor.version_1.dialogs.ProfileInformationDialog
import com.mm.ondoctor.version_1.localization.LocaleManager
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.ProfilePresenter
import com.mm.ondoctor.version_1.mvp.presenter.ProfileUpdatePresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.ProfileUpdateRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.ImageUtil
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.LoginVO
import com.mm.ondoctor.version_1.vos.ProfileVO
import com.mm.ondoctor.version_2.activities.ProfileActivity
import com.sendbird.android.shadow.com.google.gson.Gson
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import de.hdodenhof.circleimageview.CircleImageView

import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.Locale

/**
 * Implements the presenters' view callbacks, the delegate's edit hook and the spinner date
 * picker's listener, so both presenters and the picker report back into this fragment.
 */
class ProfileFragment : Fragment(), ViewInterface.CustomerProfileResultView,
    ProfileRequireFieldDelegate,ViewInterface.CustomerProfileUpdateResultView, DatePickerDialog.OnDateSetListener{


    /**
     * Root view inflated in onCreateView; every lookup and context access goes through it, so
     * anything that runs before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var mview: View
    /**
     * True means the read-only display, false means editing: editProfileEnable sets it to false
     * and editProfileDisable sets it to true. The date-of-birth picker opens only while it is
     * false.
     */
    private var editEnable = true
    private var mProfileInformationDialog = ProfileInformationDialog(this)
    private lateinit var profilePresenter: ProfilePresenter
    private lateinit var profileUpdatePresenter: ProfileUpdatePresenter
    /**
     * Assigned only in onCustomerProfileResultSuccess, yet the Cancel button and the date-of-birth
     * click both read it, so they throw until a load has succeeded.
     */
    private lateinit var profileVO: ProfileVO
    lateinit var mContext: ProfileActivity
    private var mDelegate: RequireFieldDelegate? = null
    private var progressDialog: AlertDialog? = null
    /**
     * Holds the last image from the camera, from the gallery, or from Glide loading the remote
     * photo. Save encodes whatever is here, so an unchanged remote photo is sent again.
     */
    private var mBitmap: Bitmap? = null
    lateinit var profilelayout: RelativeLayout
    lateinit var menuItem: MenuItem
    /**
     * When true, Save sends the update even if the name and phone fields are both empty.
     */
    var Doedit:Boolean =false
    private var isDateOfBirthFill:Boolean =false

    /**
     * The host must be a ProfileActivity that also implements RequireFieldDelegate; otherwise
     * either cast throws ClassCastException during attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context as ProfileActivity
        mDelegate = context as RequireFieldDelegate
    }


    companion object {
        fun getNewInstance() = ProfileFragment()

        /**
         * Request codes that onActivityResult and onRequestPermissionsResult use to tell results
         * apart; the camera picker uses 1 and the gallery uses 3.
         */
        const val REQUEST_IMAGE_CAPTURE = 1
        const val REQUEST_PERMISSION_CAMERA = 2
        const val REQUEST_PICK_GALLERY = 3
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val  view = inflater.inflate(R.layout.fragment_profile, container, false)
        mview =view

        val ccp: CountryCodePicker = view.findViewById(R.id.ccp)
        val editText: EditText = view.findViewById(R.id.et_profile_phone_no)
        // Links the phone field to the country picker so the picker works on the number typed
        // there together with the selected country.
        ccp.registerCarrierNumberEditText(editText)

        // Created once per view and shown or hidden by the presenters through onShowProgressDialog
        // and onHideProgressDialog.
        progressDialog = DialogUtils.progressDialogCreate(mview.context)
        profilePresenter = ProfilePresenter(this)
        profileUpdatePresenter = ProfileUpdatePresenter(this)


        // Identifies the session from the stored customer id, session id and the host's
        // packNameInfo; Save builds the same model for the update call.
        val model = VersionModel(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(),
            mContext.packNameInfo,
            1
        )
        // Starts the load; the result comes back as onCustomerProfileResultSuccess or
        // onCustomerProfileResultFail.
        profilePresenter.onStartProfilePresenter(mview.context, model)

        view.findViewById<FloatingActionButton>(R.id.fabCamera).setOnClickListener {
            onCameraPicker()
        }
        view.findViewById<FloatingActionButton>(R.id.fabGallery).setOnClickListener {
            onGalleryPicker()
        }

        // An empty stored name is treated as a profile that has never been saved, so the user is
        // told a name is required.
        if(PreferenceUtils.getCustomer().name.toString()==""){
            enableAllFunction(false)
            isDateOfBirthFill = true
            var mLocaleManager = LocaleManager(activity as Context)

            // When the current language is not "my", languageChange(0) sets it to "my"; when it
            // already is "my", languageChange(1) does nothing. Either way the locale ends up as
            // "my".
            if(mLocaleManager.getLanguage()!="my"){
                languageChange(0)
            }else{
                languageChange(1)
            }
            // Showing a dialog through a destroyed child FragmentManager would throw, so every
            // dialog in this class is guarded this way.
            if (!childFragmentManager.isDestroyed) {
                DialogUtils.showErrorDialog(getString(R.string.str_need_to_save), getString(R.string.str_need_name), "Ok",childFragmentManager)
            }
        }else{
            isDateOfBirthFill = false
        }
        return view
    }

    /**
     * Any value other than 1 switches the stored locale to "my"; 1 leaves it unchanged.
     */
    private fun languageChange(i: Int) {
        if(i==1){

        }else {
            var mLocaleManager = LocaleManager(activity as Context)
            mLocaleManager.setNewLocale(requireContext(), "my")

        }
    }

    /**
     * Wires the buttons once the view exists; each handler reads its fields through mview or
     * requireView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mview.findViewById<MaterialButton>(R.id.bt_edit).setOnClickListener {
            // The locale is switched to English before edit mode starts; editProfileDisable and
            // onStop later restore the stored language.
            changeLocale("en")
            editProfileEnable()
        }

        // With a saved name, Cancel discards edits by refilling the fields from the last loaded
        // profileVO, which also rewrites the stored customer, and then returns to read-only mode.
        // Without a saved name it refuses and asks the user to save.
        mview.findViewById<MaterialButton>(R.id.btn_cancel).setOnClickListener {
            if(PreferenceUtils.getCustomer().name.toString()!=""){
            onCustomerProfileResultSuccess(profileVO)
            editProfileDisable()
            }else{
                if (!childFragmentManager.isDestroyed) {
                    DialogUtils.showErrorDialog(
                        getString(R.string.str_need_to_save),
                        getString(R.string.str_need_save_information),
                        "Ok",
                        childFragmentManager
                    )
                }
            }


        }



        mview.findViewById<MaterialButton>(R.id.btn_save).setOnClickListener {
            val name = requireView().findViewById<EditText>(R.id.et_profile_name).text.toString()

            val phoneNo =
                requireView().findViewById<EditText>(R.id.et_profile_phone_no).text.toString()

            val dob = requireView().findViewById<AppCompatTextView>(R.id.et_profile_dob).text.toString()

            val radioGroup: RadioGroup = requireView().findViewById(R.id.rgb_profile_gender)
            // Returns -1 when no button is checked, and genderType maps that to "2", the same code
            // as female.
            val gen: Int = radioGroup.checkedRadioButtonId

            val gender: String = genderType(gen)


            // An empty string is sent when no image is held.
            val encodedImage: String = if (mBitmap != null) {
                encodeImage(mBitmap!!)
            } else {
                ""

            }
            // Sends the update when either field has text. For example, name "" with phone "0912"
            // is still sent, although the phone number is not part of the request. Otherwise
            // Doedit is checked, then an empty stored name gets a prompt, and anything else gets
            // the no-data dialog.
            if (name != "" || phoneNo != "") {
                // gender.toInt() is safe here because genderType returns only "1" or "2".
                val request = ProfileUpdateRequest(name, gender.toInt(), dob, encodedImage)
                val model = VersionModel(
                    PreferenceUtils.getCustomerId(),
                    PreferenceUtils.getSessionId(),
                    mContext.packNameInfo,
                    1
                )
                profileUpdatePresenter.onStartProfileUpdatePresenter(
                    mview.context, model, request
                )
            } else if(Doedit){
                val request = ProfileUpdateRequest(name, gender.toInt(), dob, encodedImage)
                val model = VersionModel(
                    PreferenceUtils.getCustomerId(),
                    PreferenceUtils.getSessionId(),
                    mContext.packNameInfo,
                    1
                )
                profileUpdatePresenter.onStartProfileUpdatePresenter(
                    requireContext(), model, request
                )

            }else if(PreferenceUtils.getCustomer().name.toString()==""){
                if (!childFragmentManager.isDestroyed) {
                    DialogUtils.showErrorDialog(
                        getString(R.string.str_need_to_save),
                        getString(R.string.str_need_name),
                        "Ok",
                        childFragmentManager
                    )
                }

            }else{
                if (!childFragmentManager.isDestroyed) {
                    DialogUtils.showErrorDialog(
                        "Oops!",
                        "You have no update data",
                        "Okay",
                        childFragmentManager
                    )
                }
            }

        }

        // Defaults to today. A stored date is split on "/" as day/month/year, so "05/03/1990"
        // gives day 5, month 3 and year 1990. A null date, fewer than three parts or a non-numeric
        // part throws.
        mview.findViewById<AppCompatTextView>(R.id.et_profile_dob).setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            var thatDay = calendar.get(Calendar.DAY_OF_MONTH)
            var thatMonth = calendar.get(Calendar.MONTH)
            var thatYear = calendar.get(Calendar.YEAR)
            // set when no date of birth is stored yet, so today's date is filled in
            var isDobEmpty = false

                val dob = profileVO.dateOfBirth
                if(dob!!.length>0){
                    var str = dob.split("/")
                    thatYear = str[2].toInt()
                    thatMonth = str[1].toInt()
                    thatDay = str[0].toInt()
                }else{
                    isDobEmpty = true
                }
            // Opens only in edit mode. The month is decremented because the picker takes a
            // zero-based month, so 3 becomes 2.
            if(!editEnable){
                SpinnerDatePickerDialogBuilder()
                    .context(requireContext())
                    .callback(this)
                    .spinnerTheme(R.style.DatePickerSpinner)
                    .showTitle(false)
                    .showDaySpinner(true)
                    .defaultDate(thatYear, thatMonth-1, thatDay)
                    .build()
                    .show()
            }
            // With no stored date, today's date is written into the field even in read-only mode.
            // thatMonth is still Calendar's zero-based value here, so it gets +1.
            if(isDobEmpty){
                mview.findViewById<AppCompatTextView>(R.id.et_profile_dob).text =
                    mContext.changeMonth(thatDay) +
                            "/" + mContext.changeMonth(thatMonth + 1) + "/" + thatYear

            }
        }

    }

    /**
     * Changes the JVM default locale and the configuration of the view context's resources, so
     * later string lookups through these resources use the new language.
     */
    private fun  changeLocale(language:String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = mview.context.resources.configuration
        config.locale = locale
        mview.context.resources.updateConfiguration(config, mview.context.resources.displayMetrics)
    }

    /**
     * Toggling focusability stops the field from taking focus, and TYPE_NULL stops the soft
     * keyboard from typing into it.
     */
    private fun setReadOnly(editText: EditText, readOnly: Boolean, type: Int){
        editText.isFocusable = !readOnly
        editText.isFocusableInTouchMode = !readOnly

        editText.inputType = type
    }


    /**
     * Read-only mode: restores the stored language, locks the gender buttons and both text fields,
     * hides the save/cancel layout and the photo buttons, and shows the edit button. Errors while
     * making the underlines transparent are ignored.
     */
    private fun editProfileDisable() {
        if(mview.context!=null){
            var mLocaleManager = LocaleManager(mview.context)
            changeLocale(mLocaleManager.getLanguage())
            editEnable = true
            setRadioGroupEnable(false)
            mview.findViewById<MaterialButton>(R.id.bt_edit).visibility = View.VISIBLE
            mview.findViewById<RelativeLayout>(R.id.layout_edit).visibility = View.GONE
            //hide floating
            mview.findViewById<FloatingActionButton>(R.id.fabCamera).visibility = View.GONE
            mview.findViewById<FloatingActionButton>(R.id.fabGallery).visibility = View.GONE
            //readonly
            setReadOnly(
                mview.findViewById<EditText>(R.id.et_profile_name),
                true,
                InputType.TYPE_NULL
            )
            setReadOnly(
                mview.findViewById<EditText>(R.id.et_profile_phone_no),
                true,
                InputType.TYPE_NULL
            )


            try {
                mview.findViewById<EditText>(R.id.et_profile_name).backgroundTintList =
                    ColorStateList.valueOf(resources.getColor(android.R.color.transparent))
                mview.findViewById<EditText>(R.id.et_profile_phone_no).backgroundTintList =
                    ColorStateList.valueOf(resources.getColor(android.R.color.transparent))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Edit mode: only the name field and the gender buttons become editable. The phone field stays
     * read-only in both modes, and focus moves to the name.
     */
    private fun editProfileEnable() {
        if (!childFragmentManager.isDestroyed) {
            if(mview.context!=null) {
                editEnable = false
                setRadioGroupEnable(true)

                mview.findViewById<MaterialButton>(R.id.bt_edit).visibility = View.GONE
                mview.findViewById<RelativeLayout>(R.id.layout_edit).visibility = View.VISIBLE
                mview.findViewById<FloatingActionButton>(R.id.fabCamera).visibility = View.VISIBLE
                mview.findViewById<FloatingActionButton>(R.id.fabGallery).visibility = View.VISIBLE

                setReadOnly(
                    mview.findViewById<EditText>(R.id.et_profile_name),
                    false,
                    InputType.TYPE_CLASS_TEXT
                )

                mview.findViewById<EditText>(R.id.et_profile_name).requestFocus()
                mview.findViewById<EditText>(R.id.et_profile_name).backgroundTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.colorPrimary))
                setReadOnly(
                    mview.findViewById<EditText>(R.id.et_profile_phone_no),
                    true,
                    InputType.TYPE_NULL
                )
                try {
                    mview.findViewById<EditText>(R.id.et_profile_phone_no).backgroundTintList =
                        ColorStateList.valueOf(resources.getColor(android.R.color.transparent))
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Shows a toast only when the camera permission request was granted; nothing is launched from
     * here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == REQUEST_PERMISSION_CAMERA&& grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Toast.makeText(mview.context,"Permission granted",Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Camera results return a file path from ImagePicker that is decoded as-is. Gallery results
     * return a content URI that is decoded with ImageDecoder on API 28 and above, or MediaStore
     * below that, and then compressed with ImageUtil. Exceptions are swallowed, so the preview can
     * stay as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK && data?.extras != null) {
                try {
                    val uri: String = ImagePicker.getFilePath(data)!!
                    mBitmap = BitmapFactory.decodeFile(uri)
                    Glide.with(mview.context).load(uri).apply(RequestOptions.circleCropTransform())
                        .into(requireView().findViewById<CircleImageView>(R.id.iv_detail_profile))
                } catch (e: Exception) {
                }
            }
            if (requestCode == REQUEST_PICK_GALLERY && resultCode == Activity.RESULT_OK && data?.data != null) {
                //Get image
                try {
                    val uri: Uri = data.data!!
                    val bitmap: Bitmap = if (Build.VERSION.SDK_INT >= 28) {
                        val source: ImageDecoder.Source =
                            ImageDecoder.createSource(mContext.contentResolver, uri)
                        ImageDecoder.decodeBitmap(source)
                    } else {
                        MediaStore.Images.Media.getBitmap(mContext.contentResolver, uri)
                    }
                    mBitmap = ImageUtil.compressImageBitmap(bitmap)
                    mBitmap?.let {
                        Glide.with(mview.context).load(it)
                            .apply(RequestOptions.circleCropTransform())
                            .into(requireView().findViewById<CircleImageView>(R.id.iv_detail_profile))
                    }
                } catch (e: Exception) {

                }
            }
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            // Any other non-OK result for either request code, including a cancel, shows "Task
            // Cancelled".
            Toast.makeText(requireContext(), ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(), "Task Cancelled", Toast.LENGTH_SHORT).show()
        }

    }
    /**
     * Encodes at JPEG quality 100. Base64.DEFAULT wraps the output with line breaks because
     * NO_WRAP is not set.
     */
    private fun encodeImage(bm: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    /**
     * Runs after the initial load, after Cancel, and after a successful update, so it must work
     * with any of those sources of ProfileVO.
     */
    override fun onCustomerProfileResultSuccess(response: ProfileVO) {

        profileVO = response
        val gson = Gson()
        Log.e("PROFILE", gson.toJson(profileVO))

        mview.findViewById<RelativeLayout>(R.id.layout_profile).visibility = View.VISIBLE

        mview.findViewById<AppCompatTextView>(R.id.et_profile_dob).text = profileVO.dateOfBirth
        mview.findViewById<EditText>(R.id.et_profile_name).setText(
            profileVO.name
        )
        mview.findViewById<EditText>(R.id.et_profile_phone_no).setText(
            profileVO.phoneNo
        )
        // Copies the server fields into the stored customer, so later getCustomer().name checks
        // see the server's name.
        val customer: LoginVO = PreferenceUtils.getCustomer()
        customer.profilePhoto = response.profilePhoto
        customer.dateOfBirth = response.dateOfBirth
        customer.gender = response.gender
        customer.genderDesc = response.genderDesc
        customer.name = response.name
        PreferenceUtils.setCustomer(customer)
        PreferenceUtils.setProfilePhoto(response.profilePhoto)

        mview.findViewById<AppCompatTextView>(R.id.tv_remark).visibility = View.GONE
        // Phone code 1 is mapped to the "US" name code. Any other numeric code selects a country
        // by phone code, and a non-numeric code throws NumberFormatException, which falls back to
        // phone code 95.
        if (profileVO.countryCode != null) {
            try {
                if (profileVO.countryCode!!.toInt() == 1) {
                    mview.findViewById<CountryCodePicker>(R.id.ccp).setCountryForNameCode("US")
                } else {
                    mview.findViewById<CountryCodePicker>(R.id.ccp)
                        .setCountryForPhoneCode(profileVO.countryCode!!.toInt())
                }
            } catch (e: Exception) {
                try {
                    mview.findViewById<CountryCodePicker>(R.id.ccp).setDefaultCountryUsingPhoneCode(95)
                } catch (e: Exception) {
                }
            }
        } else {
            try {
                mview.findViewById<CountryCodePicker>(R.id.ccp).setDefaultCountryUsingPhoneCode(95)
            } catch (e: Exception) {
            }
        }

        mview.findViewById<EditText>(R.id.et_profile_phone_no).setText(profileVO.phoneNo)

        if (mview.context != null) {
            // A null photo is replaced with a fixed string. onResourceReady puts the loaded bitmap
            // into mBitmap as well as the image view, so it becomes the image that Save encodes.
            Glide.with(mview.context).asBitmap()
                .load(profileVO.profilePhoto ?: "https:image.png")
                .error(R.drawable.ic_account_profile)
                .placeholder(R.drawable.ic_account_profile)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap, transition: Transition<in Bitmap>?
                    ) {
                        mBitmap = resource
                        mview.findViewById<CircleImageView>(R.id.iv_detail_profile)
                            .setImageBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        }

        // Only "1" counts as male; any other value, including null, checks the female button.
        if (response.gender == "1") {
            mview.findViewById<RadioButton>(R.id.rdb_profile_male).isChecked = true
        } else {
            mview.findViewById<RadioButton>(R.id.rdb_profile_female).isChecked = true
        }
        // The stored name was just written from the response, so an empty name from the server
        // keeps the screen in edit mode with a prompt.
        if(PreferenceUtils.getCustomer().name.toString()!=""){
            editProfileDisable()
        }else{
            // Returns early when the fragment is detached, because getString and
            // childFragmentManager would fail then.
            if (!isAdded) return
            if (!childFragmentManager.isDestroyed) {
                editProfileEnable()
                DialogUtils.showErrorDialog(getString(R.string.str_need_to_save), getString(R.string.str_need_name), "Ok",childFragmentManager)
            }
        }

    }

    /**
     * On a failed load the profile layout is hidden, so the user sees only the error dialog.
     */
    override fun onCustomerProfileResultFail(message: String) {
        if (!isAdded) return
        if (!childFragmentManager.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", childFragmentManager)
            mview.findViewById<RelativeLayout>(R.id.layout_profile).visibility = View.GONE
        }
    }

    /**
     * Stores the updated fields, marks the profile as updated, and reuses the load handler to
     * refresh the views and leave edit mode.
     */
    override fun onCustomerProfileUpdateResultSuccess(response: ProfileVO) {

        enableAllFunction(true)

        val customer: LoginVO = PreferenceUtils.getCustomer()
        customer.profilePhoto = response.profilePhoto
        customer.dateOfBirth = response.dateOfBirth
        customer.gender = response.gender
        customer.genderDesc = response.genderDesc
        customer.name = response.name
        PreferenceUtils.setCustomer(customer)
        PreferenceUtils.setProfilePhoto(response.profilePhoto)
        PreferenceUtils.setProfileUpdated(true)

        //update profile screen
        onCustomerProfileResultSuccess(response)
        //update beltabex display name
        if (response.name != null && response.name!="" ) {
            // Renames only the chat channel of the first patient, and only when its groupId is
            // neither "-1" nor empty. For example, "42" becomes 42; a non-numeric id throws and is
            // caught.
            if ( customer.patientList.size > 0
                && customer.patientList[0].groupId != "-1" && customer.patientList[0].groupId != "") {
                try {
                    BeltabexChannelNameUpdateTask(
                        context, customer.patientList[0].groupId!!.toInt(), response.name,
                        object : BeltabexChannelNameUpdateTask.ChannelNameUpdateListener {
                            override fun onSuccess(s: String, context: Context?) {
                            }

                            override fun onFailure(
                                response: String?,
                                e: Exception?,
                                context: Context?
                            ) {
                                // Uses the fragment's own context and returns without a toast if
                                // the fragment has been detached.
                                Toast.makeText(this@ProfileFragment.context ?: return, "Fail $response", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }).execute(null as Void?)
                } catch (e: Exception) {

                }
            }
        }
    }

    override fun onCustomerProfileUpdateResultFail(message: String) {
        if (!isAdded) return
        if (!childFragmentManager.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", childFragmentManager)
        }
    }

    /**
     * Shows the dialog only when it exists and is not already showing; any exception, such as a
     * window that is gone, is ignored.
     */
    override fun onShowProgressDialog() {
        try {
            if (!childFragmentManager.isDestroyed) {
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog!!.show()
                } }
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
    /**
     * Delegate hook that puts the screen into edit mode.
     */
    override fun onEditStatus() {
        editProfileEnable()
    }


    /**
     * Opens ImagePicker limited to the camera, with compress(3072) as its size limit in kilobytes.
     * The result is handled under REQUEST_IMAGE_CAPTURE.
     */
    private fun onCameraPicker(){
        ImagePicker.with(this)
            .cameraOnly()
            .compress(3072)
            .start(REQUEST_IMAGE_CAPTURE)
        }

    /**
     * The gallery result is read from data.data as a content URI in onActivityResult.
     */
    private fun onGalleryPicker() {
        val intent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, REQUEST_PICK_GALLERY)
    }

    /**
     * Enables or disables each child button of the gender group; the group itself is left as it
     * is.
     */
    private fun setRadioGroupEnable(enable: Boolean){
        val radioGroup: RadioGroup = mview.findViewById(R.id.rgb_profile_gender)
        for (i in 0 until radioGroup.childCount) {
            (mview.findViewById<RadioGroup>(R.id.rgb_profile_gender).getChildAt(i)).isEnabled =
                enable
        }
    }

    /**
     * monthOfYear is zero-based, so picking 5 March 1990 (1990, 2, 5) writes
     * changeMonth(5)/changeMonth(3)/1990.
     */
    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        mview.findViewById<AppCompatTextView>(R.id.et_profile_dob).text =
            "${mContext.changeMonth(dayOfMonth)}/${mContext.changeMonth(monthOfYear+1)}/$year"
    }

    /**
     * Returns "1" for the male button and "2" for any other id, including -1.
     */
    private fun genderType(gen: Int): String {
        return if (gen == R.id.rdb_profile_male) {
            "1"
        } else {
            "2"
        }
    }
    /**
     * Puts back the stored language, undoing the English switch made by the edit button, and hides
     * any progress dialog that is still showing.
     */
    override fun onStop() {
        super.onStop()
        var mLocaleManager = LocaleManager(mview.context)
        changeLocale(mLocaleManager.getLanguage())
        onHideProgressDialog()

    }

    private fun enableAllFunction(enable:Boolean){
    }

}
