/*
 * Shows a list of premium doctors filtered by a speciality spinner, and lets the user open a
 * doctor's details, zoom their photo, share the list, or start a chat. When the view is created,
 * the fragment asks a presenter for specialities, fills the spinner, and loads doctors for
 * whichever speciality the spinner selects. Tapping Ask saves the doctor and channel, then runs a
 * subscription check: success opens a conversation on that channel, failure opens the chat plan
 * screen. Tapping Share asks the server for share data and passes the result to the share helper,
 * whose callbacks show toasts. The current selection is kept in the fragment, in a static field on
 * the host activity, and in preferences.
 */
package com.mm.ondoctor.version_2.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.SubscriptionPremiumExpirePresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface as V1ViewInterface
import com.mm.ondoctor.version_1.network.request.PremiumDoctorListShareRequest
import com.mm.ondoctor.version_1.network.request.PremiumDoctorRequest
import com.mm.ondoctor.version_1.network.request.SpecialityRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionPremiumExpireRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.FacebookShareUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.activities.ChatPlanActivity
import com.mm.ondoctor.version_2.activities.DoctorDetailActivity
import com.mm.ondoctor.version_2.activities.PremiumDoctorListActivity
import com.mm.ondoctor.version_2.activities.ZoomImageActivity
import com.mm.ondoctor.version_2.adapter.PremiumDoctorAdapter
import com.mm.ondoctor.version_2.adapter.SpinnerSpecialityAdapter
import com.mm.ondoctor.version_2.dataVO.DoctorListShareVO
import com.mm.ondoctor.version_2.dataVO.PremiumDoctorVO
import com.mm.ondoctor.version_2.dataVO.SpecialityVO
import com.mm.ondoctor.version_2.delegates.PremiumDoctorDelegate
import com.mm.ondoctor.version_2.mvp.presenter.PremiumDoctorPresenter
import com.mm.ondoctor.version_2.mvp.presenter.SpecialityPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.sendbird.android.shadow.com.google.gson.Gson

/**
 * Acts as the view for three presenters, the delegate for row taps in the doctor adapter, and the
 * callback for the share helper; every network result returns to one of the overridden methods
 * below.
 */
