/*
 * Screen where a patient records symptoms for a video consultation: a text description, a number
 * of days on a slider, and up to five photos, which are then submitted. onCreate takes the
 * consultation id from the companion's mChatRoomVO, or from a non-zero intent extra that overrides
 * it. initLayout then asks ConsultantSymptomPresenter for any existing record. If the reply has
 * symptoms, the screen fills in and switches to edit mode; otherwise it shows MedicalRecordDialog.
 * Each photo slot keeps a bitmap, a Base64 string, a server URL and an increaseCount flag, all
 * kept in step by onActivityResult and onTapRemove, and onTapSubmit sends everything through
 * VideoConsultantAddSymptonPresenter.
 */
package com.mm.ondoctor.version_2.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Base64
import android.view.Menu
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.MenuItemCompat

import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.bumptech.glide.Glide
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.MedicalImageDelegate
import com.mm.ondoctor.version_1.delegate.MedicalSubmitDelegate
import com.mm.ondoctor.version_1.dialogs.GalleryOrCameraDialog
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.AddSymptomRequest
import com.mm.ondoctor.version_1.network.request.VideoConsultantRequest
import com.mm.ondoctor.version_1.network.response.BaseResponseWithoutData
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.dataVO.ConsultantSymptomVO
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.delegates.ImagePickerDelegate
import com.mm.ondoctor.version_2.dialog.ConfirmationImageRemoveDialog
import com.mm.ondoctor.version_2.dialog.MedicalRecordDialog
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.mvp.presenter.ConsultantSymptomPresenter
import com.mm.ondoctor.version_2.mvp.presenter.VideoConsultantAddSymptonPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

import java.io.ByteArrayOutputStream

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the presenters' result views and the picker, submit and image delegates, so the
 * presenters and the dialogs it builds with `this` can call back into it.
 */
