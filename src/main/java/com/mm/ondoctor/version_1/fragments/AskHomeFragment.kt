/*
 * Shows the customer's patients in a horizontal list and lets the user view and edit the selected
 * patient's date of birth, gender, township and relationship. It also starts a doctor chat for
 * that patient. The list comes from PatientListPresenter. Selecting a patient fills the info
 * panel, logs into Beltabex with that patient's channel credentials and decides whether the
 * view-message button shows. Asking runs a permission check, then a subscription check, then
 * either an add-question request or a plans screen. The route is chosen by the shared flags
 * isFromSubscription and isSubscriptionExpire and by the companion mGroupId. Changes made on other
 * screens arrive as EventBus events, which are received only between onStart and onStop.
 */
package com.mm.ondoctor.version_1.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.beltabex.mobicomkit.Beltabex
import com.beltabex.mobicomkit.api.account.register.RegistrationResponse
import com.beltabex.mobicomkit.api.account.user.MobiComUserPreference
import com.beltabex.mobicomkit.api.account.user.User
import com.beltabex.mobicomkit.listners.AlLoginHandler
import com.beltabex.mobicomkit.listners.AlLogoutHandler
import com.beltabex.mobicomkit.listners.AlPushNotificationHandler
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.PagerAskAdapter
import com.mm.ondoctor.version_1.adapters.PatientListAdapter
import com.mm.ondoctor.version_1.delegate.AskHomeDelegate
import com.mm.ondoctor.version_1.delegate.CheckExpireDelegate
import com.mm.ondoctor.version_1.delegate.PatientChangeInformation
import com.mm.ondoctor.version_1.delegate.PatientListDelegate
import com.mm.ondoctor.version_1.delegate.RetryAskDelegate
import com.mm.ondoctor.version_1.dialogs.RetryAskDialog
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.localization.LocaleManager
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.AddQuestionPresenter
import com.mm.ondoctor.version_1.mvp.presenter.AskQuestionTimePresenter
import com.mm.ondoctor.version_1.mvp.presenter.PatientListPresenter
import com.mm.ondoctor.version_1.mvp.presenter.SubscriptionExpirePresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.event.PatientAddEvent
import com.mm.ondoctor.version_1.network.event.PatientDrugAllergyEvent
import com.mm.ondoctor.version_1.network.event.PatientInformationEvent
import com.mm.ondoctor.version_1.network.event.PatientInstructionEvent
import com.mm.ondoctor.version_1.network.event.PatientMedicalRecordEvent
import com.mm.ondoctor.version_1.network.event.PatientMedicineEvent
import com.mm.ondoctor.version_1.network.event.PatientUpdateEvent
import com.mm.ondoctor.version_1.network.event.UpdateRelationshipEvent
import com.mm.ondoctor.version_1.network.event.UpdateTownshipEvent
import com.mm.ondoctor.version_1.network.request.AddQuestionRequest
import com.mm.ondoctor.version_1.network.request.AskQuestionTimeRequest
import com.mm.ondoctor.version_1.network.request.GetPatientDrugAllergyRequest
import com.mm.ondoctor.version_1.network.request.GetPatientInstructionRequest
import com.mm.ondoctor.version_1.network.request.GetPatientMedicalRecordRequest
import com.mm.ondoctor.version_1.network.request.GetPatientMedicineRequest
import com.mm.ondoctor.version_1.network.request.PatientRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionExpireRequest
import com.beltabex.mobicomkit.uiwidgets.network.response.SmsPohRequestResponse
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.util.widget.PoppinsSemiboldTextView
import com.mm.ondoctor.version_1.vos.AddQuestionVO
import com.mm.ondoctor.version_1.vos.LoginVO
import com.mm.ondoctor.version_1.vos.OnDoctorSubscriptionExpireVO
import com.mm.ondoctor.version_1.vos.PatientListVO
import com.mm.ondoctor.version_1.vos.PatientMedicineVO
import com.mm.ondoctor.version_1.vos.UserPatientVO
import com.mm.ondoctor.version_2.activities.ChatPlansActivity
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate
import com.mm.ondoctor.version_2.dialog.ConfirmationPermissionRequestDialog
import com.mm.ondoctor.version_2.dialog.DetailDialog
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is itself the callback target for its presenters, its pager pages, its dialogs and
 * the spinner date picker, so the results of the screen's requests are handled by the methods
 * below rather than by separate listener objects.
 */
