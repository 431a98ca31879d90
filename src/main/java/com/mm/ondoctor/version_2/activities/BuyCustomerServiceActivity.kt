/*
 * Presents a purchase record's payment options: an amount label, a list of direct payment
 * accounts, phone and Viber call buttons and a button that opens a support chat. The record is
 * read once from the Intent extra, falling back to the companion field, and onResume wires every
 * view from it. A phone tap stores the chosen number in ConstantData.phoneNo before the permission
 * check, so the immediate path and the permission callback both dial that shared value. The
 * account list reports taps and copy requests back through the CustomerServiceAccountDelegate
 * methods at the end.
 */
package com.mm.ondoctor.version_2.activities

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.PhoneCallDelegate
import com.mm.ondoctor.version_1.dialogs.PhoneCallDialog
import com.mm.ondoctor.version_1.dialogs.ViberCallDialog
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_2.adapter.CustomerServiceAccountListAdapter
import com.mm.ondoctor.version_2.dataVO.AccountPaymentVO
import com.mm.ondoctor.version_2.dataVO.PurchasePointVO
import com.mm.ondoctor.version_2.delegates.CustomerServiceAccountDelegate

/**
 * Serves as delegate for both the phone call flow and the account list adapter, which receives
 * this activity in its constructor.
 */