class VideoMedicalRecordActivity : BaseActivity(),
    ViewInterface.VideoConsultantAddSymptomResultView,
    ViewInterface.ConsultantSymptomResultView, ImagePickerDelegate,
    MedicalSubmitDelegate, MedicalImageDelegate {

    /**
     * A fresh instance is created before each show in onConsultantSymptomResultSuccess; initLayout
     * must assign it first, because that callback reads isAdded.
     */
    private lateinit var mMedicalRecordDialog: MedicalRecordDialog

    private lateinit var mAddSympotmPresenter: VideoConsultantAddSymptonPresenter
    private lateinit var mGetSymptonPresentr: ConsultantSymptomPresenter
    private var pd: AlertDialog? = null
    /**
     * Stays 0 until onCreate copies videoConsultantId from mChatRoomVO; a non-zero
     * "videoConsultantId" extra then replaces it. For example, a chat room id of 12 and an extra
     * of 30 give 30. The same value goes into both the fetch request and AddSymptomRequest.
     */
    private var mVideoConsultantId = 0

    /**
     * Set true only when the fetched record had a symptomType. After a successful submit it
     * decides between a toast (edit) and opening the chat (new record).
     */
    private var mIsEdit = false

    /**
     * Stays null until onCreateOptionsMenu inflates the menu; refreshNotiCount checks tvCount for
     * null, so events that arrive earlier change nothing.
     */
    var badgeLayout: View? = null
    var tvCount: TextView? = null

    /**
     * initLayout gives this a first instance with empty texts only so that removeImage can read
     * isAdded; removeImage replaces it with a titled dialog for the chosen slot.
     */
    private var mConfirmationImageRemoveDialog: ConfirmationImageRemoveDialog? =
        null

    /**
     * Holds the decoded image of a photo picked in this session, and is null for server images or
     * removed slots. checkNewPhoto and onZoomImageViewClick treat a non-null bitmap as an occupied
     * slot that can be zoomed.
     */
    private var mBitmap1: Bitmap? = null
    private var mBitmap2: Bitmap? = null
    private var mBitmap3: Bitmap? = null
    private var mBitmap4: Bitmap? = null
    private var mBitmap5: Bitmap? = null

    // "-1" marks a removed image
    private var mImage1 = ""
    /**
     * Like mImage1, each of slots 2 to 5 holds the Base64 JPEG text made by encodeImage for a
     * newly picked photo, or "" when the slot was not touched. onTapSubmit sends the five strings
     * in slot order.
     */
    private var mImage2 = ""
    private var mImage3 = ""
    private var mImage4 = ""
    private var mImage5 = ""

    /**
     * Server paths of images already saved, filled in by onConsultantSymptomResultSuccess. A new
     * pick or a removal sets the slot back to "", so a local bitmap takes precedence in zoom.
     */
    private var mImageUrl1 = ""
    private var mImageUrl2 = ""
    private var mImageUrl3 = ""
    private var mImageUrl4 = ""
    private var mImageUrl5 = ""

    /**
     * Number shown as "n/5". It goes up only when the slot's increaseCount flag is true, and down
     * only when the flag is false and the count is above 0. Example: the server returns two
     * images, giving 2. Replacing slot 1 keeps 2. Removing slot 1 gives 1 and sets its flag back
     * to true. Picking again gives 2.
     */
    private var mImageCount = 0

    /**
     * Slot (1 to 5) chosen just before the picker opens; onActivityResult routes the picked image
     * by this value. Its starting value of 0 matches no branch, so a result arriving then is
     * dropped.
     */
    private var mImageWhat = 0


    /**
     * Request codes: 1 is passed to ImagePicker.start, 3 to the gallery pick, and 2 is only
     * compared in onRequestPermissionsResult.
     */
    companion object {
        const val REQUEST_IMAGE_CAPTURE = 1
        const val REQUEST_PERMISSION_CAMERA = 2
        const val REQUEST_PICK_GALLERY = 3
        /**
         * Lives in the companion, so every instance shares it and it outlives the activity.
         * onConsultantSymptomResultSuccess may overwrite it with the booking the server returns.
         */
        var mChatRoomVO: ChatRoomVO?=null

        /**
         * Stores the booking in the companion rather than in the Intent, which carries no extras.
         * A caller that skips this method leaves onCreate with whatever booking was stored last.
         */
        fun newIntent(context: Context,response:ChatRoomVO): Intent {
            mChatRoomVO = response
            return Intent(context, VideoMedicalRecordActivity::class.java)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_medical_record)
        setSupportActionBar()
        // The id is copied only when both the booking and its videoConsultantId are non-null;
        // otherwise it stays 0 unless the extra supplies one.
        if (mChatRoomVO!=null){
            if (mChatRoomVO!!.videoConsultantId!=null){
               mVideoConsultantId= mChatRoomVO!!.videoConsultantId!!
            }
        }

        // Calls onNewIntent by hand so the launch Intent's extra is applied. This must run before
        // initLayout, because the fetch request reads mVideoConsultantId.
        onNewIntent(intent)
        initLayout()
        clickEvent()
        setSliderLabel()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only a present, non-zero extra changes the id. When the activity is reused, the new id
        // is stored but nothing is fetched again.
        try {
            if(intent != null) {
                if (intent.hasExtra("videoConsultantId") && intent.getIntExtra(
                        "videoConsultantId",
                        0
                    ) != 0
                )
                    mVideoConsultantId = intent.getIntExtra("videoConsultantId", 0)

            }
        }catch (e:Exception){
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_noti_v2, menu)

        // Keeps the badge views in fields so that refreshNotiCount can update the count later;
        // with a count of 0 the badge card is hidden.
        val menuItem = menu!!.findItem(R.id.menu_notification)
        badgeLayout = MenuItemCompat.getActionView(menuItem)
        tvCount =
            badgeLayout?.findViewById<View>(R.id.tv_noti_count) as TextView
        badgeLayout?.setOnClickListener {
            val intent = Intent(this, NotificationListActivity::class.java)
            startActivity(intent)
        }

        val mNotiCount = PreferenceUtils.getMessageCount()
        tvCount!!.text = mNotiCount.toString()
        if (mNotiCount == 0) {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        } else {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
        }

        return true
    }

    @SuppressLint("SetTextI18n")
    private fun initLayout() {
        // The presenters must exist before the fetch below, and both dialogs must exist before any
        // result callback or remove tap reads them.
        pd = DialogUtils.progressDialogCreate(this)
        mGetSymptonPresentr = ConsultantSymptomPresenter(this)
        mAddSympotmPresenter = VideoConsultantAddSymptonPresenter(this)

        mMedicalRecordDialog = MedicalRecordDialog()
        mConfirmationImageRemoveDialog =
            ConfirmationImageRemoveDialog(
                "",
                "",
                this,
                1
            )


        // Carries the stored customer id, session id and app version; the presenter receives it
        // together with the consultation id.
        val versionModel = VersionModel(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(),
            Constants.currentVersion,
            1
        )
        // The result comes back through onConsultantSymptomResultSuccess or
        // onConsultantSymptomResultFailed.
        mGetSymptonPresentr.onStartConsultantymptomPresenter(
            this,
            versionModel,
            VideoConsultantRequest(mVideoConsultantId)
        )
    }

    ///////
    //UIs
    //////
    private fun setSupportActionBar() {
        val toolBar = findViewById<Toolbar>(R.id.toolbar_video_medical_record)
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    @SuppressLint("SetTextI18n")
    private fun setImageCount(mCount: Int) {
        // Renders the count against the five slots; for example, 3 shows "3/5".
        findViewById<AppCompatTextView>(R.id.tv_total_photo_count).text = "$mCount/5"
    }

    private fun clickEvent() {
        findViewById<Toolbar>(R.id.toolbar_video_medical_record).setNavigationOnClickListener {
            finish()
        }
        findViewById<MaterialButton>(R.id.btn_header_buy_point).setOnClickListener {
            gotoPointPurchaseActivity()
        }
        // Each edit button sets the slot and then always opens the picker, so a filled slot can be
        // replaced. A tap on the image itself goes through checkNewPhoto, which opens the zoom
        // view for filled slots instead.
        findViewById<FloatingActionButton>(R.id.btn_edit_photo_one).setOnClickListener {
            mImageWhat = 1
            val dialog = GalleryOrCameraDialog(this)
            dialog.show(supportFragmentManager, "Dialog")
        }
        findViewById<FloatingActionButton>(R.id.btn_edit_photo_two).setOnClickListener {
            mImageWhat = 2
            val dialog = GalleryOrCameraDialog(this)
            dialog.show(supportFragmentManager, "Dialog")
        }
        findViewById<FloatingActionButton>(R.id.btn_edit_photo_three).setOnClickListener {
            mImageWhat = 3
            val dialog = GalleryOrCameraDialog(this)
            dialog.show(supportFragmentManager, "Dialog")
        }
        findViewById<FloatingActionButton>(R.id.btn_edit_photo_four).setOnClickListener {
            mImageWhat = 4
            val dialog = GalleryOrCameraDialog(this)
            dialog.show(supportFragmentManager, "Dialog")
        }
        findViewById<FloatingActionButton>(R.id.btn_edit_photo_five).setOnClickListener {
            mImageWhat = 5
            val dialog = GalleryOrCameraDialog(this)
            dialog.show(supportFragmentManager, "Dialog")
        }

        // Removal goes through a confirmation dialog; the slot state changes only later, in
        // onTapRemove.
        findViewById<FloatingActionButton>(R.id.btn_remove_photo_one)
            .setOnClickListener {
                removeImage(1)
            }
        findViewById<FloatingActionButton>(R.id.btn_remove_photo_two)
            .setOnClickListener {
                removeImage(2)
            }
        findViewById<FloatingActionButton>(R.id.btn_remove_photo_three)
            .setOnClickListener {
                removeImage(3)
            }
        findViewById<FloatingActionButton>(R.id.btn_remove_photo_four)
            .setOnClickListener {
                removeImage(4)
            }
        findViewById<FloatingActionButton>(R.id.btn_remove_photo_five)
            .setOnClickListener {
                removeImage(5)
            }

        findViewById<MaterialButton>(R.id.btn_submit).setOnClickListener {
            onTapSubmit()
        }
        findViewById<AppCompatImageView>(R.id.iv_image_one).setOnClickListener {
            checkNewPhoto(1)
        }
        findViewById<AppCompatImageView>(R.id.iv_image_tow).setOnClickListener {
            checkNewPhoto(2)
        }
        findViewById<AppCompatImageView>(R.id.iv_image_three).setOnClickListener {
            checkNewPhoto(3)
        }
        findViewById<AppCompatImageView>(R.id.iv_image_four).setOnClickListener {
            checkNewPhoto(4)
        }
        findViewById<AppCompatImageView>(R.id.iv_image_five).setOnClickListener {
            checkNewPhoto(5)
        }
    }

    /**
     * ImagePickerDelegate callbacks; mImageWhat has already been set by whichever control opened
     * the picker dialog.
     */
    override fun onTapGallery() {
        onGalleryPicker()

    }

    override fun onTapCamera() {
        onCameraPicker()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only REQUEST_PERMISSION_CAMERA is handled, and only a grant gives feedback; a denial or
        // an empty result does nothing.
        when (requestCode) {
            REQUEST_PERMISSION_CAMERA -> {
                if ((grantResults.isNotEmpty() &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ) {
                    Toast.makeText(
                        this,
                        "Permission granted",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun bindingDoctor() {
        // Fills the doctor header from mChatRoomVO and starts the countdown unless day, hour and
        // minute are all 0. For example, 0 days, 2 hours and 5 minutes starts it. Exceptions are
        // swallowed, so a missing value skips the rest of the binding.
        if (mChatRoomVO != null) {
            try {
                //Set countdown time
                if (
                    mChatRoomVO!!.meetingStartDay != null
                    && mChatRoomVO!!.meetingStartDay == 0
                    && mChatRoomVO!!.meetingStartHour != null
                    && mChatRoomVO!!.meetingStartHour == 0
                    && mChatRoomVO!!.meetingStartMinute != null
                    && mChatRoomVO!!.meetingStartMinute == 0
                ) {

                } else {
                    val mDay =
                        mChatRoomVO!!.meetingStartDay!!
                    val mHour =
                        mChatRoomVO!!.meetingStartHour!!
                    val mMinute =
                        mChatRoomVO!!.meetingStartMinute!!
                    countDownStart(
                        mDay,
                        mHour,
                        mMinute
                    ) //this is for starting from given time
                }

                findViewById<AppCompatTextView>(R.id.tv_home_doctor_name).text =
                    mChatRoomVO!!.doctorName
                findViewById<AppCompatTextView>(
                    R.id.tv_home_doctor_speciality
                ).text = mChatRoomVO!!.specialtyName
                // Date and time are joined with a single space.
                findViewById<AppCompatTextView>(R.id.tv_home_date).text =
                    "${mChatRoomVO!!.meetingDate} ${mChatRoomVO!!.meetingTime}"
                findViewById<AppCompatTextView>(R.id.tv_home_hour).text =
                    "${mChatRoomVO!!.meetingStartHour}"
                findViewById<AppCompatTextView>(R.id.tv_home_minute).text =
                    "${mChatRoomVO!!.meetingStartMinute}"
                findViewById<AppCompatTextView>(R.id.tv_home_day).text =
                    "${mChatRoomVO!!.meetingStartDay}"
                findViewById<AppCompatTextView>(R.id.tv_home_duration).text =
                    "Duration : ${mChatRoomVO!!.meetingDurationText}"

                // Circle-crops the profile image and shows the default account icon while loading
                // and on error.
                Glide
                    .with(this@VideoMedicalRecordActivity)
                    .load(mChatRoomVO!!.doctorProfileImage)
                    .circleCrop()
                    .error(R.drawable.ic_account_profile)
                    .placeholder(R.drawable.ic_account_profile)
                    .into(findViewById(R.id.iv_doctor))
            } catch (e: Exception) {

            }
        }
    }

    override fun onConsultantSymptomResultSuccess(response: ConsultantSymptomVO) {
        // A non-null symptomType means a record already exists, so the form is filled and edit
        // mode is set. A null one means a new record: the header comes from the launch booking and
        // the intro dialog is shown.
        if (response.symptomType != null) {
            findViewById<
                    TextInputEditText>(R.id.ed_patient_symptom).setText(response.symptomType)
            // The slider takes the stored day count as a float; a null numberOfDay throws here.
            findViewById<IndicatorSeekBar>(R.id.continuous_slider)
                .setProgress(response.numberOfDay!!.toFloat())

            Glide
                .with(this@VideoMedicalRecordActivity)
                .load(response.imagePath1)
                .error(R.drawable.ic_upload_medical_record_image)
                .placeholder(R.drawable.ic_upload_medical_record_image)
                .into(findViewById(R.id.iv_image_one))

            Glide
                .with(this@VideoMedicalRecordActivity)
                .load(response.imagePath2)
                .error(R.drawable.ic_upload_medical_record_image)
                .placeholder(R.drawable.ic_upload_medical_record_image)
                .into(findViewById(R.id.iv_image_tow))

            Glide
                .with(this@VideoMedicalRecordActivity)
                .load(response.imagePath3)
                .error(R.drawable.ic_upload_medical_record_image)
                .placeholder(R.drawable.ic_upload_medical_record_image)
                .into(findViewById(R.id.iv_image_three))

            Glide
                .with(this@VideoMedicalRecordActivity)
                .load(response.imagePath4)
                .error(R.drawable.ic_upload_medical_record_image)
                .placeholder(R.drawable.ic_upload_medical_record_image)
                .into(findViewById(R.id.iv_image_four))

            Glide
                .with(this@VideoMedicalRecordActivity)
                .load(response.imagePath5)
                .error(R.drawable.ic_upload_medical_record_image)
                .placeholder(R.drawable.ic_upload_medical_record_image)
                .into(findViewById(R.id.iv_image_five))

            // Each non-empty server path counts once, and its flag turns false so a later re-pick
            // of that slot does not count it again. For example, paths 1 and 3 present gives
            // "2/5".
            if (response.imagePath1!!.isNotEmpty()) {
                mImageCount++
                increaseCount1 = false
                mImageUrl1 = response.imagePath1!!
            }
            if (response.imagePath2!!.isNotEmpty()) {
                mImageCount++
                increaseCount2 = false
                mImageUrl2 = response.imagePath2!!
            }
            if (response.imagePath3!!.isNotEmpty()) {
                mImageCount++
                increaseCount3 = false
                mImageUrl3 = response.imagePath3!!
            }
            if (response.imagePath4!!.isNotEmpty()) {
                mImageCount++
                increaseCount4 = false
                mImageUrl4 = response.imagePath4!!
            }
            if (response.imagePath5!!.isNotEmpty()) {
                mImageCount++
                increaseCount5 = false
                mImageUrl5 = response.imagePath5!!
            }

            setImageCount(mImageCount)
            // The server's booking replaces the companion value, so the header and a later
            // goToChat use it.
            if (response.videoConsultantBooking != null) {
                mChatRoomVO = response.videoConsultantBooking!!
                bindingDoctor()
            }
            mIsEdit = true
        } else {
            mIsEdit = false
            try {
                bindingDoctor()
            } catch (e: Exception) {
            }
            //show dialog first
            if (!mMedicalRecordDialog.isAdded
                && !supportFragmentManager.isDestroyed
            ) {
                // A new instance is made so a dialog that was shown and dismissed before is not
                // reused.
                mMedicalRecordDialog = MedicalRecordDialog()
                mMedicalRecordDialog.show(supportFragmentManager, "Dialog")
            }
        }
    }

    /**
     * Shows the error without changing any state, so the user can try again.
     */
    override fun onConsultantSymptomResultFailed(message: String) {
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onVideoConsultantAddSymptomResultSuccess(response: BaseResponseWithoutData) {
        // New records open the doctor chat before this screen finishes; edits only show a toast.
        // Both paths call finish.
        if (!mIsEdit) {
            goToChat()
        } else {
            Toast.makeText(this, "Update Successfully", Toast.LENGTH_SHORT)
                .show()
        }
        finish()
    }

    override fun onVideoConsultantAddSymptomResultFailed(message: String) {
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    ///////////
    // Common
    ///////////

    private fun gotoPointPurchaseActivity() {
        val intent = Intent(this, PointPurchaseActivity::class.java)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, for example after PointPurchaseActivity, so the
        // points and badge show current stored values.
        onUpdatePoint()
        //update noti count
        refreshNotiCount(NotiCountEvent(EmptyVO()))
    }

    override fun onStart() {
        super.onStart()
        // Checks registration first because EventBus rejects registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this))
            // Unregisters while stopped and hides the progress dialog so it is not left showing.
            EventBus.getDefault().unregister(this)
        onHideProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Drops every pending post on the handler, which stops the countdown from touching
            // views after destroy.
            handler.removeCallbacksAndMessages(null)
        }catch (e:Exception){

        }
    }

    private fun onUpdatePoint() {
        // Reads the point text from the stored customer; any exception is swallowed and the old
        // text stays.
        try {
            findViewById<AppCompatTextView>(R.id.tv_header_point).text =
                PreferenceUtils.getCustomer().pointText
        }catch (e:Exception){

        }
    }

    override fun onShowProgressDialog() {
        try {
            // Shows only when the activity is alive, the dialog exists and it is not already
            // showing.
            if (!isDestroyed &&
                pd != null &&
                !pd!!.isShowing
            ) {
                pd!!.show()
            }
        }catch (e:Exception){

        }
    }

    override fun onHideProgressDialog() {
        try {
            if (pd != null &&
                pd!!.isShowing
            ) {
                pd!!.dismiss()
            }
        }catch (e:Exception){

        }
    }

    /**
     * Delivered on the main thread. It saves the remaining points into the stored customer before
     * refreshing the header, so the preferences and the header agree.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            val customer = PreferenceUtils.getCustomer()
            customer.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(customer)
            onUpdatePoint()
        }catch (e:Exception){

        }
    }
    private fun setSliderLabel() {
        // The dollar sign is escaped so Kotlin does not interpolate it; the library fills in the
        // progress token, so a progress of 3 shows "3 day(s)".
        findViewById<IndicatorSeekBar>(R.id.continuous_slider).setIndicatorTextFormat("\${PROGRESS} day(s)")

        // Every touch phase sets the same label format again.
        findViewById<IndicatorSeekBar>(R.id.continuous_slider).setOnSeekChangeListener(object : OnSeekChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onSeeking(seekParams: SeekParams) {
                findViewById<IndicatorSeekBar>(R.id.continuous_slider).setIndicatorTextFormat("\${PROGRESS} day(s)")
            }
            @SuppressLint("SetTextI18n")
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
                findViewById<IndicatorSeekBar>(R.id.continuous_slider).setIndicatorTextFormat("\${PROGRESS} day(s)")
            }

            @SuppressLint("SetTextI18n")
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                findViewById<IndicatorSeekBar>(R.id.continuous_slider).setIndicatorTextFormat("\${PROGRESS} day(s)")
            }
        })

    }

    ////////////////
    // Image Case
    ////////////////

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results are processed. An ImagePicker error shows its message, and
        // anything else shows "Task Cancelled". The camera path gets a file path and decodes it
        // with BitmapFactory; the gallery path gets a content Uri read through MediaStore.
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
                if (data?.extras != null) {
                    try {
                        // A null path makes the !! throw; the catch then leaves every slot
                        // unchanged.
                        val filePath = ImagePicker.getFilePath(data)!!
                        // For each slot: count it once, clear the server URL so the new picture
                        // takes precedence, keep the bitmap, store its Base64 text for submit, and
                        // show a preview from the same file.
                        when (mImageWhat) {
                            1 -> {
                                if (increaseCount1) {
                                    mImageCount++
                                    increaseCount1 = false
                                }
                                setImageCount(mImageCount)
                                mImageUrl1 = ""
                                mBitmap1 = BitmapFactory.decodeFile(filePath)
                                mImage1 = encodeImage(mBitmap1!!)
                                Glide.with(this)
                                    .load(filePath)
                                    .into(findViewById(R.id.iv_image_one))
                            }
                            2 -> {
                                if (increaseCount2) {
                                    mImageCount++
                                    increaseCount2 = false
                                }
                                setImageCount(mImageCount)
                                mImageUrl2 = ""
                                mBitmap2 = BitmapFactory.decodeFile(filePath)
                                mImage2 = encodeImage(mBitmap2!!)
                                Glide.with(this)
                                    .load(filePath)
                                    .into(findViewById(R.id.iv_image_tow))
                            }
                            3 -> {
                                if (increaseCount3) {
                                    mImageCount++
                                    increaseCount3 = false
                                }
                                setImageCount(mImageCount)
                                mImageUrl3 = ""
                                mBitmap3 = BitmapFactory.decodeFile(filePath)
                                mImage3 = encodeImage(mBitmap3!!)
                                Glide.with(this)
                                    .load(filePath)
                                    .into(findViewById(R.id.iv_image_three))
                            }
                            4 -> {
                                if (increaseCount4) {
                                    mImageCount++
                                    increaseCount4 = false
                                }
                                setImageCount(mImageCount)
                                mImageUrl4 = ""
                                mBitmap4 = BitmapFactory.decodeFile(filePath)
                                mImage4 = encodeImage(mBitmap4!!)
                                Glide.with(this)
                                    .load(filePath)
                                    .into(findViewById(R.id.iv_image_four))
                            }
                            5 -> {
                                if (increaseCount5) {
                                    mImageCount++
                                    increaseCount5 = false
                                }
                                setImageCount(mImageCount)
                                mImageUrl5 = ""
                                mBitmap5 = BitmapFactory.decodeFile(filePath)
                                mImage5 = encodeImage(mBitmap5!!)
                                Glide.with(this)
                                    .load(filePath)
                                    .into(findViewById(R.id.iv_image_five))
                            }
                        }
                    }catch (e:Exception){

                    }

                }
            }
            if (requestCode == REQUEST_PICK_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
                try {
                    // The content Uri returned by ACTION_PICK; without one, the !! throws and the
                    // result is ignored.
                    val filePath: Uri = data.data!!
                    when (mImageWhat) {
                        1 -> {
                            if (increaseCount1) {
                                mImageCount++
                                increaseCount1 = false
                            }
                            setImageCount(mImageCount)
                            mImageUrl1 = ""
                            mBitmap1 = MediaStore
                                .Images.Media.getBitmap(contentResolver, filePath)
                            mImage1 = encodeImage(mBitmap1!!)
                            Glide.with(this)
                                .load(filePath)
                                .into(findViewById(R.id.iv_image_one))
                        }
                        2 -> {
                            if (increaseCount2) {
                                mImageCount++
                                increaseCount2 = false
                            }
                            setImageCount(mImageCount)
                            mImageUrl2 = ""
                            mBitmap2 = MediaStore
                                .Images.Media.getBitmap(contentResolver, filePath)
                            mImage2 = encodeImage(mBitmap2!!)
                            Glide.with(this)
                                .load(filePath)
                                .into(findViewById(R.id.iv_image_tow))
                        }
                        3 -> {
                            if (increaseCount3) {
                                mImageCount++
                                increaseCount3 = false
                            }
                            setImageCount(mImageCount)
                            mImageUrl3 = ""
                            mBitmap3 = MediaStore
                                .Images.Media.getBitmap(contentResolver, filePath)
                            mImage3 = encodeImage(mBitmap3!!)
                            Glide.with(this)
                                .load(filePath)
                                .into(findViewById(R.id.iv_image_three))
                        }
                        4 -> {
                            if (increaseCount4) {
                                mImageCount++
                                increaseCount4 = false
                            }
                            setImageCount(mImageCount)
                            mImageUrl4 = ""
                            mBitmap4 = MediaStore
                                .Images.Media.getBitmap(contentResolver, filePath)
                            mImage4 = encodeImage(mBitmap4!!)
                            Glide.with(this)
                                .load(filePath)
                                .into(findViewById(R.id.iv_image_four))
                        }

                        5 -> {
                            if (increaseCount5) {
                                mImageCount++
                                increaseCount5 = false
                            }
                            setImageCount(mImageCount)
                            mImageUrl5 = ""
                            mBitmap5 = MediaStore
                                .Images.Media.getBitmap(contentResolver, filePath)
                            mImage5 = encodeImage(mBitmap5!!)
                            Glide.with(this)
                                .load(filePath)
                                .into(findViewById(R.id.iv_image_five))
                        }
                    }
                }catch (e:Exception){

                }
            }
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show()
        }
    }

    private fun encodeImage(bm: Bitmap): String {
        // Compresses to JPEG at quality 100, then Base64 with DEFAULT flags, which wrap lines. The
        // result becomes the mImage value for the slot.
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b: ByteArray = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }


    /**
     * Assigned in countDownStart; the runnable refers to itself through this field when it removes
     * its own callbacks.
     */
    lateinit var runnable: Runnable
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the runnable may update views.
     */
    private val handler = Handler()
    /**
     * Ticks every 1000 ms over local copies of the counters. Seconds start at 59 and are never
     * shown. When seconds reach 0, a minute is taken if any remain, else an hour, else a day. For
     * example, 1d 0h 0m becomes 0d 23h 59m. With all counters at 0, the countdown stops.
     */
    private fun countDownStart(_mDay: Int, _mHour: Int, _mMinute: Int) {
        try {
            var mDay = _mDay
            var mHour = _mHour
            var mMinute = _mMinute
            var mSec = 59
            var mRun = true
            runnable = object : Runnable {
                @SuppressLint("SetTextI18n")
                override fun run() {
                    if (mRun) {
                        mSec--
                        if (mSec == 0) {
                            if (mMinute != 0) {
                                mMinute--
                                mSec = 59
                            } else if (mHour != 0) {
                                mHour--
                                mMinute = 59
                                mSec = 59
                            } else if (mDay != 0) {
                                mDay--
                                mHour = 23
                                mMinute = 59
                                mSec = 59
                            } else {
                                mRun = false
                                // Clearing mRun stops reposting, and removeCallbacks drops any
                                // post still queued.
                                handler.removeCallbacks(runnable)
                            }
                        }
                        findViewById<AppCompatTextView>(R.id.tv_home_minute).text =
                            "$mMinute"
                        findViewById<AppCompatTextView>(R.id.tv_home_hour).text =
                            "$mHour"
                        findViewById<AppCompatTextView>(R.id.tv_home_day).text =
                            "$mDay"

                        // Reschedules itself only while mRun is true, so one initial post drives
                        // the whole countdown.
                        handler.postDelayed(this, 1000)

                    }
                }
            }
            handler.postDelayed(runnable, 1000)
        } catch (e: Exception) {
        }
    }

    override fun onTapSubmit() {
        try {
            // Sends the consultation id, the symptom text, the slider progress as an Int and the
            // five slot strings. Untouched slots send "", and removed slots send "-1".
            val request = AddSymptomRequest(
                mVideoConsultantId,
                findViewById<TextInputEditText>(R.id.ed_patient_symptom).text.toString(),
                findViewById<IndicatorSeekBar>(R.id.continuous_slider).progress,
                mImage1,
                mImage2,
                mImage3,
                mImage4,
                mImage5
            )
            // Success or failure comes back through the onVideoConsultantAddSymptomResult
            // callbacks. Any exception while building the request is swallowed, and then nothing
            // is sent.
            mAddSympotmPresenter.onStartVideoConsultantAddSymptomPresenter(this, request)
        }catch (e:Exception){

        }

    }

    private fun removeImage(position: Int) {
        // Skips the request if a confirmation is already attached or the fragment manager is
        // destroyed. The new dialog receives this activity and the slot number, the same number
        // onTapRemove takes.
        if (!mConfirmationImageRemoveDialog!!.isAdded
            && !supportFragmentManager.isDestroyed
        ) {
            mConfirmationImageRemoveDialog =
                ConfirmationImageRemoveDialog(
                    this.getString(R.string.str_confirmation_title),
                    this.getString(R.string.are_your_sure_want_to_remove),
                    this,
                    position
                )
            mConfirmationImageRemoveDialog!!.show(supportFragmentManager, "Dialog")
        }
    }

    /**
     * True means the slot is not yet counted in mImageCount; the pick, load and remove paths flip
     * it so each slot counts at most once.
     */
    var increaseCount1 = true
    var increaseCount2 = true
    var increaseCount3 = true
    var increaseCount4 = true
    var increaseCount5 = true

    override fun onTapRemove(position: Int) {
        // Clears the slot: it marks the string "-1", drops the URL and bitmap, and restores the
        // upload icon. The count drops only when the slot had been counted. For example, 3 with
        // slot 4 counted becomes "2/5", and a second removal leaves 2. Positions other than 2 to 5
        // fall through to slot 1.
        when (position) {
            5 -> {
                mImage5 = "-1"
                mImageUrl5 = ""
                mBitmap5 = null
                findViewById<AppCompatImageView>(R.id.iv_image_five)
                    .setImageResource(R.drawable.ic_upload_medical_record_image)
                if (mImageCount > 0 && !increaseCount5) {
                    mImageCount -= 1
                    setImageCount(mImageCount)
                    increaseCount5 = true
                }
            }
            4 -> {
                mImage4 = "-1"
                mImageUrl4 = ""
                mBitmap4 = null
                findViewById<AppCompatImageView>(R.id.iv_image_four)
                    .setImageResource(R.drawable.ic_upload_medical_record_image)
                if (mImageCount > 0 && !increaseCount4) {
                    mImageCount -= 1
                    setImageCount(mImageCount)
                    increaseCount4 = true
                }
            }
            3 -> {
                mImage3 = "-1"
                mImageUrl3 = ""
                mBitmap3 = null
                findViewById<AppCompatImageView>(R.id.iv_image_three)
                    .setImageResource(R.drawable.ic_upload_medical_record_image)
                if (mImageCount > 0 && !increaseCount3) {
                    mImageCount -= 1
                    setImageCount(mImageCount)
                    increaseCount3 = true
                }
            }
            2 -> {
                mImage2 = "-1"
                mImageUrl2 = ""
                mBitmap2 = null
                findViewById<AppCompatImageView>(R.id.iv_image_tow)
                    .setImageResource(R.drawable.ic_upload_medical_record_image)
                if (mImageCount > 0 && !increaseCount2) {
                    mImageCount -= 1
                    setImageCount(mImageCount)
                    increaseCount2 = true
                }
            }
            else -> {
                mImage1 = "-1"
                mImageUrl1 = ""
                mBitmap1 = null
                findViewById<AppCompatImageView>(R.id.iv_image_one)
                    .setImageResource(R.drawable.ic_upload_medical_record_image)
                if (mImageCount > 0 && !increaseCount1) {
                    mImageCount -= 1
                    setImageCount(mImageCount)
                    increaseCount1 = true
                }
            }
        }
    }



    private fun onZoomImageViewClick(position: Int) {
        // Prefers the local bitmap over the server URL and opens nothing when both are empty;
        // positions other than 1 to 4 are treated as slot 5.
        if (position == 1) {
            if (mBitmap1 != null) {
                startActivity(ZoomImageActivity.newIntentBitmap(this, mBitmap1!!))
            }else if (mImageUrl1!=""){
                startActivity(ZoomImageActivity.newIntent(this, mImageUrl1))
            }
        } else if (position == 2) {
            if (mBitmap2 != null) {
                startActivity(ZoomImageActivity.newIntentBitmap(this, mBitmap2!!))
            }else if (mImageUrl2!=""){
                startActivity(ZoomImageActivity.newIntent(this, mImageUrl2))
            }
        } else if (position == 3) {
            if (mBitmap3 != null) {
                startActivity(
                    ZoomImageActivity.newIntentBitmap(
                        this,
                        mBitmap3!!
                    )
                )
            }else if (mImageUrl3!=""){
                startActivity(ZoomImageActivity.newIntent(this, mImageUrl3))
            }
        } else if (position == 4) {
            if (mBitmap4 != null) {
                startActivity(
                    ZoomImageActivity.newIntentBitmap(
                        this,
                        mBitmap4!!
                    )
                )
            }else if (mImageUrl4!=""){
                startActivity(ZoomImageActivity.newIntent(this, mImageUrl4))
            }
        } else {
            if (mBitmap5 != null) {
                startActivity(
                    ZoomImageActivity.newIntentBitmap(
                        this,
                        mBitmap5!!
                    )
                )
            }else if (mImageUrl5!=""){
                startActivity(ZoomImageActivity.newIntent(this, mImageUrl5))
            }
        }
    }

    private fun goToChat() {
        try {

            // Defaults are empty strings so a missing booking or customer gives blank values
            // instead of nulls.
            var docId = ""
            var docName = ""
            var userDesc = ""
            var userPhoneNo = ""

            if (mChatRoomVO != null) {
                docId = mChatRoomVO!!.doctorChannelId ?: ""
                docName = mChatRoomVO!!.meetingTitle ?: ""
            }

            val mCustomerVO = PreferenceUtils.getCustomer()
            if (mCustomerVO != null) {
                userDesc = mCustomerVO.name.toString()
                userPhoneNo = mCustomerVO.phoneNo.toString()
            }

            // Without a doctor channel id, no chat opens, and the caller still finishes this
            // screen.
            if (docId.isEmpty()) {
                return
            }

            //             If chat room name is empty set as OnDoctor
            if (docName == "") {
                docName = "OnDoctor"
            }
            var message = ""
            try {
                // A fixed prefix, the consultation id and the localized auto-message, followed
                // after a blank line by the customer's name and phone on separate lines.
                message =
                    "@MR-000001@" + mVideoConsultantId.toString() + "@" +
                            resources.getString(R.string.str_medical_record_auto_message) +
                            "\n\n" + userDesc + "\n" + userPhoneNo
            } catch (e: Exception) {
                //meg format error
            }
            val chatIntent = Intent(this, ConversationActivity::class.java)
            // The message extra is added only when the message was built.
            if (message != "") {
                chatIntent.putExtra("ARTICLE_NAME", message)
            }
            chatIntent.putExtra("userId", docId)
            chatIntent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            chatIntent.putExtra(
                "chatMessageShowHide",
                "false"
            )
            chatIntent.putExtra("displayName", docName)
            chatIntent.putExtra("takeOrder", true)
            startActivity(chatIntent)

        } catch (e: Exception) {
            return
        }
    }

    /**
     * The chosen image comes back to onActivityResult under REQUEST_PICK_GALLERY as data.data.
     */
    private fun onGalleryPicker() {
        // EXTERNAL_CONTENT_URI lists images on the shared external storage volume.
        val pickIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(pickIntent, REQUEST_PICK_GALLERY)
    }

    private fun onCameraPicker() {
        // Camera-only capture through the library, started with REQUEST_IMAGE_CAPTURE so
        // onActivityResult reads the file path with ImagePicker.getFilePath.
        ImagePicker
            .with(this)
            .cameraOnly()
            .compress(3072) //Final image size will be less than 3 MB(Optional)
            .start(REQUEST_IMAGE_CAPTURE)
    }

    private fun checkNewPhoto(position: Int) {
        // An empty slot (no URL and no bitmap) opens the picker for that slot; a filled one opens
        // the zoom view. Positions other than 2 to 5 are treated as slot 1.
        if (position == 5) {
            if (mImageUrl5 == "" &&
                mBitmap5 == null
            ) {
                mImageWhat = 5
                val dialog = GalleryOrCameraDialog(this)
                dialog.show(supportFragmentManager, "Dialog")
            } else {
                onZoomImageViewClick(5)
            }
        } else if (position == 4) {
            if (mImageUrl4 == "" &&
                mBitmap4 == null
            ) {
                mImageWhat = 4
                val dialog = GalleryOrCameraDialog(this)
                dialog.show(supportFragmentManager, "Dialog")
            } else {
                onZoomImageViewClick(4)
            }
        } else if (position == 3) {
            if (mImageUrl3 == "" &&
                mBitmap3 == null
            ) {
                mImageWhat = 3
                val dialog = GalleryOrCameraDialog(this)
                dialog.show(supportFragmentManager, "Dialog")
            } else {
                onZoomImageViewClick(3)
            }
        } else if (position == 2) {
            if (mImageUrl2 == "" &&
                mBitmap2 == null
            ) {
                mImageWhat = 2
                val dialog = GalleryOrCameraDialog(this)
                dialog.show(supportFragmentManager, "Dialog")
            } else {
                onZoomImageViewClick(2)
            }
        } else {
            if (mImageUrl1 == "" &&
                mBitmap1 == null
            ) {
                mImageWhat = 1
                val dialog = GalleryOrCameraDialog(this)
                dialog.show(supportFragmentManager, "Dialog")
            } else {
                onZoomImageViewClick(1)
            }
        }
    }

    /**
     * Sticky, so registration in onStart delivers the last posted NotiCountEvent at once; onResume
     * also calls it directly. The count always comes from preferences, not from the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshNotiCount(event: NotiCountEvent) {
        val mNotiCount = PreferenceUtils.getMessageCount()
        try {
            if (tvCount != null) {
                tvCount!!.text = mNotiCount.toString()
                if (mNotiCount == 0) {
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
                } else {
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
