/*
 * Shows the signed-in customer's profile inside MainActivityV2 and routes taps on its rows to
 * other screens. When the view is created, it builds a VersionModel from stored session values and
 * starts ProfilePresenter. The presenter answers through the CustomerProfileResultView callbacks:
 * success, fail, and show or hide progress. On success the response is merged into the customer
 * stored by PreferenceUtils, and the header is drawn from it. onResume redraws the name, photo and
 * location from those stored values and asks the host to refresh points.
 */
package com.mm.ondoctor.version_2.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.activities.FavouriteActivity
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.ProfilePresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ProfileVO
import com.mm.ondoctor.version_2.activities.CheckListActivity
import com.mm.ondoctor.version_2.activities.HomeConversationActivity
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.activities.PointPurchaseHistoryActivity
import com.mm.ondoctor.version_2.activities.PointUsageHistoryActivity
import com.mm.ondoctor.version_2.activities.PremiumChatHistoryActivity
import com.mm.ondoctor.version_2.activities.ProfileActivity
import com.mm.ondoctor.version_2.activities.VideoCallHistoryActivity

class ProfileFragmentV2 : Fragment(), ViewInterface.CustomerProfileResultView {

    private lateinit var profilePresenter: ProfilePresenter
    private var profileVO: ProfileVO? = null
    lateinit var mView: View
    /**
     * Set by the cast in onAttach, so a host that is not MainActivityV2 fails there with
     * ClassCastException.
     */
    lateinit var mContext: MainActivityV2
    private var progressDialog: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        mView = inflater.inflate(R.layout.fragment_profile_v2, null)

        // The dialog is made once per view and then only toggled by the presenter callbacks and by
        // onStop.
        progressDialog = DialogUtils.progressDialogCreate(mView.context)
        profilePresenter = ProfilePresenter(this)

        // onAttach has already run at this point, so mContext is set and getPackNameInfo can be
        // called on the host.
        var profileModel = VersionModel(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(),
            mContext.getPackNameInfo(),
            1
        )

        // The response arrives later through onCustomerProfileResultSuccess or
        // onCustomerProfileResultFail, which both write into mView.
        profilePresenter.onStartProfilePresenter(mView.context, profileModel)
        clickEvent()

