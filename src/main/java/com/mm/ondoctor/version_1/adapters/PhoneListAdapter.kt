/*
 * Lists phone numbers in a RecyclerView and, on a tap, either places a call through
 * PhoneCallDelegate or asks for the CALL_PHONE permission. Each tap handler first writes the
 * tapped number into the shared ConstantData.phoneNo and then calls onTapPhone, which dials that
 * stored number once permission is granted. The request code ConstantData.PHONE_CALL_PERMISSION
 * goes to the activity so it can match the permission result.
 */
package com.mm.ondoctor.version_1.adapters

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.PhoneCallDelegate
import com.mm.ondoctor.version_1.localization.ConstantData

class PhoneListAdapter (private val activity: Activity,private val mDelegate: PhoneCallDelegate, private val phoneList: List<String>) : RecyclerView.Adapter<PhoneListAdapter.ViewHolder>() {
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var phoneNo: TextView

        init {
            phoneNo = view.findViewById(R.id.tv_phone)
        }
    }
    /**
     * Holds the number from the most recent bind, not from the tapped row; the handlers pass it to
     * onTapPhone, which does not read its argument.
     */
    var phone: String? = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.phone_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        phone = phoneList[position]
        holder.phoneNo.text = phone

        // The row, its CardView and its TextView each get the same handler, since a child with its
        // own click listener takes the tap instead of its parent; position is captured at bind
        // time.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ConstantData.phoneNo = phoneList[position]
                onTapPhone(phone)
            }
        })

        holder.itemView.findViewById<CardView>(R.id.cl_phone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ConstantData.phoneNo = phoneList[position]
                onTapPhone(phone)
            }
        })

        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_phone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ConstantData.phoneNo = phoneList[position]
                onTapPhone(phone)
            }
        })
    }

    override fun getItemCount(): Int {
        return phoneList.size
    }


    private fun onTapPhone(phoneNo : String?) {
        if (ContextCompat.checkSelfPermission(
                activity.applicationContext,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without the permission no call is placed on this tap; only the request is made.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CALL_PHONE),
                ConstantData.PHONE_CALL_PERMISSION
            )
        } else {
            mDelegate.callPhone(ConstantData.phoneNo)
        }
    }
}
