/*
 * Shows a list of ContactNumberVO entries as rows with a number, a type description and an action
 * button, and handles taps on that button. Entries with contactType 2 get a message label and a
 * Viber icon and open a ViberCallDialog. All other entries get a call label and go through a
 * CALL_PHONE permission check before PhoneCallDelegate.callPhone. Both click paths write the
 * tapped number into the shared ConstantData.phoneNo.
 */
package com.mm.ondoctor.version_2.adapter

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.PhoneCallDelegate
import com.mm.ondoctor.version_1.dialogs.ViberCallDialog
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_2.activities.BuyCustomerServiceForVideoActivity
import com.mm.ondoctor.version_2.dataVO.ContactNumberVO
import kotlinx.android.synthetic.main.customer_service_phone_item.view.*

class CustomerServicePhoneForVideoAdapter(
    activity: Activity,
    var datalist: List<ContactNumberVO>,
    var mDelegate: PhoneCallDelegate
) :
    RecyclerView.Adapter<CustomerServicePhoneForVideoAdapter.ViewHolder>() {
    var phone: String? = ""
    // The Activity passed in is cast at construction, so building this adapter from any other
    // Activity throws ClassCastException; the cast gives access to supportFragmentManager.
    var mActivity: BuyCustomerServiceForVideoActivity =
        activity as BuyCustomerServiceForVideoActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.customer_service_phone_item, parent, false)
        )
    }

    override fun getItemCount() = datalist.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView: View = holder.itemView
        // Each text gets a localized suffix from string resources; a space separates the number
        // from its suffix, but the description has none.
        itemView.tv_phone_no.text =
            datalist[position].number +" "+itemView.context.getString(R.string.customer_service_phone_extra)
        itemView.tv_phone_no_description.text =
            datalist[position].contactTypeDesc + itemView.context.getString(
                R.string.customer_service_phone_extra2
            )
        // Only contactType 2 gets the messaging style; any other value, including unexpected ones,
        // falls back to the call style.
        if (datalist[position].contactType == 2) {
            itemView.tv_call.text = itemView.context.getString(R.string.message)
            itemView.iv_phone.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_viber
                )
            )
        } else {
            itemView.tv_call.text = itemView.context.getString(R.string.call)
            itemView.iv_phone.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_customer_service_phone
                )
            )
        }
        itemView.tv_call.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The tap reads datalist at the position captured when the row was bound and
                // branches on the same test as the styling.
                if (datalist[position].contactType == 2) {
                    val fragmentManager: FragmentManager = mActivity.supportFragmentManager
                    // The dialog is shown only while the fragment manager is alive; otherwise the
                    // tap does nothing.
                    if (!fragmentManager.isDestroyed) {
                        ConstantData.phoneNo = datalist[position].number
                        val dd =
                            ViberCallDialog(mActivity, datalist[position].number)
                        dd.show(mActivity.supportFragmentManager, "Dialog")

                    }
                } else {
                    ConstantData.phoneNo = datalist[position].number
                    onTapPhone(datalist[position].number)
                }
            }
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Dials only when CALL_PHONE is already granted; otherwise it requests it under the
    // PHONE_CALL_PERMISSION code, and the result goes to the activity, not back here.
    private fun onTapPhone(phoneNo: String) {
        if (ContextCompat.checkSelfPermission(
                mActivity.applicationContext,
                Manifest.permission.CALL_PHONE
            ) !== PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                mActivity,
                arrayOf(Manifest.permission.CALL_PHONE),
                ConstantData.PHONE_CALL_PERMISSION
            )
        } else {
            // This passes ConstantData.phoneNo, set just before by the click handler, rather than
            // the phoneNo argument; on this path both hold the same number.
            mDelegate.callPhone(ConstantData.phoneNo)
        }
    }

}