        return mView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context as MainActivityV2
    }

    override fun onResume() {
        super.onResume()
        // If any step throws, the remaining header updates are skipped and the exception is
        // ignored.
        try {
            mContext.onUpdatePoint()
            mView.findViewById<AppCompatTextView>(R.id.tv_name).text = PreferenceUtils.getCustomer().name
            Glide.with(mView.context).load(PreferenceUtils.getProfilePhoto()).error(R.drawable.ic_account_profile)
                .placeholder(R.drawable.ic_account_profile)
                .apply(RequestOptions.circleCropTransform())
                .into(mView.findViewById<AppCompatImageView>(R.id.iv_profile))

            // A null location leaves the previous text in place, while an empty string is still
            // written here, unlike in the success callback.
            if (PreferenceUtils.getCustomer().location != null){
                mView.findViewById<AppCompatTextView>(R.id.tv_location).text = PreferenceUtils.getCustomer().location
            }
        } catch ( e : Exception){

        }

    }

    /**
     * Several views share one target; for example, the premium-history row, its icon and its label
     * all open PremiumChatHistoryActivity. The targets follow the code, not the ids:
     * ly_point_purchase_history opens the checklist, ly_profile_save_article_2 opens point usage
     * history, ly_point_usage_history opens point purchase history, and ly_instructions opens
     * FavouriteActivity.
     */
    private fun clickEvent() {
        mView.findViewById<ConstraintLayout>(R.id.ly_premium_history).setOnClickListener {
            gotoPremiumChatHistory()
        }
        mView.findViewById<AppCompatImageView>(R.id.iv_profile_discuss_v2).setOnClickListener {
            gotoPremiumChatHistory()
        }

        mView.findViewById<AppCompatTextView>(R.id.tv_profile_discuss_v2).setOnClickListener {
            gotoPremiumChatHistory()
        }

        mView.findViewById<ConstraintLayout>(R.id.ly_point_purchase_history).setOnClickListener {
            gotoCheckListActivity()
        }

        mView.findViewById<ConstraintLayout>(R.id.ly_profile_save_article_2).setOnClickListener {
            gotoPointUsageHistoryActivity()
        }

        mView.findViewById<ConstraintLayout>(R.id.ly_profile_information).setOnClickListener {
            gotoProfileActivity()
        }

        mView.findViewById<AppCompatImageView>(R.id.iv_profile_information_v2).setOnClickListener {
            gotoProfileActivity()
        }

        mView.findViewById<AppCompatTextView>(R.id.tv_profile_information_v2).setOnClickListener {
            gotoProfileActivity()
        }

        mView.findViewById<ConstraintLayout>(R.id.ly_point_usage_history).setOnClickListener {
            gotoPointPurchaseHistory()
        }

        mView.findViewById<ConstraintLayout>(R.id.ly_profile_video_call).setOnClickListener {
            gotoVideoCallHistoryActivity()
        }

        mView.findViewById<ConstraintLayout>(R.id.ly_instructions).setOnClickListener {
            gotoFavouriteActivity()
        }

        mView.findViewById<ConstraintLayout>(R.id.ly_conversation).setOnClickListener {
            gotoConversationPostActivity()
        }
    }

    private fun gotoVideoCallHistoryActivity() {
        startActivity(Intent(mView.context, VideoCallHistoryActivity::class.java))
    }

    private fun gotoFavouriteActivity() {
        startActivity(Intent(mView.context, FavouriteActivity::class.java))
    }

    private fun gotoConversationPostActivity(){
        startActivity(HomeConversationActivity.newIntent(requireContext(), false))
    }

    private fun gotoPremiumChatHistory() {
        startActivity(Intent(mView.context, PremiumChatHistoryActivity::class.java))
    }

    private fun gotoPointPurchaseHistory() {
        startActivity(Intent(mView.context, PointPurchaseHistoryActivity::class.java))
    }

    private fun gotoCheckListActivity() {
        startActivity(CheckListActivity.newIntent(requireContext()))
    }

    private fun gotoProfileActivity() {
        startActivity(Intent(mView.context, ProfileActivity::class.java))
    }

    private fun gotoPointUsageHistoryActivity(){
        startActivity(Intent(mView.context, PointUsageHistoryActivity::class.java))
    }

    /**
     * Dismissing here keeps a progress dialog from staying on screen once the fragment is no
     * longer visible.
     */
    override fun onStop() {
        super.onStop()
        onHideProgressDialog()
    }

    /**
     * The response is stored in profileVO, merged into preferences, and then drawn on screen;
     * mContext.onUpdatePoint runs last so the host reads the newly stored pointText.
     */
    override fun onCustomerProfileResultSuccess(response: ProfileVO) {
        this.profileVO = response

        // This is a read-modify-write: only these six fields are replaced, and all other fields of
        // the stored customer are kept. The name shown below is not written back.
        var customer = PreferenceUtils.getCustomer()
        customer.profilePhoto = response.profilePhoto
        customer.dateOfBirth = response.dateOfBirth
        customer.gender = response.gender
        customer.genderDesc = response.genderDesc
        customer.pointText = response.pointText
        customer.location = response.location
        PreferenceUtils.setCustomer(customer)

        // The photo is also saved on its own because onResume loads it through getProfilePhoto,
        // not from the customer object.
        PreferenceUtils.setProfilePhoto(response.profilePhoto)
        Glide.with(mView.context).load(response.profilePhoto).error(R.drawable.ic_account_profile)
            .placeholder(R.drawable.ic_account_profile)
            .apply(RequestOptions.circleCropTransform())
            .into(mView.findViewById<AppCompatImageView>(R.id.iv_profile))

        mView.findViewById<AppCompatTextView>(R.id.tv_profile_phone_no_v2).text = response.phoneNo
        mView.findViewById<AppCompatTextView>(R.id.tv_name).text = response.name
        // Both null and "" keep the existing location text; for example, a response with location
        // "" leaves whatever onResume put there.
        if (response.location != null && response.location != ""){
            mView.findViewById<AppCompatTextView>(R.id.tv_location).text = response.location
        }
        mContext.onUpdatePoint()
    }

    override fun onCustomerProfileResultFail(message: String) {
        try {
            // Any exception from showing the dialog, such as one raised after the fragment has
            // left its host, is ignored instead of crashing.
            DialogUtils.showErrorDialog("Oops!", message, "Retry", childFragmentManager)
        } catch (e: Exception) {

        }
    }

    override fun onShowProgressDialog() {
        try {
            // The dialog is shown only while the child fragment manager is alive and the dialog is
            // not already visible, so repeated calls do not stack dialogs.
            if (!childFragmentManager.isDestroyed) {
                if (progressDialog != null) {
                    if (!progressDialog!!.isShowing) progressDialog!!.show()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {

        try {
            if (progressDialog != null) {
                // Dismissing only a visible dialog lets both onStop and the presenter call this
                // any number of times.
                if (progressDialog!!.isShowing) progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }
}