class AskHomeFragment : Fragment(), ViewInterface.PatientListResultView, PatientChangeInformation, RetryAskDelegate,
    ViewInterface.SubscriptionExpireResultView, CheckExpireDelegate, DatePickerDialog.OnDateSetListener, AskHomeDelegate,
    ViewInterface.AddQuestionResultView, ViewInterface.AskQuestionTimeResultView, PermissionRequestDelegate {

    /**
     * Assigned in onAttach by casting the host, so the host must be a MainActivityV2. It is
     * already set when onCreateView builds the progress dialog, because onAttach runs first.
     */
    lateinit var mContext: MainActivityV2
    private lateinit var mSubscriptionExpire: SubscriptionExpirePresenter
    private lateinit var myAddPresenter: AddQuestionPresenter
    private lateinit var askQuestionTimePresenter: AskQuestionTimePresenter

    lateinit var ask_who_with: RecyclerView
    lateinit var edit_info: MaterialButton
    lateinit var update_patient_info: RelativeLayout
    lateinit var mDelegate: PatientListDelegate
    lateinit var myPresenter: PatientListPresenter
    lateinit var mView: View
    /**
     * After the first successful load, the last element is always the synthetic "Other" entry from
     * dataSet(). PatientListAdapter holds this same list object, so edits here are seen by the
     * adapter once it is told to refresh.
     */
    lateinit var patientList: MutableList<PatientListVO>
    lateinit var patientadapter: PatientListAdapter
    lateinit var info_gender: RadioGroup
    lateinit var info_dob: AppCompatTextView
    lateinit var info_township: AppCompatTextView
    lateinit var info_male: RadioButton
    lateinit var info_female: RadioButton
    lateinit var divider: View
    lateinit var relationship: LinearLayout
    lateinit var info_relationship: AppCompatTextView
    lateinit var progress: ConstraintLayout
    /**
     * Set to 1 after a successful subscription check or add-question result, set to 0 after a
     * non-error failed check or a tap on View message, and also copied from the selected patient's
     * data. It decides whether chatMessageShowHide is "true" or "false" in the chat intent.
     */
    var isSubscriptionExpire: Int = 0
    /**
     * Set to true only by a subscription-check failure that is not -1. While it is true, onTapOk
     * and onAddQuestionResultSuccess open ChatPlansActivity instead of the conversation screen.
     */
    private var isFromSubscription: Boolean = false
    lateinit var view_message: MaterialButton

    private var progressDialog: AlertDialog? = null

    /**
     * True while the patient at position 0 is shown. The relationship row is then hidden, and Save
     * ignores relationship when deciding whether anything changed.
     */
    private var hide_relationship: Boolean = false

    /**
     * The meaning is inverted: true means the panel is read-only, and false means edit mode is on.
     * The township, relationship and date-of-birth pickers open only while this is false.
     */
    private var editEnable: Boolean = true

    /**
     * Stays false until the app bar is touched or scrolled past -300. Until then, offset changes
     * never hide or show the header.
     */
    private var offsetboolean: Boolean = false

    /**
     * True from the start of an Beltabex login until it succeeds or a connection is found.
     */
    internal var isAppLogin: Boolean = false
    /**
     * The patient shown in the info panel, set by onTapPatientInfo and onUpdatePatient. Save,
     * Cancel, the date picker and the add-question requests read it. Touching these before the
     * list has loaded hits an uninitialised lateinit and throws.
     */
    private lateinit var patientinfo: PatientListVO

    /**
     * The FCM token from the latest successful fetch. It stays "" until a fetch completes.
     */
    private var token: String = ""

    var isExpire: Boolean = false
    /**
     * Replaced with a fresh, non-cancelable instance each time it is shown. The isAdded check
     * before each replacement keeps a second retry dialog from stacking on one that is already
     * open.
     */
    private var mRetryAskDialog: RetryAskDialog = RetryAskDialog(this)

    /**
     * Updated by the pager listener in initLayout and used as the title in onTapDetail. It keeps
     * "Detail" until the first page callback fires.
     */
    var dialogTitle: String = "Detail"

    private var firstTime = true
    private val mPermissionRequestCode: Int = 200

    /**
     * Counts the permission results that reported a permanent denial. Once it reaches
     * maxDeniedCount (3), the Allow button opens the app settings instead of asking again.
     */
    var deniedCount = 0
    var maxDeniedCount = 3
    /**
     * The empty texts are never shown. showMessageAlertDialog replaces this instance with one
     * carrying the real strings before showing it.
     */
    private var mConfirmationPermissionRequestDialog: ConfirmationPermissionRequestDialog =
        ConfirmationPermissionRequestDialog("", "", this)

    companion object {
        // A companion field, so it is shared by every instance and outlives the fragment.
        // getNewInstance sets it, and goToOnDoctorChat resets it to -1 after opening the chat.
        var mGroupId: Int = -1

        // Example: getNewInstance(42) makes onActivityCreated run a subscription check at once.
        // Whether that check succeeds or fails without -1, goToOnDoctorChat opens group 42.
        // Calling it with no argument clears any group left over from before.
        fun getNewInstance(groupId: Int = -1) : Fragment {
            mGroupId = groupId
            return AskHomeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.fragment_ask_home, container, false)
        // Kept so that initLayout and the Beltabex calls can reach the view through a field.
        mView = view
        // Works here because onAttach has already set mContext. The dialog is only shown and
        // dismissed through onShowProgressDialog and onHideProgressDialog.
        progressDialog = DialogUtils.progressDialogCreate(mContext)

        // Any touch on the app bar arms offsetboolean. The listener returns true, so it reports
        // the touch as consumed.
        view.findViewById<AppBarLayout>(R.id.app_bar_layout).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                offsetboolean = true
                return true
            }
        })
        myAddPresenter = AddQuestionPresenter(this)
        askQuestionTimePresenter = AskQuestionTimePresenter(this)
        mSubscriptionExpire = SubscriptionExpirePresenter(this)
        // The offset i is 0 when the bar is fully expanded and grows more negative as it
        // collapses. Example, once armed: i = 0 shows header_layout, i = -500 hides it, and i =
        // -200 leaves it as it was. Before arming, i = -350 only arms the flag and changes nothing
        // yet.
        view.findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
                if (offsetboolean) {
                    if (i == 0) {
                        requireView().findViewById<LinearLayout>(R.id.header_layout).visibility = View.VISIBLE
                    } else if (i < -435) {
                        requireView().findViewById<LinearLayout>(R.id.header_layout).visibility = View.GONE
                    }
                } else  if (i < -300) {
                    offsetboolean = true
                }
            }

        })
        return view

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The pager pages receive this fragment as their delegate, so their detail taps and data
        // loads call back into it.
        var adapter = PagerAskAdapter(mContext, childFragmentManager, this)
        requireView().findViewById<ViewPager>(R.id.vp_ask).setAdapter(adapter)

        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.vp_ask))
        initLayout()

        // The patient list is requested here. Its result comes back through
        // onPatientListResultSuccess or onPatientListResultFail, and that code relies on the view
        // fields looked up just below.
        myPresenter = PatientListPresenter(this)
        myPresenter.onStartPatientListPresenter(
            mContext,
            VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                mContext.getPackNameInfo(), 1
            )
        )
        edit_info = requireView().findViewById(R.id.iv_edit_info)
        update_patient_info = requireView().findViewById(R.id.layout_update_patient_info)
        info_gender = requireView().findViewById(R.id.rgb_info_gender)
        info_dob = requireView().findViewById(R.id.tv_info_dob)
        info_township = requireView().findViewById(R.id.tv_info_township)
        info_male = requireView().findViewById(R.id.rdb_info_male)
        info_female = requireView().findViewById(R.id.rdb_info_female)
        ask_who_with = requireView().findViewById(R.id.rv_ask_who_with)
        progress = requireView().findViewById(R.id.progress_container)
        relationship = requireView().findViewById(R.id.relationship_container)
        info_relationship = requireView().findViewById(R.id.tv_info_relationship)
        divider = requireView().findViewById(R.id.relationship_divider)
        view_message = requireView().findViewById(R.id.btn_view_message)
        // Starts read-only with the info fields invisible, until a patient has been loaded and
        // selected.
        editInfoDisable()
        hidePatientInfo()

        ask_who_with.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

        requireView().findViewById<MaterialButton>(R.id.btn_info_ask).also {
            it.setOnClickListener {
                // All four chat permissions must already be granted to go straight to the
                // subscription check. Otherwise the confirmation dialog starts the permission
                // flow.
                if (!checkPermissionForChat()) {
                    showMessageAlertDialog()
                } else {
                    startChat()
                }
            }
        }

        requireView().findViewById<AppCompatTextView>(R.id.btn_info_ask_history).also {
            it.setOnClickListener {
                // Drops the trailing "Other" entry before handing the list to the history screen.
                // A copy is trimmed, so patientList, which PatientListAdapter shares, is left as is.
                if (patientList.size >= 1) {
                    val historyList = patientList.toMutableList()
                    if (historyList.size >= 2) {
                        historyList.removeAt(historyList.size - 1)
                    }

                    // The history screen gets the adapter's current selection together with the
                    // trimmed copy.
                    mDelegate.onTapChatHistory(historyList, patientadapter.getUserSelectPosition())
                }
            }
        }

        edit_info.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Switches the app locale to English for editing, and editInfoDisable switches it
                // back. The edit button is GONE while editing, so in practice this click enters
                // edit mode.
                changeLocale("en")
                if (editEnable) {
                    editInfoEnable()
                } else {
                    editInfoDisable()
                }
            }
        })

        requireView().findViewById<PoppinsSemiboldTextView>(R.id.tv_info_township).also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val title: String = resources.getString(R.string.str_input_dialog_township)
                    val btnText: String = resources.getString(R.string.str_input_dialog_btn_text)
                    // Uses the current township text as the dialog's starting value, or a fixed
                    // default township when the field is empty.
                    var text: CharSequence? = ""
                    if (info_township.text.length > 0) {
                        text = requireView().findViewById<PoppinsSemiboldTextView>(R.id.tv_info_township)?.text.toString()
                    }else{
                        text = "Yangon"
                    }

                    if (!editEnable) {
                        // The input dialog is told what it is editing by the tags "2" (township)
                        // and "3" (relationship). The text views change only when the
                        // UpdateTownshipEvent and UpdateRelationshipEvent subscribers receive new
                        // values.
                        DialogUtils.showInputDialog(title, text.toString(), btnText, childFragmentManager, "2")
                    }
                }
            })
        }

        info_relationship.also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val title: String = resources.getString(R.string.str_input_dialog_relationship)
                    val btnText: String = resources.getString(R.string.str_input_dialog_btn_text)
                    var text: CharSequence? = ""
                    if (info_relationship.text.length > 0) {
                        text = requireView().findViewById<PoppinsSemiboldTextView>(R.id.tv_info_relationship)?.text.toString()
                    }
                    if (!editEnable) {
                        if (!childFragmentManager.isDestroyed) {
                            DialogUtils.showInputDialog(
                                title,
                                text.toString(),
                                btnText,
                                childFragmentManager,
                                "3"
                            )
                        }
                    }
                }
            })
        }

        requireView().findViewById<PoppinsSemiboldTextView>(R.id.tv_info_dob).also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The picker is shown in English. onDateSet restores the app language after a
                    // date is chosen. When no date is stored, the language is restored at the end
                    // of this click instead.
                    changeLocale("en")
                    val calendar: Calendar = Calendar.getInstance()
                    var day: Int = 0
                    var month: Int = 0
                    var year: Int = calendar.get(Calendar.YEAR)
                    month = calendar.get(Calendar.MONTH)
                    day = calendar.get(Calendar.DAY_OF_MONTH)

                    var isNew = true
                    // The !! throws if dateOfBirth is null. A stored value must split into three
                    // numeric parts, or the toInt calls throw.
                    if (patientinfo.dateOfBirth!!.isNotEmpty()) {
                        // Stored date of birth has the form day/month/year
                        val date: List<String> = patientinfo.dateOfBirth!!.split("/")
                        // Example: "12/05/1990" gives year 1990, month 5 and day 12. The builder
                        // below is then given month 4, because the picker counts months from 0,
                        // just as onDateSet adds 1 back.
                        year = date.get(2).toInt()
                        month = date.get(1).toInt()
                        day = date.get(0).toInt()
                        isNew = false
                    }

                    if (!editEnable) {
                        SpinnerDatePickerDialogBuilder().context(mContext).callback(this@AskHomeFragment)
                            .spinnerTheme(R.style.DatePickerSpinner).showTitle(false)
                            .showDaySpinner(true).defaultDate(year, month - 1, day).build().show()
                    }
                    if (isNew)
                        changeLocale(LocaleManager(mContext).getLanguage())
                }
            })
        }

        requireView().findViewById<MaterialButton>(R.id.btn_info_cancel).also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Leaves edit mode and redraws the panel from patientinfo, so any township,
                    // relationship or date typed since entering edit mode is discarded.
                    editInfoDisable()
                    onUpdatePatient(patientinfo)
                }
            })
        }

        // Runs only when the fragment was opened through getNewInstance with a group id. Both
        // outcomes of that check go straight to the conversation screen for that group.
        if(mGroupId != -1) {
            checkSubscriptionExpire()
        }

        requireView().findViewById<MaterialButton>(R.id.btn_info_save).also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A missing radio selection is treated as female by genderType, so gender is
                    // always "1" or "2".
                    val genderType = info_gender.getCheckedRadioButtonId()
                    val gender = genderType(genderType)
                    var dob = info_dob.text.toString()
                    val township = info_township.text.toString()
                    var relationship = info_relationship.text.toString()

                    // Example: the patient at position 0 with unchanged gender, date and township
                    // shows "Data is not Change." even if the relationship text differs, because
                    // relationship is not compared there. For any other patient, changing only the
                    // relationship from one value to another sends an update.
                    if (gender == patientinfo.gender && dob == patientinfo.dateOfBirth && township == patientinfo.city) {
                        if (hide_relationship) {
                            if (!childFragmentManager.isDestroyed) {
                                DialogUtils.showErrorDialog(
                                    "Oops!",
                                    "Data is not Change.",
                                    "Try Again",
                                    childFragmentManager
                                )
                            }
                        } else {
                            if (relationship == patientinfo.relationship) {
                                if (!childFragmentManager.isDestroyed) {
                                    DialogUtils.showErrorDialog(
                                        "Oops!",
                                        "Data is not Change.",
                                        "Try Again",
                                        childFragmentManager
                                    )
                                }
                            } else {
                                // tv_info_dob is the same view as info_dob, so the date sent is
                                // the one shown on screen. The last argument is always "".
                                var request = PatientRequest(
                                    patientinfo.patientId,
                                    patientinfo.name, requireView().findViewById<PoppinsSemiboldTextView>(R.id.tv_info_dob)?.text.toString(),
                                    gender,
                                    relationship,
                                    info_township.text.toString(), ""
                                )

                                // The update request is handed to the host activity, and this
                                // fragment stays in edit mode until PatientUpdateEvent or Cancel
                                // ends it.
                                mContext.patientInfoUpdate(request)
                            }
                        }
                    } else {
                        var request = PatientRequest(
                            patientinfo.patientId,
                            patientinfo.name, requireView().findViewById<PoppinsSemiboldTextView>(R.id.tv_info_dob)?.text.toString(),
                            gender,
                            relationship,
                            info_township.text.toString(), ""
                        )

                        mContext.patientInfoUpdate(request)
                    }
                }
            })
        }

        requireView().findViewById<MaterialButton>(R.id.btn_view_message).also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Clearing both flags sends onTapOk down the add-question path. A successful
                    // result then opens the conversation with chatMessageShowHide "false".
                    isFromSubscription = false
                    isSubscriptionExpire = 0
                    onTapOk()
                }
            })
        }

    }

    private fun initLayout() {

        // dialogTitle is set both while scrolling and when a page settles, so a detail opened
        // mid-swipe gets the title of the page the scroll reports. Positions 0 to 2 have their own
        // strings, and any later page uses str_to_follow. The try blocks catch resource lookups
        // made while the fragment is detached, since resources then throws.
        mView.findViewById<ViewPager>(R.id.vp_ask).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                try {
                    dialogTitle = when (position) {
                        0 -> {
                            resources.getString(R.string.str_allergies_medicine)
                        }
                        1 -> {
                            resources.getString(R.string.str_log)
                        }

                        2 -> {
                            resources.getString(R.string.str_take_medicine)
                        }
                        else -> resources.getString(R.string.str_to_follow)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageSelected(position: Int) {
                try {
                    dialogTitle = when (position) {
                        0 -> {
                            resources.getString(R.string.str_allergies_medicine)
                        }
                        1 -> {
                            resources.getString(R.string.str_log)
                        }

                        2 -> {
                            resources.getString(R.string.str_take_medicine)
                        }
                        else -> resources.getString(R.string.str_to_follow)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }


    /**
     * The relationship row is not touched here. onTapPatientInfo and onUpdatePatient set its
     * visibility.
     */
    private fun hidePatientInfo() {
        info_dob.visibility = View.INVISIBLE
        info_township.visibility = View.INVISIBLE
        info_gender.visibility = RadioGroup.INVISIBLE
        edit_info.visibility = View.INVISIBLE
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException unless the host implements PatientListDelegate and
        // is a MainActivityV2.
        mDelegate = context as PatientListDelegate
        mContext = context as MainActivityV2
    }


    // Extra "Other" entry appended after the real patients in the list
    private fun dataSet(): PatientListVO {
        return PatientListVO(
            "0",
            "Other",
            "12",
            "1",
            "Male",
            "no way",
            "Yangon",
            "RS",
            "01",
            "start",
            "update",
            1,
            "Active",
            "",
            ""
        )
    }


    override fun onPatientListResultSuccess(response: List<PatientListVO>?) {
        // The !! throws on a null response. ConstantData.selectedPatientPosition must be a valid
        // index into the response. Example: position 2 with a three-patient response selects the
        // third patient, while position 3 would throw.
        patientList = response!!.toMutableList()

        if (patientList.size > 0) {
            onTapPatientInfo(patientList.get(ConstantData.selectedPatientPosition))
            patientinfo = patientList.get(ConstantData.selectedPatientPosition)
        }

        // From here on patientList also holds the trailing "Other" entry. A list with no real
        // patients therefore still has size 1.
        patientList.add(dataSet())
        patientadapter = PatientListAdapter(mDelegate, this, patientList)
        ask_who_with.adapter = patientadapter
    }

    override fun onPatientListResultFail(message: String) {
        // The error dialog is skipped when the fragment is detached or its child fragment manager
        // is already destroyed.
        if (isAdded()) {
            if (!childFragmentManager.isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message, "Retry", childFragmentManager)
            }
        }
    }

    override fun onPatientDrugAllergySuccess(response: List<PatientMedicineVO>) {
        // Each of the four record loads ends in its own success callback, which re-posts the list
        // on EventBus as a separate event type. Each failure only shows a toast, and nothing is
        // shown once the host activity is destroyed.
        EventBus.getDefault().post(PatientDrugAllergyEvent(response))
    }

    override fun onPatientDrugAllergyFail(message: String) {
        if (mContext.isDestroyed) {
            return
        }
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun onPatientMedicalRecordSuccess(response: List<PatientMedicineVO>) {
        EventBus.getDefault().post(PatientMedicalRecordEvent(response))
    }

    override fun onPatientMedicalRecordFail(message: String) {
        if (mContext.isDestroyed) {
            return
        }
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun onPatientInstructionSuccess(response: List<PatientMedicineVO>) {
        EventBus.getDefault().post(PatientInstructionEvent(response))
    }

    override fun onPatientInstructionFail(message: String) {
        if (mContext.isDestroyed) {
            return
        }
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun onPatientMedicineSuccess(response: List<PatientMedicineVO>) {
        EventBus.getDefault().post(PatientMedicineEvent(response))
    }

    override fun onPatientMedicineFail(message: String) {
        if (mContext.isDestroyed) {
            return
        }
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun onSubscriptionExpireResultSuccess(responseCode: Int, responseMessage: String) {
        // A successful check means an active subscription. Later chats are then opened with
        // chatMessageShowHide "true" until something resets the flag.
        isFromSubscription = false
        isSubscriptionExpire = 1

        if(mGroupId != -1){
            goToOnDoctorChat()
        }
        else {
            // The try also covers patientList or patientinfo not being set yet. Accessing an unset
            // lateinit throws, so in that case no question request is sent.
            try {
                if (patientList.size >= 1) {
                    PreferenceUtils.setPatientId(patientinfo.patientId)
                    var request =
                        AddQuestionRequest(PreferenceUtils.getPatientId(), "", "", "")
                    myAddPresenter.onStartAddQuestionPresenter(
                        mContext,
                        VersionModel(
                            PreferenceUtils.getCustomerId(),
                            PreferenceUtils.getSessionId(),
                            mContext.getPackNameInfo(),
                            1
                        ),
                        request
                    )
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onSubscriptionExpireResultFail(
        message: String,
        data: OnDoctorSubscriptionExpireVO
    ) {
        // Only -1 is treated as an error and shown as a retry dialog. Any other value, null
        // included, takes the expired-subscription path: isFromSubscription becomes true, so
        // onTapOk opens the plans screen.
        if (data.isSubscriptionExpire != null && data.isSubscriptionExpire == -1) {
            if (!childFragmentManager.isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message, "Retry", childFragmentManager)
            }
        } else {
            isFromSubscription = true
            isSubscriptionExpire = 0
            if(mGroupId != -1){
                goToOnDoctorChat()
            }else {
                onTapOk()
            }
        }
    }

    /**
     * Shows the shared progress dialog only when it is not already showing, so repeated presenter
     * calls do not stack it. Exceptions from showing at a bad lifecycle moment are ignored.
     */
    override fun onShowProgressDialog() {
        try {
            if (!childFragmentManager.isDestroyed) {
                progressDialog?.let { status ->
                    if (!status.isShowing) {
                        progressDialog!!.show()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            progressDialog?.let { status ->
                if (status.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }


    override fun onTapPatientInfo(data: PatientListVO) {

        // The first patient is tied to the stored customer profile (see onUpdatePatient), and it
        // has no relationship row.
        if (ConstantData.selectedPatientPosition == 0) {
            hide_relationship = true

                relationship.visibility = View.GONE
                divider.visibility = View.GONE

        } else {
            hide_relationship = false

                relationship.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE

        }

        // The stored patient id is what later requests read through
        // PreferenceUtils.getPatientId().
        PreferenceUtils.setPatientId(data.patientId)
        editInfoDisable()
        info_dob.visibility = View.VISIBLE
        info_township.visibility = View.VISIBLE
        info_gender.visibility = View.VISIBLE
        edit_info.visibility = View.VISIBLE

        info_dob.text = data.dateOfBirth
        info_township.text = data.city
        info_relationship.text = data.relationship
        patientinfo = data

        // "1" means male and any other value means female, the reverse of genderType.
        if (data.gender.equals("1")) {
            info_male.isChecked = true
        } else {
            info_female.isChecked = true
        }

        // With Play Services, the Beltabex login waits for the FCM token. Without it, the login
        // runs at once with whatever token the field already holds ("" before any fetch has
        // completed), and the listener only refreshes the field for later calls.
        if(checkPlayStoreService()) {
            var firbaseInstance = FirebaseInstanceId.getInstance()
            firbaseInstance.instanceId.addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
                override fun onComplete(it: Task<InstanceIdResult>) {
                    if (!it.isSuccessful) return

                    token = it.result?.token!!
                    var instance = Beltabex.getInstance(mView.context)
                    instance.deviceRegistrationId = token
                    beltaBexLogin(data)
                }
            })
        }else{
            try {
                var firbaseInstance = FirebaseInstanceId.getInstance()
                firbaseInstance.instanceId.addOnCompleteListener(object :
                    OnCompleteListener<InstanceIdResult> {
                    override fun onComplete(it: Task<InstanceIdResult>) {
                        if (!it.isSuccessful) return

                        token = it.result?.token!!
                    }
                })
            } catch (e: Exception) {
            }

            var instance = Beltabex.getInstance(mView.context)
            instance.deviceRegistrationId = token
            beltaBexLogin(data)
        }

        // Example: isSubscriptionExpire 0 with subscribedBefore 1 shows View message, 0 with
        // subscribedBefore null hides it, and 1 always hides it. -1 or null leaves both the button
        // and the isSubscriptionExpire field unchanged.
        if (data.isSubscriptionExpire != null) {
            if (data.isSubscriptionExpire == -1) {
            } else {
                isSubscriptionExpire = data.isSubscriptionExpire!!
                if (data.isSubscriptionExpire == 1) {
                    view_message.visibility = View.GONE
                } else {
                    if (data.subscribedBefore != null && data.subscribedBefore == 1) {
                        view_message.visibility = View.VISIBLE
                    } else {
                        view_message.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Redraws the panel like onTapPatientInfo, but without the Beltabex login or the subscription
     * button. It is used after Cancel and after an update event.
     */
    private fun onUpdatePatient(data: PatientListVO) {

                if (ConstantData.selectedPatientPosition == 0) {
                    hide_relationship = true

                        if (relationship != null)
                            relationship.visibility = View.GONE

                        if (divider != null)
                            divider.visibility = View.GONE

                    // For the first patient, the new date of birth and gender are also written
                    // into the stored customer profile, and the host refreshes its menu profile
                    // from it.
                    var customerProfile: LoginVO = PreferenceUtils.getCustomer()

                    customerProfile.dateOfBirth = data.dateOfBirth
                    customerProfile.gender = data.gender
                    customerProfile.genderDesc = data.genderDesc

                    PreferenceUtils.setCustomer(customerProfile)
                    mContext.updateMenuProfile()
                } else {
                    hide_relationship = false

                        if (relationship != null)
                            relationship.visibility = View.VISIBLE

                        if (divider != null)
                            divider.visibility = View.VISIBLE

                }

                PreferenceUtils.setPatientId(data.patientId)
                editInfoDisable()
                info_dob.visibility = View.VISIBLE
                info_township.visibility = View.VISIBLE
                info_gender.visibility = View.VISIBLE
                edit_info.visibility = View.VISIBLE

                info_dob.text = data.dateOfBirth
                info_township.text = data.city
                info_relationship.text = data.relationship
                patientinfo = data

                if (data.gender.equals("1")) {
                    info_male.isChecked = true
                } else {
                    info_female.isChecked = true
                }

    }

    /**
     * isAppLogin and the progress overlay stay on until the Beltabex login finishes. An already
     * connected session skips the login and only registers for push. The patient's channelId is
     * the Beltabex user id.
     */
    private fun beltaBexLogin(response: PatientListVO?) {
        // The overlay stays up until a login succeeds or a connected session is found. The login
        // failure branch leaves both as they are.
        isAppLogin = true
        progress.visibility = View.VISIBLE

        var user: User = User()
        if (response != null) {
            user.setUserId(response.channelId)
            user.setDisplayName("")
            user.setEmail("")
            user.setAuthenticationTypeId(User.AuthenticationType.BELTABEX.value)
            user.setPassword(response.password)
            user.setImageLink("")

            // With a live connection, the login is skipped and only push registration runs. The
            // try keeps a view error from reaching the caller.
            if (Beltabex.isConnected(context)) {
                try {
                    isAppLogin = false
                    progress.visibility = View.GONE
                    registerForNotification()
                } catch (e: Exception) {
                }
            }else{
                loginUser(user)
            }

        }else{
            // With no patient given, the first patient in the stored customer profile is used.
            // That entry must exist and be a UserPatientVO, or the get or the cast throws.
            var data = PreferenceUtils.getCustomer().patientList.get(0) as UserPatientVO
            user.setUserId(data?.channelId)
            user.setDisplayName("")
            user.setEmail("")
            user.setAuthenticationTypeId(User.AuthenticationType.BELTABEX.value)
            user.setPassword(data?.password)
            user.setImageLink("")
            if (Beltabex.isConnected(context)) {
                try {
                    isAppLogin = false
                    progress.visibility = View.GONE
                    registerForNotification()
                } catch (e: Exception) {
                }
            }else{
                loginUser(user)
            }
        }

    }

    /**
     * Registers the device id stored on the Beltabex instance in onTapPatientInfo, only for a user
     * the preferences mark as registered. Both result callbacks are empty, and exceptions are
     * swallowed.
     */
    internal fun registerForNotification() {
        try {
            if (MobiComUserPreference.getInstance(context).isRegistered) {
                Beltabex.registerForPushNotification(
                    context,
                    Beltabex.getInstance(context).getDeviceRegistrationId(),
                    object : AlPushNotificationHandler {
                        override fun onSuccess(registrationResponse: RegistrationResponse?) {
                        }

                        override fun onFailure(registrationResponse: RegistrationResponse?, exception: Exception?) {
                        }
                    }
                )
            }
        } catch (re: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered guard keeps a repeated onStart from registering twice. The @Subscribe
        // methods below receive events only between this call and onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Restores the app language in case edit mode or the date picker left it in English, and
        // closes any progress dialog left open.
        changeLocale(LocaleManager(mContext).getLanguage())
        onHideProgressDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun PatientEvent(event: PatientAddEvent) {
        // The !! throws if the event carries a null patientId. An empty id is ignored.
        if (event.getData().patientId!!.length > 0) {
            editInfoDisable()
            var data: PatientListVO = PatientListVO(
                event.getData().patientId,
                event.getData().name,
                event.getData().dateOfBirth,
                event.getData().gender,
                event.getData().genderDesc,
                event.getData().imagePath,
                event.getData().city,
                event.getData().relationship,
                event.getData().customerId,
                event.getData().createdTime,
                event.getData().updatedTime,
                event.getData().status,
                event.getData().statusDesc,
                event.getData().channelId,
                event.getData().password
            )
            // Keeps "Other" last. Example: [A, Other] becomes [A, B, Other], size 3 > 2, so
            // position 1 (B) is selected and shown. Starting from just [Other] gives [B, Other],
            // size 2, which refreshes the adapter without selecting B.
            patientList.removeAt(patientList.size - 1)
            patientList.add(data)
            patientList.add(dataSet())
            patientadapter.newData(patientList)
            if (patientList.size > 2) {
                ConstantData.selectedPatientPosition = patientList.size - 2
                onTapPatientInfo(data)
                patientadapter.notifyDataSetChanged()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun PatientUpdateEvent(event: PatientUpdateEvent) {
        Toast.makeText(context, "Update", Toast.LENGTH_SHORT).show()
        var data: PatientListVO = PatientListVO(
            event.getData().patientId,
            event.getData().name,
            event.getData().dateOfBirth,
            event.getData().gender,
            event.getData().genderDesc,
            event.getData().imagePath,
            event.getData().city,
            event.getData().relationship,
            event.getData().customerId,
            event.getData().createdTime,
            event.getData().updatedTime,
            event.getData().status,
            event.getData().statusDesc,
            event.getData().channelId,
            event.getData().password
        )
        // Every entry with a matching patientId is replaced, not just the first one. An id not in
        // the list changes nothing here, but the panel still shows the new data.
        for (i in 0..(patientList.size - 1)) {
            if (patientList.get(i).patientId == data.patientId) {
                patientList.set(i, data)
            }
        }
        patientadapter.newData(patientList)
        // Redraws the panel from the updated data and leaves edit mode. At position 0 this also
        // rewrites the stored customer profile.
        onUpdatePatient(data)
        editInfoDisable()
    }

    /**
     * A patient marked in the list (onTopMark, posted by the host activity) becomes the one whose
     * records the pager pages show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun PatientInformationEvent(event: PatientInformationEvent) {
        // The !! throws on a null id, and toLong throws on a non-numeric one.
        val patientId = event.data.patientId!!.toLong()
        onLoadPatientDrugAllergy(patientId)
        onLoadPatientMedicalRecord(patientId)
        onLoadPatientInstruction(patientId)
        onLoadPatientMedicine(patientId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun UpdateDobEvent(event: UpdateTownshipEvent) {
        // Despite the method's name, this subscriber fills the township field.
        info_township.text = event.getTownship().toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun UpdateRelationshipEvent(event: UpdateRelationshipEvent) {
        info_relationship.text = event.getRelationship()
    }

    private fun editInfoDisable() {
        // Read-only mode: the edit button shows, the save/cancel layout hides, the gender radios
        // are disabled and the app language is restored from LocaleManager.
        editEnable = true
        edit_info.visibility = View.VISIBLE
        update_patient_info.visibility = View.GONE
        setRadioGroupEnable(false)
        changeLocale(LocaleManager(mContext).getLanguage())
    }

    private fun editInfoEnable() {
        editEnable = false
        edit_info.visibility = View.GONE
        update_patient_info.visibility = View.VISIBLE
        setRadioGroupEnable(true)
    }

    private fun setRadioGroupEnable(enabled: Boolean) {
        // Enables or disables each child of the radio group one by one, because the group's own
        // enabled flag does not reach its buttons.
        for (i in 0 until info_gender.childCount) {
            val radioButton: View = info_gender.getChildAt(i)
            radioButton.isEnabled = enabled
        }
    }

    /**
     * Maps the checked radio id to "1" (male) or "2" (female). No selection, which is -1, also
     * gives "2".
     */
    private fun genderType(gender: Int): String {
        when (gender) {
            R.id.rdb_info_male -> {
                return "1"
            }
            R.id.rdb_info_female -> {
                return "2"
            }
            else -> return "2"
        }
    }

    override fun onLoadPatientDrugAllergy(patientId: Long) {
        // The four loaders go through the patient-list presenter's process. Their results return
        // in the matching onPatient...Success or onPatient...Fail callback above.
        myPresenter.getProcess().getPatientDrugAllergyData(
            mContext,
            GetPatientDrugAllergyRequest(patientId)
        )
    }

    override fun onLoadPatientMedicalRecord(patientId: Long) {
        myPresenter.getProcess().getPatientMedicalRecordData(
            mContext,
            GetPatientMedicalRecordRequest(patientId)
        )
    }

    override fun onLoadPatientInstruction(patientId: Long) {
        myPresenter.getProcess().getPatientInstructionData(
            mContext,
            GetPatientInstructionRequest(patientId)
        )
    }

    override fun onLoadPatientMedicine(patientId: Long) {
        myPresenter.getProcess().getPatientMedicineData(mContext, GetPatientMedicineRequest(patientId))
    }

    override fun onTapDetail(desc: String) {
        if (!childFragmentManager.isDestroyed) {
            // Opens the detail dialog titled after the pager page that was last reported by the
            // page listener.
            DetailDialog(desc, dialogTitle, "1").show(childFragmentManager, "Dialog")
        }
    }

    override fun onAddQuestionResultSuccess(response: AddQuestionVO) {

        val customerProfile = PreferenceUtils.getCustomer()
        var patientListProfile = customerProfile.patientList

        // Example: a response for patient id "7" with group "15" sets groupId 15 and the
        // response's patient name on every stored patient whose id is 7, then saves the profile.
        // The !! and parseInt throw if the response has no numeric patient id.
        for(x in 0..(patientListProfile.size -1)) {
            var patientId = patientListProfile.get(x).patientId
            var responsePatientId = Integer.parseInt(response.getPatientId()!!)
            if(patientId!= null && patientId == responsePatientId) {
             patientListProfile.get(x).groupId = response.groupId
            patientListProfile.get(x).name = response.getPatientName()!!
            }
        }
        customerProfile.patientList = patientListProfile
        PreferenceUtils.setCustomer(customerProfile)

        // The same group id is routed by isFromSubscription: an expired subscription goes to
        // ChatPlansActivity with the question text, otherwise the conversation opens directly.
        // Group -1 in either case shows the retry dialog, whose retry resends the question.
        if (isFromSubscription) {

            if (Integer.parseInt(response.groupId!!) != -1) {
                startActivity(
                    ChatPlansActivity.newIntent(
                        mContext,
                        Integer.parseInt(response.groupId),
                        response.question
                    )
                )
            } else if (!mRetryAskDialog.isAdded) {

                if (!mContext.supportFragmentManager.isDestroyed) {
                    mRetryAskDialog = RetryAskDialog(this)
                    mRetryAskDialog.isCancelable = false
                    mRetryAskDialog.show(mContext.supportFragmentManager, "Dialog")
                }
            }
        } else {

            if (Integer.parseInt(response.groupId!!) != -1) {

                val intent = Intent(mContext, ConversationActivity::class.java)
                intent.putExtra(
                    "takeOrder",
                    true
                );
                intent.putExtra(
                    "groupId",
                    Integer.parseInt(response.groupId)
                )
                intent.putExtra("groupName", response.question)
                intent.putExtra("ARTICLE_NAME", "")
                intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
                intent.putExtra("CHAT_PLAN_TYPE", "0")
                if (isSubscriptionExpire == 1) {
                    intent.putExtra("chatMessageShowHide", "true")
                } else {
                    intent.putExtra("chatMessageShowHide", "false")
                }
                startActivity(intent)
            } else if (!mRetryAskDialog.isAdded) {

                if (!mContext.supportFragmentManager.isDestroyed) {
                    mRetryAskDialog = RetryAskDialog(this)
                    mRetryAskDialog.isCancelable = false
                    mRetryAskDialog.show(mContext.supportFragmentManager, "Dialog")
                }
            }
        }
        // Reset after either route, so the next ask starts from the active-subscription defaults.
        isFromSubscription = false
        isSubscriptionExpire = 1
    }

    override fun onAddQuestionResultFail(message: String) {
        if (!childFragmentManager.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", childFragmentManager)
        }
    }


    private fun changeLocale(language: String) {
        // Changes both the JVM default locale and the host's resource configuration, so the change
        // reaches every screen that reads these resources, not just this fragment.
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = mContext.resources.configuration
        config.locale = locale
        mContext.resources.updateConfiguration(config, mContext.resources.displayMetrics)
    }

    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Example: picking 5 March 1990 gives monthOfYear 2, which becomes month 3. Day 5 and
        // month 3 each go through the host's changeMonth before being joined into day/month/year,
        // the form the date-of-birth click parses.
        requireView().findViewById<PoppinsSemiboldTextView>(R.id.tv_info_dob).setText(
            mContext.changeMonth(dayOfMonth)
                .toString() + "/" + mContext.changeMonth(monthOfYear + 1).toString() + "/" + year
        )
        changeLocale(LocaleManager(mContext).getLanguage())
    }

    override fun onRetryAsk() {
        // Resends the question for the patient currently shown. isFromSubscription is left as it
        // is, so a retry started from the plans path still ends in ChatPlansActivity.
        if (patientList.size >= 1) {
            PreferenceUtils.setPatientId(patientinfo.patientId)
            var request =
                AddQuestionRequest(PreferenceUtils.getPatientId(), "", "", "")
            myAddPresenter.onStartAddQuestionPresenter(
                mContext,
                VersionModel(
                    PreferenceUtils.getCustomerId(),
                    PreferenceUtils.getSessionId(),
                    mContext.getPackNameInfo(),
                    1
                ),
                request
            )
        }
    }

    private fun loginUser(user: User) {
        Beltabex.connectUser(mContext, user, object : AlLoginHandler {
            // On success the login flag and overlay clear and push registration follows.
            // Exceptions are swallowed in case the view is gone.
            override fun onSuccess(registrationResponse: RegistrationResponse?, context: Context?) {
                try {
                    isAppLogin = false
                    progress.visibility = View.GONE
                    registerForNotification()
                } catch (e: Exception) {
                }
            }

            override fun onFailure(
                registrationResponse: RegistrationResponse,
                exception: Exception
            ) {
                // Shows an error dialog, and isAppLogin and the progress overlay keep their
                // current state.
                if (!childFragmentManager.isDestroyed) {
                    DialogUtils.showErrorDialog(
                        "Oops!",
                        "Can't Login in Beltabex,Please Try Again!",
                        "Try Again",
                        childFragmentManager
                    )
                }
            }
        })
    }

    private fun logoutAndlogin(user: User) {
        Beltabex.logoutUser(context, object : AlLogoutHandler {
            override fun onSuccess(context: Context?) {
                loginUser(user)
            }

            override fun onFailure(exception: Exception?) {
            }
        })
    }

    override fun onTapOk() {
        try {
            // The expired-subscription path reads only the first stored patient's groupId.
            // Example: "15" opens the plans screen for group 15, "-1" shows the retry dialog, and
            // "" opens the plans screen with -1. A non-numeric or null value throws, and the catch
            // below ignores it.
            if(isFromSubscription) {
                val customer = PreferenceUtils.getCustomer()
                    var groupid : Int = -1
                    if(customer.patientList.get(0).groupId != "") {
                         groupid = Integer.parseInt(customer.patientList.get(0).groupId!!)
                        if (groupid != -1) {
                            startActivity(ChatPlansActivity.newIntent(mContext, groupid, ""))
                            isFromSubscription = false
                        }else if (!mRetryAskDialog.isAdded) {

                            if (!mContext.supportFragmentManager.isDestroyed) {
                                mRetryAskDialog = RetryAskDialog(this)
                                mRetryAskDialog.isCancelable = false
                                mRetryAskDialog.show(
                                    mContext.supportFragmentManager,
                                    "Dialog"
                                )
                            }
                        }
                    }else{
                        startActivity(ChatPlansActivity.newIntent(mContext, groupid, ""))
                        isFromSubscription = false
                    }
            }
            else {
                // The active path sends an add-question request for the patient shown. The reply
                // arrives in onAddQuestionResultSuccess or onAddQuestionResultFail.
                if (patientList.size >= 1) {
                    PreferenceUtils.setPatientId(patientinfo.patientId)
                    var request =
                        AddQuestionRequest(PreferenceUtils.getPatientId(), "", "", "")
                    myAddPresenter.onStartAddQuestionPresenter(
                        mContext,
                        VersionModel(
                            PreferenceUtils.getCustomerId(),
                            PreferenceUtils.getSessionId(),
                            mContext.getPackNameInfo(),
                            1
                        ),
                        request
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onAskQuestionTimeResultSuccess(response: SmsPohRequestResponse) {

    }

    override fun onAskQuestionTimeResultFail(message: String) {

    }

    private fun onUpdateAskTime(groupId: String, chatMessage: String) {
        try {
            var askTimeRequest = AskQuestionTimeRequest(
                groupId, chatMessage
            )
            askQuestionTimePresenter.onStartAskQuestionTimePresenter(mContext, askTimeRequest)
        } catch (e: Exception) {
        }
    }

    private fun checkSubscriptionExpire() {
        // The stored customer id must be numeric, or parseLong throws before any request is made.
        var request = SubscriptionExpireRequest(
            java.lang.Long.parseLong(PreferenceUtils.getCustomerId())
        )
        mSubscriptionExpire.onSubscriptionExpirePresenter(
            mContext,
            VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                mContext.getPackNameInfo(),
                1
            ),
            request
        )
    }

    /**
     * Builds the same conversation intent as the add-question route, but for the group passed to
     * getNewInstance and with an empty group name. Resetting mGroupId afterwards sends later
     * subscription checks down the normal ask flow.
     */
    private fun goToOnDoctorChat(){
        Log.e("ASK", isSubscriptionExpire.toString())
        val intent = Intent(mContext, ConversationActivity::class.java)
        intent.putExtra("takeOrder", true);
        intent.putExtra("groupId",mGroupId)
        intent.putExtra("groupName", "")
        intent.putExtra("ARTICLE_NAME", "")
        intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
        intent.putExtra("CHAT_PLAN_TYPE", "0")
        if (isSubscriptionExpire == 1) {
            intent.putExtra("chatMessageShowHide", "true")
        } else {
            intent.putExtra("chatMessageShowHide", "false")
        }
        startActivity(intent)

        mGroupId = -1
    }

    private fun checkPlayStoreService(): Boolean {
        // Returns true only for ConnectionResult.SUCCESS. Any other result, or an exception,
        // counts as Play Services being unavailable.
        var con = false
        try{
            val resultCode =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext)
            con = if (resultCode != ConnectionResult.SUCCESS) {
                false
            } else {
                true
            }
        }catch (e: Exception){}
        return con

    }

    private fun startChat() {
        firstTime = true
        // Every ask first goes through the subscription check, whose callbacks choose the route.
        checkSubscriptionExpire()
    }

    private fun checkPermissionForChat(): Boolean {

        // Only when all four of camera, record audio, write storage and read storage are granted
        // does this return true.
        val cameraPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
        val recordPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
        val writeStoragePermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val readStoragePermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)

        return when {
            cameraPermission != PackageManager.PERMISSION_GRANTED -> false
            recordPermission != PackageManager.PERMISSION_GRANTED -> false
            writeStoragePermission != PackageManager.PERMISSION_GRANTED -> false
            readStoragePermission != PackageManager.PERMISSION_GRANTED -> false
            else -> true
        }

    }

    override fun onTapPermissionAllow() {
        // Example: after three results reporting a permanent denial, deniedCount is 3, so Allow
        // opens the app settings instead of prompting again.
        if (deniedCount < maxDeniedCount) {
            requestChatPermission()
        } else {
            goToSettings()
        }
    }

    private fun showMessageAlertDialog() {
        // The isAdded and destroyed-manager checks keep a second confirmation dialog from
        // stacking, or from being shown after teardown.
        if (!mConfirmationPermissionRequestDialog.isAdded) {
            if (!childFragmentManager.isDestroyed) {
                mConfirmationPermissionRequestDialog = ConfirmationPermissionRequestDialog(getString(R.string.permission_require), getString(
                    R.string.require_permissions_needed_for_chat), this)
                mConfirmationPermissionRequestDialog.show(childFragmentManager, "Dialog")
            }
        }
    }

    private fun requestChatPermission() {
        Dexter.withActivity(requireActivity())
            .withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // The two checks are independent. A grant starts the chat, and a report with
                    // any permanent denial both counts it and shows the confirmation dialog again.
                    if (report.areAllPermissionsGranted()) {
                        startChat()
                    }
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        deniedCount += 1
                        showMessageAlertDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>?,
                    token: PermissionToken
                ) {
                    // The rationale step is skipped, and the system prompt continues at once.
                    token.continuePermissionRequest()
                }
            })
            .withErrorListener(object : PermissionRequestErrorListener {
                override fun onError(error: DexterError?) {
                    Toast.makeText(
                        requireContext(),
                        "Error occurred! ",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
            .onSameThread()
            .check()
    }

    private fun goToSettings() {
        try {
            val settingIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", "com.mm.ondoctor", null)
            settingIntent.data = uri
            // Opens the system app-details page for the package named here, using request code
            // 200.
            startActivityForResult(settingIntent, mPermissionRequestCode)

        } catch (e: Exception) {
            // If the settings screen cannot be opened, the counter is reset, so the next Allow
            // asks for the permissions again.
            deniedCount = 0
        }
    }

}
