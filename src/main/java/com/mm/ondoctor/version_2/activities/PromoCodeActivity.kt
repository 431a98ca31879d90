/*
 * Runs the screen where a user types a promotion code, picks a promotion partner from a grid and
 * claims the code, with shortcuts to buy points by phone or Viber. On create it shows a progress
 * dialog and asks the presenter to preload partners and contact numbers; the presenter answers
 * through the PromotionCodeResultView callbacks, which fill the grid adapter and contactData. A
 * claim is sent only once mPromotionPartnerVO is set, either to the first preloaded partner or to
 * the one tapped, and success opens the redeem success screen and closes this one. EventBus is
 * registered from onStart to onStop so a PaymentSuccessEvent refreshes the stored point text and
 * header.
 */
package com.mm.ondoctor.version_2.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.dialogs.PhoneCallDialog
import com.mm.ondoctor.version_1.dialogs.ViberCallDialog
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.network.request.PromotionCodeClaimRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.PromotionCodeAdapter
import com.mm.ondoctor.version_2.dataVO.ContactNumberVO
import com.mm.ondoctor.version_2.dataVO.PromotionClaimVO
import com.mm.ondoctor.version_2.dataVO.PromotionCodeList
import com.mm.ondoctor.version_2.dataVO.PromotionPartnerVO
import com.mm.ondoctor.version_2.delegates.PromotionPartnerDelegate
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.mvp.presenter.PromotionCodePresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.sendbird.android.shadow.com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_promo_code.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PromoCodeActivity : BaseActivity(), ViewInterface.PromotionCodeResultView, PromotionPartnerDelegate,
    View.OnKeyListener {

    private lateinit var mPromotionCodePresenter: PromotionCodePresenter

    /**
     * Selected partner; stays null until preload returns at least one partner or the user taps
     * one, and claimPromoCode shows an error instead of claiming while it is null.
     */
    private var mPromotionPartnerVO: PromotionPartnerVO? = null

    /**
     * Created in onCreate; the show and hide helpers null-check it, so calls made before creation
     * do nothing.
     */
    private var pd: AlertDialog? = null

    /**
     * Starts with an empty list so the field is never uninitialised; onPromotionCodeResultSuccess
     * replaces it with a new adapter bound to the loaded partners.
     */
    private var mPromotionCodeAdapter: PromotionCodeAdapter = PromotionCodeAdapter(this, this, ArrayList())

    private var promotionPartnerList: MutableList<PromotionPartnerVO> = ArrayList()

    /**
     * Filled from preload results; the click handlers treat contactType 1 as the phone number and
     * contactType 2 as the Viber number, using the first match of each.
     */
    private var contactData: List<ContactNumberVO>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promo_code)
        clickEvent()
        // The dialog must exist before onPreloadData below, or its progress dialog would silently
        // not appear.
        pd = DialogUtils.progressDialogCreate(this)

        // The presenter is lateinit, so it has to be assigned before onPreloadData uses it or that
        // call throws.
        mPromotionCodePresenter = PromotionCodePresenter(this)
        onPreloadData()

        // Partners are laid out four per row.
        rv_partner_list.layoutManager = GridLayoutManager(this, 4)
        rv_partner_list.setHasFixedSize(true)

        iv_buy_method_viber.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_viber))
        iv_buy_method_phone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_customer_service_phone))

    }

    fun callPhone(phoneNo: String) {
        // Skips showing the dialog once the fragment manager is destroyed, where show would fail.
        if (!supportFragmentManager.isDestroyed) {
            val cdd = PhoneCallDialog(phoneNo)
            cdd.show(supportFragmentManager, "Dialog")
        }
    }

    /**
     * The call itself dials ConstantData.phoneNo, which the phone click handler sets just before
     * calling this, not the parameter.
     */
    private fun onTapPhone(phoneNo: String) {
        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // When the permission is missing the call waits for onRequestPermissionsResult, which
            // dials once the permission is held.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CALL_PHONE),
                ConstantData.PHONE_CALL_PERMISSION
            )

        } else {
            callPhone(ConstantData.phoneNo)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Checks the current permission state rather than requestCode or grantResults, so any
        // permission result arriving while CALL_PHONE is granted starts the call dialog.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            callPhone(ConstantData.phoneNo)
        }
    }


    private fun onPreloadData() {
        onShowProgressDialog()
        mPromotionCodePresenter.onStartPromotionCodePreloadPresenter(this)
    }

    /**
     * The request carries only the typed code; the selected partner just gates whether a claim is
     * sent.
     */
    private fun claimPromoCode() {
        if (mPromotionPartnerVO != null) {
            onShowProgressDialog()

            val code = et_promo_code.text.toString()
            val claimCode = PromotionCodeClaimRequest(code)
            mPromotionCodePresenter.onStartPromotionCodeClaimPresenter(this, claimCode)

        } else {
            if (!isDestroyed) {
                DialogUtils.showErrorDialog(
                    "Oops!",
                    getString(R.string.str_check_promo_code),
                    "Retry",
                    supportFragmentManager
                )
            }
        }

    }

    /**
     * Reads the cached customer; any failure is swallowed and the header keeps its previous text.
     */
    private fun onUpdatePoint() {
        try {
            val customer = PreferenceUtils.getCustomer()
            tv_header_point.text = customer.pointText
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        onUpdatePoint()
    }


    override fun onStart() {
        super.onStart()
        // The isRegistered check keeps a second onStart from registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    override fun onStop() {
        super.onStop()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Also hides the progress dialog so it is not left showing while the screen is stopped.
        onHideProgressDialog()
    }

    private fun clickEvent() {
        toolbar_promo_code.setNavigationOnClickListener {
            finish()
        }

        btn_header_buy_point.setOnClickListener {
            gotoPointPurchaseActivity()
        }

        btn_claim.setOnClickListener {
            // Only an exactly empty string is rejected; a code of spaces passes and is sent.
            if (et_promo_code.text.toString() != "") {
                et_promo_code.error = null
                claimPromoCode()
            } else {
                et_promo_code.error = getString(R.string.promo_code_require)
            }
        }

        et_promo_code.setOnKeyListener(this)

        iv_buy_method_phone.setOnClickListener {
            // Scans for the first entry with contactType 1 and stores its number in the shared
            // ConstantData.phoneNo before dialling; with no such entry, or no contacts loaded, the
            // tap does nothing.
            if (contactData != null && contactData!!.isNotEmpty()) {
                for (i in contactData!!.indices) {
                    if (contactData!![i].contactType == 1) {
                        ConstantData.phoneNo = contactData!![i].number
                        onTapPhone(ConstantData.phoneNo)
                        break
                    }
                }
            }
        }

        iv_buy_method_viber.setOnClickListener {
            if (contactData != null && contactData!!.isNotEmpty()) {
                for (i in contactData!!.indices) {
                    // Same scan as the phone handler, but for contactType 2, opening the Viber
                    // dialog with the first match.
                    if (contactData!![i].contactType == 2) {
                        ConstantData.phoneNo = contactData!![i].number
                        val cdd = ViberCallDialog(this, ConstantData.phoneNo)
                        cdd.show(supportFragmentManager, "Dialog")
                        break
                    }
                }
            }
        }
    }

    private fun gotoPointPurchaseActivity() {
        val intent = Intent(this, PointPurchaseActivity::class.java)
        startActivity(intent)
    }

    /**
     * Preload callback, run after onPreloadData.
     */
    override fun onPromotionCodeResultSuccess(response: PromotionCodeList) {
        try {

            // An empty partner list leaves the earlier selection and list unchanged; otherwise the
            // first partner becomes the default selection, so claiming works without a tap.
            if (response.partnerList.size > 0) {
                mPromotionPartnerVO = response.partnerList[0]
                promotionPartnerList = response.partnerList
            }

            val contact = response.contactNumbers
            // contactData is replaced only by a non-empty list, so an empty or null response keeps
            // the previous numbers.
            if (contact != null && contact.isNotEmpty()) {
                if (response.contactNumbers!!.size > 0) {
                    contactData = ArrayList()
                    contactData = response.contactNumbers
                }
            }

            // A fresh adapter is built and attached on every preload result rather than updating
            // the placeholder.
            mPromotionCodeAdapter = PromotionCodeAdapter(
                this, this, promotionPartnerList
            )
            rv_partner_list.adapter = mPromotionCodeAdapter
            mPromotionCodeAdapter.setNewData(promotionPartnerList)

        } catch (e: Exception) {
        }
    }

    override fun onPromotionCodeResultFail(message: String) {
        try {
            onHideProgressDialog()

            if (!isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
            }

        } catch (e: Exception) {
        }
    }

    override fun onPromotionCodeClaimResultSuccess(message: String, response: PromotionClaimVO) {
        try {
            val intent =
                Intent(this, RedeemPromotionCodeSuccessActivity::class.java)

            // The claim result is passed as a JSON string under "promotionClaim" with the server
            // message as the title; finish removes this screen so back does not return to it.
            intent.putExtra("promotionClaim", Gson().toJson(response))
            intent.putExtra("promotionClaimTitle", message)
            startActivity(intent)
            finish()

        } catch (e: Exception) {
        }
    }

    override fun onPromotionCodeClaimResultFail(message: String) {
        try {
            // Hides the dialog shown by claimPromoCode before reporting the failure.
            onHideProgressDialog()

            if (!isDestroyed) {
                DialogUtils.showErrorDialog(
                    "Oops!",
                    message,
                    "Retry",
                    supportFragmentManager
                )
            }
        } catch (e: Exception) {
        }
    }


    override fun onShowProgressDialog() {
        try {
            // Shows only while the activity is alive and the dialog is not already showing, so
            // repeated calls never stack dialogs.
            if (!isDestroyed) {
                if (pd != null)
                    if (!pd!!.isShowing) {
                        pd!!.show()
                    }
            }

        } catch (e: Exception) {
        }
    }


    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        } catch (e: Exception) {

        }
    }

    override fun onTapPromotionPartner(data: PromotionPartnerVO) {
        // A tap overrides the default first partner, and the next claim uses this one.
        mPromotionPartnerVO = data
    }

    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {

        // Because && binds tighter than ||, this matches keyCode equal to either IME constant, or
        // an Enter key-down; an Enter key-up reaches neither branch and returns false.
        if ((keyCode == EditorInfo.IME_ACTION_SEARCH
                    || keyCode == EditorInfo.IME_ACTION_DONE
                    || event.action == KeyEvent.ACTION_DOWN
                    && event.keyCode == KeyEvent.KEYCODE_ENTER)
        ) {

            // Shift+Enter falls through to return false, leaving the key to the field.
            if (event.isShiftPressed) {
                // the "return" button has been pressed with the SHIFT key.
            } else {
                // the "return" button has been pressed without the SHIFT key.
                if (et_promo_code.text.toString() != "") {
                    et_promo_code.error = null
                    claimPromoCode()
                } else {
                    et_promo_code.error = getString(R.string.promo_code_require)
                }
                // Consuming the Enter key-down means a single press sends one claim, with the same
                // empty-code check as the claim button.
                return true
            }
        }

        return false
    }

    companion object {
        /**
         * Builds the intent other screens use to open this activity.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, PromoCodeActivity::class.java)
        }
    }

    /**
     * Delivered on the main thread while registered; saves the remaining point text into the
     * stored customer first so onUpdatePoint reads the new value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            val customer = PreferenceUtils.getCustomer()
            customer.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(customer)
            onUpdatePoint()
        } catch (e: Exception) {
        }
    }

}
