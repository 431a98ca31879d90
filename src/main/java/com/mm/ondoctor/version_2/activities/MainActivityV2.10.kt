package com.mm.ondoctor.version_2.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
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
import com.mm.ondoctor.version_1.dialogs.OnDoctorChatPlanDialog
import com.mm.ondoctor.version_1.dialogs.RetryAskDialog
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.AddQuestionPresenter
import com.mm.ondoctor.version_1.mvp.presenter.PatientListPresenter
import com.mm.ondoctor.version_1.mvp.presenter.SubscriptionExpirePresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.AddQuestionResultView
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.MainResultView
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.PatientAddResultView
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.PatientListResultView
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.SubscriptionExpireResultView
import com.mm.ondoctor.version_1.network.request.AddQuestionRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionExpireRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.OnDoctorSubscriptionExpireVO
import com.mm.ondoctor.version_1.vos.PatientListVO
import com.mm.ondoctor.version_2.delegates.HomeVideoDelegate
import com.mm.ondoctor.version_2.delegates.MainDelegate
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate
import com.mm.ondoctor.version_2.delegates.PrivateDoctorDelegate
import com.mm.ondoctor.version_2.dialog.ConfirmationPermissionRequestDialog
import com.mm.ondoctor.version_2.dialog.OnDoctorChatLoadingFullScreenDialog

/**
 * Chat opens in this order: startChat loads the patient list, then checkSubscriptionExpire runs,
 * then onTapOk picks the route from the first stored patient's groupId.
 */
