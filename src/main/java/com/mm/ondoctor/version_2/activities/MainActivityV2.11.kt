package com.mm.ondoctor.version_2.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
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
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.AddQuestionPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.AddQuestionRequest
import com.mm.ondoctor.version_1.network.request.FavouriteAddRemoveRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CommentVO
import com.mm.ondoctor.version_1.vos.PatientMedicineVO
import com.mm.ondoctor.version_2.delegates.HomeVideoDelegate
import com.mm.ondoctor.version_2.delegates.MainDelegate
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate
import com.mm.ondoctor.version_2.delegates.PrivateDoctorDelegate
import com.mm.ondoctor.version_2.event.NotiCountEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivityV2 : BaseActivity(),
    BottomNavigationView.OnNavigationItemSelectedListener,
    UserAskDelegate,
    PatientListDelegate,
    UserMenuDelegate,
    DiseaseDelegate,
    RelatedArticleDelegate,
    ViewInterface.MainResultView,
    CategoryDelegate,
    CommentDelegate,
    DiseaseListDelegate, PhoneCallDelegate, LogOutDelegate, RequireFieldDelegate,
    HomeVideoDelegate, ViewInterface.PatientAddResultView, ViewInterface.AddQuestionResultView, AddPatientDelegate,
    NotificationDelegate, MainDelegate, PrivateDoctorDelegate, PermissionRequestDelegate, RetryAskDelegate,
    ViewInterface.PatientListResultView, ViewInterface.SubscriptionExpireResultView, OnDoctorChatPlanDelegate {
    private var badgeLayout: View? = null
    private var tvCount: TextView? = null

    private lateinit var myAddPresenter: AddQuestionPresenter

    private fun dialogScreenGuide() {
        // Any exception is swallowed, including a null window or a missing view in
        // dialog_user_guide. In that case the guide is skipped with no trace.
        try {
            val userGuideDialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar)
            userGuideDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            userGuideDialog.setContentView(R.layout.dialog_user_guide)
            // Back presses cannot close the guide. The only exits are the home and chat-plan
            // buttons, and both reset isUserGuideDialogShow.
            userGuideDialog.setCancelable(false)
            val window: Window = userGuideDialog.window!!
            val wlp = window.attributes

            wlp.gravity = Gravity.CENTER
            // The status bar colour set on the next line takes effect only while this flag is set.
            userGuideDialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            userGuideDialog.window!!.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
            userGuideDialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            userGuideDialog.show()

            // Only ever holds 1 or 2. Once it is 2, the next tap hides the next button, so a third
            // tap cannot happen.
            var isStep = 1
            val container = userGuideDialog.findViewById<ConstraintLayout>(R.id.user_guide_container)
            val nextButton = userGuideDialog.findViewById<MaterialButton>(R.id.btn_next)
            val cvStepTwo = userGuideDialog.findViewById<CardView>(R.id.cv_step_two)
            val backHome = userGuideDialog.findViewById<MaterialButton>(R.id.btn_home)
            val btnChatPlan = userGuideDialog.findViewById<MaterialButton>(R.id.btn_on_doctor_subscribe)

            // Any language code other than "EN" falls back to the mm drawables.
            if (Constants.languageCode == "EN") {
                container.background = ContextCompat.getDrawable(this, R.drawable.user_guide_step_one_en)
            } else {
                container.background = ContextCompat.getDrawable(this, R.drawable.user_guide_step_one_mm)
            }

            backHome.setOnClickListener {
                userGuideDialog.dismiss()
                isUserGuideDialogShow = false
            }

            btnChatPlan.setOnClickListener {
                // The plans screen is started before the dialog is dismissed, so the guide stays
                // visible until the new activity covers it.
                val intent = ChatPlansActivity.newIntent(this)
                startActivity(intent)
                userGuideDialog.dismiss()
                isUserGuideDialogShow = false
            }

            // First tap switches to the second guide image, the next one shows the final step card
            nextButton.setOnClickListener {
                if (isStep == 1) {
                    if (Constants.languageCode == "EN") {
                        container.background = ContextCompat.getDrawable(this, R.drawable.user_guide_step_two_en)
                    } else {
                        container.background = ContextCompat.getDrawable(this, R.drawable.user_guide_step_two_mm)
                    }
                    isStep = 2
                } else {
                    container.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackground))
                    nextButton.visibility = View.GONE
                    cvStepTwo.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun groupCreateForFirstTimeUser() {
        val patientId = PreferenceUtils.getPatientId()
        val addQuestion = AddQuestionRequest(patientId, "", "", "")
        val versionModel = VersionModel(PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(), packNameInfo, 1)
        // myAddPresenter is lateinit, so this throws if it is called before the presenter is
        // assigned. The question text fields are sent as empty strings.
        myAddPresenter.onStartAddQuestionPresenter(applicationContext, versionModel, addQuestion, false)
    }

    // EventBus subscriber for the main activity notification count
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshNotiCount(event: NotiCountEvent) {
        val messageCount =  PreferenceUtils.getMessageCount()

        try {
            // This skips the update until the badge views exist, so a sticky event that arrives
            // earlier changes nothing.
            if(tvCount != null){
                tvCount?.text = messageCount.toString()

                // Only a count of exactly 0 hides the badge card; any other value, including a
                // negative one, shows it.
                if(messageCount == 0){
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
                }else{
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        fun goToRedirectIntent(context: Context, isPurchase: Boolean): Intent {
            // The flag lives in the companion object, not in the Intent extras, so it is set
            // before the activity starts and is shared by every instance until the process ends.
            this.isPurchaseHistory = isPurchase
            val intent = Intent(context, MainActivityV2::class.java)
            // With CLEAR_TOP, an existing MainActivityV2 in the task is reused and the activities
            // above it are cleared. Because of this, the static flags are the only way these calls
            // pass state to it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NO_ANIMATION
            return intent
        }

        /**
         * Both flags are process-wide. Each factory method writes one of them before building the
         * Intent. The user-guide flag is reset to false only when the guide is closed through its
         * home or chat-plan button.
         */
        private var isPurchaseHistory = false
        internal var isUserGuideDialogShow = false
        fun newIntentFromRegister(context: Context, isUserGuide: Boolean): Intent {
            isUserGuideDialogShow = isUserGuide
            val intent = Intent(context, MainActivityV2::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NO_ANIMATION
            return intent
        }
    }

    override fun onTapViewMessage() {
        onTapOk()
    }

    override fun onCategoryResultFail(message: String) {
    }

    override fun onArticleResultFail(message: String) {
    }

    override fun onAllArticleResultFail(message: String) {
    }

    override fun onTapReply(commentVO: CommentVO) {
    }

    override fun onTapReplyLike(commentVO: CommentVO) {
    }

    override fun onTapShare(articleVO: ArticleVO) {
    }

    override fun onTapFavourite(fav: FavouriteAddRemoveRequest) {
    }

    override fun onTapVideos() {
    }

    override fun onPatientMedicineSuccess(response: MutableList<PatientMedicineVO>) {
    }

    override fun onPatientMedicineFail(message: String) {
    }

    override fun onPatientInstructionSuccess(response: MutableList<PatientMedicineVO>) {
    }

    override fun onPatientInstructionFail(message: String) {
    }

    override fun onPatientDrugAllergySuccess(response: MutableList<PatientMedicineVO>) {
    }

    override fun onPatientDrugAllergyFail(message: String) {
    }

    override fun onPatientMedicalRecordSuccess(response: MutableList<PatientMedicineVO>) {
    }

    override fun onPatientMedicalRecordFail(message: String) {
    }

    override fun onTapChatPlanButton() {
        val intent = ChatPlansActivity.newIntent(this)
        startActivity(intent)
    }
}