class PremiumChatHistoryFragment : Fragment(), ViewInterface.SpecialityListResultView,
    ViewInterface.PremiumDoctorListResultView,
    PremiumDoctorDelegate, V1ViewInterface.SubscriptionPremiumExpireResultView,
    FacebookShareUtils.Callback {

    lateinit var mView: View
    lateinit var mActivity: PremiumDoctorListActivity
    lateinit var mPremiumDoctorAdapter: PremiumDoctorAdapter
    lateinit var specialityAdapter: SpinnerSpecialityAdapter
    lateinit var mSpecialityPresenter: SpecialityPresenter
    lateinit var mPremiumDoctorPresenter: PremiumDoctorPresenter
    lateinit var mdatalist: List<SpecialityVO>
    /**
     * Set to true only when the incoming speciality matches an item in the fetched list.
     */
    var found: Boolean = false
    /**
     * The doctor and channel from the last Ask tap are kept here because the subscription check
     * returns asynchronously, and its result handlers need them.
     */
    var doctorId: Int = 0
    private lateinit var facebookShareUtils: FacebookShareUtils
    private var mSpecialityVO: SpecialityVO? = null
    private lateinit var mSubscriptionPremiumExpire: SubscriptionPremiumExpirePresenter
    private var pd: AlertDialog? = null
    var channelId = ""

    /**
     * The arguments live in companion fields, not in fragment arguments, so every instance reads
     * whatever the latest getNewInstance call stored.
     */
    companion object {
        private var mSpeciality: String = ""
        private var mCurrentPosition: String = "1"
        fun getNewInstance(speciality: String, currentPosition: String): PremiumChatHistoryFragment {
            mSpeciality = speciality
            mCurrentPosition = currentPosition
            return PremiumChatHistoryFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is any other activity, so this fragment can only be attached
        // to PremiumDoctorListActivity.
        mActivity = context as PremiumDoctorListActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_private_chat_history, container, false)
        initLayout()
        return mView
    }

    private fun initLayout() {
        // All setup runs from onCreateView, so each callback below can assume mView, the
        // presenters and the dialog already exist.
        pd = DialogUtils.progressDialogCreate(mView.context)
        mSpecialityPresenter = SpecialityPresenter(this)
        mPremiumDoctorPresenter= PremiumDoctorPresenter(this)
        mSpecialityPresenter.onStartSpecialityPresenter(
            mView.context,
            VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                Constants.currentVersion,
                1
            ),
            SpecialityRequest(Integer.parseInt("1"))
        )

        // mSpeciality holds a JSON SpecialityVO. When it is empty, no speciality is preselected
        // and mSpecialityVO stays null.
        if (mSpeciality.isNotEmpty()) {
            mSpecialityVO = Gson().fromJson(mSpeciality, SpecialityVO::class.java)
            PremiumDoctorListActivity.chatSpecialityVO = mSpecialityVO
        }

        facebookShareUtils = FacebookShareUtils(this)
        mSubscriptionPremiumExpire = SubscriptionPremiumExpirePresenter(this)

        val mLayoutManager =
            LinearLayoutManager(mView.context)
        // The adapter is attached later, in onPremiumDoctorListResultSuccess, after the doctor
        // list arrives.
        mView.findViewById<RecyclerView>(R.id.rv_premium_doctor_list).layoutManager =
            mLayoutManager
        mView.findViewById<RecyclerView>(R.id.rv_premium_doctor_list).setHasFixedSize(true)

    }

    /**
     * An empty list leaves the spinner without an adapter, so no doctor list is ever requested.
     */
    override fun onSpecialityListResultSuccess(response: List<SpecialityVO>) {
        if (response.isNotEmpty()) {
            mdatalist = response
            specialityAdapter = SpinnerSpecialityAdapter(mView.context, response)
            mView.findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.sp_premium_doctor).adapter =
                specialityAdapter

            // Preselects by matching specialtyId. For example, with ids [1, 3, 5] in the response
            // and an incoming id of 3, the spinner moves to position 1 and 3 is saved as the
            // selection.
            for (i in response.indices) {
                if (mSpecialityVO != null) {
                    if (response[i].specialtyId == mSpecialityVO?.specialtyId) {
                        mView.findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.sp_premium_doctor).setSelection(
                            i
                        )
                        PremiumDoctorListActivity.chatSpecialityVO = response[i]
                        PreferenceUtils.setSelectedSpecialityValue(response[i])
                        found = true
                    }
                }
            }

            // callDoctorListApi is called only from this listener, so every doctor list load comes
            // from a spinner selection, including the first one.
            mView.findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.sp_premium_doctor).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Recolours the text of the spinner's first child view, using the row
                        // layout that the speciality adapter inflates.
                        var mainLayout = parent!!.getChildAt(0) as LinearLayout
                        var text =
                            mainLayout.findViewById(R.id.tv_item_spinner_speciality) as androidx.appcompat.widget.AppCompatTextView
                        text.setTextColor(resources.getColor(R.color.colorPrimary))

                        // response is captured here, so position indexes the same list the adapter
                        // was built from.
                        callDoctorListApi(response[position])
                        mSpecialityVO = response[position]
                        PremiumDoctorListActivity.chatSpecialityVO = response[position]
                        PreferenceUtils.setSelectedSpecialityValue(response[position])
                    }
                }
        }
    }


    /**
     * Only specialtyId comes from the selection; the other two request fields are fixed at 1.
     */
    private fun callDoctorListApi(data: SpecialityVO) {
        var request = PremiumDoctorRequest(
            data.specialtyId,
            1,
            Integer.parseInt("1")
        )
        mPremiumDoctorPresenter.onStartPremiumDoctorPresenter(mView.context, request)
    }

    /**
     * Uses the spinner selection when one exists, and otherwise the speciality saved in
     * preferences. For example, specialtyId 7 produces a request of (7L, 1L).
     */
    private fun shareDoctorListApi() {
        var request = PremiumDoctorListShareRequest(
            (mSpecialityVO ?: PreferenceUtils.getSelectedSpecialityValue()).specialtyId!!.toLong(),
            "1".toLong()
        )
        mPremiumDoctorPresenter.onStartPremiumDoctorListSharePresenter(mView.context, request)
    }

    override fun onSpecialityListResultFail(message: String) {
        // A failed speciality load shows a retry dialog only when mCurrentPosition is "1".
        if (mCurrentPosition == "1") {
            val fm = (childFragmentManager)
            // Skips the dialog once the child fragment manager is destroyed, so it is never shown
            // on a dead fragment.
            if (!fm.isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message, "Retry", fm)
            }
        }
    }

    override fun onPremiumDoctorListResultSuccess(response: List<PremiumDoctorVO>) {
        // Each success builds a new adapter, which replaces the rows from the previously selected
        // speciality.
        mPremiumDoctorAdapter =
            PremiumDoctorAdapter(mView.context, this, response, "1")
        mView.findViewById<RecyclerView>(R.id.rv_premium_doctor_list).adapter =
            mPremiumDoctorAdapter
    }

    override fun onPremiumDoctorListResultFail(message: String) {
        val fm = (childFragmentManager)
        if (!fm.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", fm)
        }
    }

    override fun onPremiumDoctorListShareResultSuccess(response: DoctorListShareVO) {
        shareProduct(response)
    }

    override fun onPremiumDoctorListShareResultResultFail(message: String) {
        val fm = (childFragmentManager)
        if (!fm.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", fm)
        }
    }

    /**
     * Runs when the subscription check for doctorId succeeds.
     */
    override fun onSubscriptionPremiumExpireResultSuccess(
        responseCode: Int,
        responseMessage: String,
        chatMessage: String
    ) {
        // Overwrites the saved speciality with a placeholder whose numeric fields are -1, so later
        // reads no longer return the speciality chosen here.
        PreferenceUtils.setSelectedSpecialityValue(SpecialityVO(-1,"","",-1,"",-1,""))
        goToChat(chatMessage)
    }

    /**
     * Any failure, whatever its message, sends the user to the chat plan screen for the doctor and
     * channel saved by the last Ask tap.
     */
    override fun onSubscriptionPremiumExpireResultFail(message: String) {
        startActivity(
            ChatPlanActivity.newIntent(
                mView.context,
                doctorId,
                channelId,
                "1"
            )
        )
    }

    /**
     * Shows the dialog only when it exists, is not already visible, and the child fragment manager
     * is still alive; any exception while showing it is ignored.
     */
    override fun onShowProgressDialog() {
        try {
            if (!childFragmentManager.isDestroyed) {
                if (pd != null) {
                    if (!pd!!.isShowing) {
                        pd!!.show()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Can be called when nothing is showing, as onStop does, because it checks isShowing first.
     */
    override fun onHideProgressDialog() {
        try {
            if (pd != null) {
                if (pd!!.isShowing) {
                    pd!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onTapDetailButton(data: PremiumDoctorVO) {
        // The doctor id goes to the detail screen under the key "detail", with "detail_status"
        // fixed at "1".
        startActivity(Intent(mView.context, DoctorDetailActivity::class.java).putExtra("detail",data.doctorId).putExtra("detail_status","1"))
    }

    override fun onTapAskButton(data: PremiumDoctorVO) {
        // The channelId is always replaced, even when empty, so the chat never reuses the channel
        // of an earlier doctor.
        channelId = data.channelId!!
        doctorId = data.doctorId!!
        checkSubscriptionPremiumExpire(data.doctorId!!)
    }

    /**
     * The tapped row's data is not used; the request is built from the current speciality.
     */
    override fun onTapShareButton(data: PremiumDoctorVO) {
        shareDoctorListApi()
    }

    override fun onTapZoomButton(data: PremiumDoctorVO) {
        // An empty photo string does nothing. A null photo differs from "", so it is passed on as
        // the text "null".
        if (data.profilePhoto != "") {
            goZoomImageActivity(data.profilePhoto.toString())
        }
    }

    /**
     * The result arrives in onSubscriptionPremiumExpireResultSuccess or
     * onSubscriptionPremiumExpireResultFail.
     */
    private fun checkSubscriptionPremiumExpire(doctorId: Int) {
        var request = SubscriptionPremiumExpireRequest(doctorId)
        mSubscriptionPremiumExpire.onSubscriptionPremiumExpirePresenter(
            mView.context,
            VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                Constants.currentVersion,
                1
            ), request
        )
    }

    private fun goToChat(chatMessage: String) {
        // Without a channel id no conversation is started, and the tap does nothing further.
        if (channelId.isNotEmpty()) {
            var intent = Intent(mView.context, ConversationActivity::class.java)
            intent.putExtra("CHAT_PLAN_TYPE", "1")
            intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            intent.putExtra("userId", channelId.toString())
            intent.putExtra("displayName", "onDoctor")
            intent.putExtra("takeOrder", true)
            // A non-empty chat message is passed twice, under two keys; an empty one adds neither
            // extra.
            if (chatMessage != "") {
                intent.putExtra("ARTICLE_NAME", chatMessage)
                intent.putExtra("article_message", chatMessage)
            }
            startActivity(intent)
        }
    }

    /**
     * Called only after the server returns share data; the share helper then reports back through
     * onShareSuccess, onShareCancel or onShareFail.
     */
    private fun shareProduct(doctorListShareVO: DoctorListShareVO) {
        var description = doctorListShareVO.description
        var facebookShareUrl = doctorListShareVO.facebookShareUrl
        // A null description or share URL is passed on as is; sharedLink accepts null.
        facebookShareUtils.sharedLink(
            description,
            facebookShareUrl,
            doctorListShareVO.title
        )
    }

    override fun onShareSuccess(result: Sharer.Result?) {
        // requireContext throws when the fragment is detached, and the catch drops the toast in
        // that case; the other two share callbacks behave the same way.
        try {
            Toast.makeText(
                requireContext(),
                "Successfully shared",
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: Exception) {
        }
    }

    override fun onShareCancel() {
        try {
            Toast.makeText(requireContext(), "Canceled", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    override fun onShareFail(error: FacebookException?) {
        try {
            Toast.makeText(requireContext(), "Failed", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    /**
     * Hides the progress dialog so it does not stay on screen while the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()
        onHideProgressDialog()
    }

    /**
     * Any failure to start the zoom screen, including a detached fragment, is ignored.
     */
    private fun goZoomImageActivity(mImageUrl: String) {
        try {
            startActivity(
                ZoomImageActivity.newIntent(
                    requireContext(),
                    mImageUrl
                )
            )
        } catch (e: Exception) {
        }
    }

}