class BuyCustomerServiceActivity : BaseActivity(),
    PhoneCallDelegate,
    CustomerServiceAccountDelegate {

    /**
     * A new adapter replaces this one on every onResume.
     */
    private lateinit var mCustomerServiceAccountAdapter: CustomerServiceAccountListAdapter
    /**
     * Evaluated once per instance on first use. A missing extra or a null parse result falls back
     * to the shared companion value, and if both are absent the whole onResume setup is skipped.
     */
    private val purchasePointVO by lazy {
        intent.getStringExtra(EXTRA_PURCHASE_POINT)?.let { Gson().fromJson(it, PurchasePointVO::class.java) } ?: mPurchasePointVO
    }


    companion object {
        /**
         * Set only through newIntent and shared by every instance; the fallback for the Intent
         * extra. The last call wins, and the value stays after the screen closes.
         */
        var mPurchasePointVO: PurchasePointVO? = null
        private const val EXTRA_PURCHASE_POINT = "extra_purchase_point"

        /**
         * The purchase data goes into the companion field and, as JSON, into the Intent extras.
         * onResume reads the extra first.
         */
        fun newIntent(context: Context, response: PurchasePointVO): Intent {
            mPurchasePointVO = response
            return Intent(context, BuyCustomerServiceActivity::class.java)
                .putExtra(EXTRA_PURCHASE_POINT, Gson().toJson(response))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_buy_customer_service_new)

        val toolbar = findViewById<Toolbar>(R.id.toolbar_customer_service)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * Runs on every resume, so the adapter and click listeners are rebuilt each time with the
     * current purchasePointVO.
     */
    override fun onResume() {
        super.onResume()
        try{
            if(purchasePointVO != null){
                findViewById<AppCompatTextView>(R.id.tv_buy_method_step_three).text = purchasePointVO!!.amountText.toString()

                findViewById<RecyclerView>(R.id.rv_account_list).let {
                    it.layoutManager = LinearLayoutManager(this)
                    it.setHasFixedSize(true)

                    // directPaymentList and contactNumbers are asserted non-null. If either is
                    // null, the exception lands in the catch below and the remaining views get no
                    // listeners.
                    mCustomerServiceAccountAdapter = CustomerServiceAccountListAdapter(purchasePointVO!!.directPaymentList!!, this)
                    it.adapter = mCustomerServiceAccountAdapter
                }


                // The click listeners below capture this list, so they use the contacts as they
                // were at this resume.
                val contactData = purchasePointVO!!.contactNumbers!!
                val mExist = contactData.size
                if (mExist > 0) {


                    // Contact type 2 is treated as Viber and every other type as a phone line.
                    // Each matching contact sets the same icon again, so an icon is set only when
                    // at least one contact of its kind exists.
                    for (i in 0 until contactData.size) {
                        if (contactData[i].contactType == 2) {
                            findViewById<AppCompatImageView>(R.id.iv_buy_method_viber).setImageDrawable(
                                ContextCompat.getDrawable(
                                    this,
                                    R.drawable.ic_viber
                                )
                            )
                        } else {
                            findViewById<AppCompatImageView>(R.id.iv_buy_method_phone).setImageDrawable(
                                ContextCompat.getDrawable(
                                    this,
                                    R.drawable.ic_customer_service_phone
                                )
                            )
                        }
                    }

                }

                // Dials only the first non-Viber contact. The number is stored in
                // ConstantData.phoneNo first because onTapPhone and the permission callback read
                // it from there.
                findViewById<AppCompatImageView>(R.id.iv_buy_method_phone).setOnClickListener {
                    for (i in 0 until contactData.size) {
                        if (contactData[i].contactType != 2) {
                            ConstantData.phoneNo = contactData[i].number
                            onTapPhone(contactData[i].number)
                            break
                        }
                    }

                }

                findViewById<AppCompatImageView>(R.id.iv_buy_method_viber).setOnClickListener {

                    for (i in 0 until contactData.size) {
                        if (contactData[i].contactType == 2) {
                            // The break sits inside this check, so when the fragment manager is
                            // destroyed the loop moves on to the next Viber contact instead of
                            // stopping.
                            if (!supportFragmentManager.isDestroyed) {
                                ConstantData.phoneNo = contactData[i].number
                                val mDialog = ViberCallDialog(
                                    this@BuyCustomerServiceActivity,
                                    contactData[i].number
                                )
                                mDialog.show(supportFragmentManager, "Dialog")
                                break
                            }
                        }
                    }


                }

                // Does nothing when there is no support channel id.
                findViewById<MaterialButton>(R.id.btn_buy_method_send_ss).setOnClickListener {
                    if(purchasePointVO!!.supportChannelId != null){
                        goToChat(purchasePointVO!!.supportChannelId!!, purchasePointVO!!.supportChatTitle)
                    }

                }

            }

        }catch (e:Exception){

        }



    }

    /**
     * Opens the conversation screen for the channel, and an empty id is ignored. A title of ""
     * becomes "Customer Support", while a null title passes through as null, since null does not
     * equal "".
     */
    private fun goToChat(channelId: String, title: String?) {
        if (channelId.isNotEmpty()) {
            val chatTitle = if (title == "") {
                ("Customer Support")
            } else {
                title
            }
            val intent = Intent(this, ConversationActivity::class.java)
            intent.putExtra("userId", channelId)
            intent.putExtra("displayName", chatTitle)
            intent.putExtra("LANGUAGE_CODE",Constants.languageCode)
            intent.putExtra("takeOrder", true)
            startActivity(intent)
        }
    }

    /**
     * Requests CALL_PHONE when it is missing and lets onRequestPermissionsResult finish the call;
     * otherwise it shows the call dialog at once. Both paths dial ConstantData.phoneNo rather than
     * the parameter, so that field must be set before this is called.
     */
    private fun onTapPhone(phoneNo: String) {
        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CALL_PHONE),
                ConstantData.PHONE_CALL_PERMISSION
            )
        } else {
            callPhone(ConstantData.phoneNo)
        }
    }

    /**
     * Skipped once the fragment manager is destroyed, so no dialog is shown on a finished
     * activity.
     */
    override fun callPhone(phoneNo: String) {
        if (!supportFragmentManager.isDestroyed) {
            val mDialog = PhoneCallDialog(phoneNo)
            mDialog.show(supportFragmentManager, "Dialog")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Checks the current grant rather than requestCode or grantResults, so any permission
        // result shows the call dialog while CALL_PHONE is held.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            callPhone(ConstantData.phoneNo)
        }
    }

    /**
     * Only shows the account name as a toast.
     */
    override fun onTapItem(data: AccountPaymentVO) {
        Toast.makeText(this, data.name.toString(), Toast.LENGTH_SHORT).show()
    }

    /**
     * Puts the account number on the clipboard as plain text under the label "copy", replacing
     * whatever was there.
     */
    override fun onTapCopy(data: AccountPaymentVO) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("copy", data.accountNumber)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show()
    }
}