class MainActivityV2 : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener,
    UserAskDelegate, PatientListDelegate, UserMenuDelegate, DiseaseDelegate, RelatedArticleDelegate,MainResultView,CategoryDelegate,
    CommentDelegate,DiseaseListDelegate, PhoneCallDelegate, LogOutDelegate, RequireFieldDelegate, HomeVideoDelegate, PatientAddResultView, AddQuestionResultView, AddPatientDelegate,NotificationDelegate,
    MainDelegate, PrivateDoctorDelegate, PermissionRequestDelegate,RetryAskDelegate,PatientListResultView,SubscriptionExpireResultView,OnDoctorChatPlanDelegate{


    lateinit var mPatientListPresenter: PatientListPresenter
    private lateinit var myAddPresenter: AddQuestionPresenter
    private lateinit var mSubscriptionExpire: SubscriptionExpirePresenter
    private lateinit var patientinfo:PatientListVO
    private lateinit var mChatConfirmationPermissionRequestDialog:ConfirmationPermissionRequestDialog
    private lateinit var mRetryAskDialog:RetryAskDialog
    /**
     * Set to 1 on subscription success and after opening the conversation; otherwise holds the
     * isSubscriptionExpire value from the failure response. Only the value 1 makes onTapOk pass
     * chatMessageShowHide "true".
     */
    private var isSubscriptionExpire:Int=0

    private var mOnDoctorChatLoadingFullScreenDialog:OnDoctorChatLoadingFullScreenDialog?=null
    private val mChatPermissionRequestCode = 0
    var chatDeniedCount:Int=0
    private var chatMaxDeniedCount:Int=0
    private var isFromSubscription:Boolean=false
    private var isFromVideoArticle:Boolean=false


    /**
     * The loading dialog is shown only when it exists and is not already added, because showing an
     * added fragment again throws. A new presenter is built on every call.
     */
    private fun startChat(){
        if(mOnDoctorChatLoadingFullScreenDialog!=null){
            if(!mOnDoctorChatLoadingFullScreenDialog!!.isAdded){
                mOnDoctorChatLoadingFullScreenDialog!!.show(supportFragmentManager,"ChatLoading")
            }
        }
        mPatientListPresenter= PatientListPresenter(this)
        mPatientListPresenter.onStartPatientListPresenter(this, VersionModel(PreferenceUtils.getCustomerId(),PreferenceUtils.getSessionId(),"3.4",1))

    }


    private fun checkPermissionForChat():Boolean{
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        val result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Chat needs all four permissions; one missing one makes this false.
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED&& result3 == PackageManager.PERMISSION_GRANTED
    }

    private fun showChatMessageAlertDialog(){
        if(!mChatConfirmationPermissionRequestDialog.isAdded){
            if(!supportFragmentManager.isDestroyed) {
                val title=getString(R.string.permission_require)
                val message=getString(R.string.require_permissions_needed_for_chat)
                mChatConfirmationPermissionRequestDialog= ConfirmationPermissionRequestDialog(title,message,this)
                mChatConfirmationPermissionRequestDialog.show(supportFragmentManager, "Dialog")
            }
        }
    }



    private fun requestChatPermission(){
        Dexter.withActivity(this)
            .withPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {

                    // Only one of these branches can run. A plain denial without a permanent one
                    // does nothing, so the user has to tap again.
                    if (report.areAllPermissionsGranted()) {
                        startChat()
                    }
                    if (report.isAnyPermissionPermanentlyDenied) {
                        chatDeniedCount+=1
                        showChatMessageAlertDialog()
                    }

                }

                // The request goes on without any rationale shown to the user.
                override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                    token.continuePermissionRequest()
                }
            }).withErrorListener { error -> Toast.makeText(this@MainActivityV2, "Error occurred! ", Toast.LENGTH_SHORT).show() }.onSameThread().check()
    }




    private lateinit var patientList:List<PatientListVO>
    override fun onPatientListResultSuccess(response: List<PatientListVO>?) {
        // A null response throws here. If ConstantData.selectedPatientPosition is past the end of
        // the list, the index throws too. If the list is empty, patientinfo stays uninitialized,
        // and onTapOk's read of it later throws into its own catch.
        this.patientList=response!!
        if(patientList.isNotEmpty())
        {
            patientinfo=patientList[ConstantData.selectedPatientPosition]
        }
        // The subscription check runs only after patientList is assigned, because both result
        // callbacks read it.
        checkSubscriptionExpire()
    }

    private fun checkSubscriptionExpire(){
        val request= SubscriptionExpireRequest(PreferenceUtils.getCustomerId().toLong())
        mSubscriptionExpire.onSubscriptionExpirePresenter(this, VersionModel(PreferenceUtils.getCustomerId(),PreferenceUtils.getSessionId(),"3.4",1),request,false)
    }

    override fun onPatientListResultFail(message: String) {
       hideFullScreenLoading()
        // Showing a dialog on a destroyed fragment manager throws, so the error is skipped then.
        if(!supportFragmentManager.isDestroyed){
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }


    override fun onSubscriptionExpireResultSuccess(responseCode: Int, responseMessage: String) {
        isFromSubscription=false
        isSubscriptionExpire=1
        // Any failure here is dropped, so the progress dialog is still hidden and
        // isFromVideoArticle is still reset below.
        try {
            if(patientList.size>=1){
                onTapOk()
            }
        }
        catch (e:Exception){

        }
        onHideProgressDialog()
        isFromVideoArticle=false
    }



    override fun onSubscriptionExpireResultFail(message: String,data: OnDoctorSubscriptionExpireVO) {

        if(data.isSubscriptionExpire!=null){
            // A value of -1 stops the chat: only the progress dialog is hidden. A null value goes
            // straight to onTapOk.
            if(data.isSubscriptionExpire!=null&&data.isSubscriptionExpire==-1){

            }
            else{
                isFromSubscription=true
                if(data.isSubscriptionExpire!=null&&data.isSubscriptionExpire==1){
                    isSubscriptionExpire=data.isSubscriptionExpire!!
                    onTapOk()
                }
                else{
                    isSubscriptionExpire=data.isSubscriptionExpire!!
                    // When reached from a video article, any value other than 1 or -1 shows the
                    // chat plan dialog instead of opening chat.
                    if(isFromVideoArticle){
                        if(!supportFragmentManager.isDestroyed){
                            OnDoctorChatPlanDialog(this,data.description.toString()).show(supportFragmentManager,"Dialog")
                        }
                    }
                    else{
                        onTapOk()
                    }
                }
            }
        }
        else{
            onTapOk()
        }
        onHideProgressDialog()
        isFromVideoArticle=false
    }



    private fun onTapOk() {

        try {

            // The string "-1" asks a new question for patientinfo. An empty groupId creates a
            // group for the first-time user. Any other numeric -1, such as "-01", shows the retry
            // dialog.
            if(PreferenceUtils.getCustomer().patientList.size>=1 && PreferenceUtils.getCustomer().patientList[0].groupId=="-1"){
                PreferenceUtils.setPatientId(patientinfo.patientId)
                val request= AddQuestionRequest(PreferenceUtils.getPatientId(),"","","")
                myAddPresenter.onStartAddQuestionPresenter(this, VersionModel(PreferenceUtils.getCustomerId(),PreferenceUtils.getSessionId(),"3.4",1),request,false)
            }
            else{
                if(PreferenceUtils.getCustomer().patientList.size>=1 && PreferenceUtils.getCustomer().patientList[0].groupId==""){

                    groupCreateForFirstTimeUser()
                }
                else{
                    val groupId= PreferenceUtils.getCustomer().patientList[0].groupId
                    // A non-numeric groupId throws NumberFormatException into the outer catch, so
                    // nothing opens and the loading dialog stays shown. The same happens when the
                    // patient list is empty.
                    if(groupId!=null && groupId.toInt()==-1){

                        // The retry dialog is not cancelable, so the user must pick an action in
                        // it.
                        if(!mRetryAskDialog.isAdded){
                            if(!supportFragmentManager.isDestroyed){
                                mRetryAskDialog=RetryAskDialog(this)
                                mRetryAskDialog.isCancelable=false
                                mRetryAskDialog.show(supportFragmentManager,"Dialog")
                            }
                        }
                    }
                    else{
                        val intent = Intent(this, ConversationActivity::class.java)
                        intent.putExtra("takeOrder", true)
                        // If reading the patient id fails, the intent is still sent without
                        // patient_id and PATIENT_INFORMATION_SHOW_HIDE.
                        try {
                            intent.putExtra("patient_id", PreferenceUtils.getCustomer().patientList[0].patientId.toString() )
                            intent.putExtra("PATIENT_INFORMATION_SHOW_HIDE","true" )

                        }
                        catch (_: Exception){
                        }
                        intent.putExtra("groupId",PreferenceUtils.getCustomer().patientList[0].groupId?.toInt())
                        intent.putExtra("groupName",PreferenceUtils.getCustomer().patientList[0].name.toString())
                        intent.putExtra("ARTICLE_NAME", "")
                        intent.putExtra("CHAT_PLAN_TYPE","0")
                        intent.putExtra("LANGUAGE_CODE",Constants.languageCode)
                        if(isSubscriptionExpire==1){
                            intent.putExtra("chatMessageShowHide","true")
                        }
                        else{
                            intent.putExtra("chatMessageShowHide","false")
                        }
                        startActivity(intent)
                        // The flags are reset after launch so the next chat start begins from the
                        // default state.
                        isFromSubscription=false
                        isSubscriptionExpire=1
                        hideFullScreenLoading()
                    }
                }
            }
        }
        catch (e: Exception){

           e.message.toString()

        }

    }

    /**
     * The loading dialog is hidden first, so it does not stay over the screen while the question
     * is sent again.
     */
    override fun onRetryAsk() {
       try {
           hideFullScreenLoading()
           if(patientList.size>=1){
               PreferenceUtils.setPatientId(patientinfo.patientId)
               val request= AddQuestionRequest(PreferenceUtils.getPatientId(),"","","")
               myAddPresenter.onStartAddQuestionPresenter(this, VersionModel(PreferenceUtils.getCustomerId(),PreferenceUtils.getSessionId(),"3.4",1),request)
           }
       }
       catch (e:Exception)
       {}
    }
    private fun hideFullScreenLoading(){
      try {
          if(mOnDoctorChatLoadingFullScreenDialog!=null){
              if(mOnDoctorChatLoadingFullScreenDialog!!.isAdded){
                  mOnDoctorChatLoadingFullScreenDialog!!.dismiss()
              }
          }
      }
      catch (e:Exception){}
    }

    private fun goToSettings() {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri: Uri = Uri.fromParts("package", "com.mm.ondoctor", null)
            intent.data = uri
            // If no settings screen can be opened, the denial count goes back to 0, so the next
            // allow tap asks for permissions again.
            startActivityForResult(intent, mChatPermissionRequestCode)
        }
        catch (e:Exception){
           chatDeniedCount=0
        }
    }

    override fun onTapPermissionAllow() {
        // Permissions are asked again only while chatDeniedCount is below chatMaxDeniedCount.
        // Otherwise the user is sent to the app's settings page.
        if(chatDeniedCount<chatMaxDeniedCount){
            requestChatPermission()
        }
        else{
            goToSettings()

        }
    }

    override fun onTapHomeVideo() {
        try {
            // Setting selectedItemId calls the selection listener as if the user had tapped the
            // video tab.
            findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId =R.id.navigation_video
        }
        catch (e:Exception){}
    }

}
