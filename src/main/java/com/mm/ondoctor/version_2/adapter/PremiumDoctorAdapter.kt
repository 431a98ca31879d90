/*
 * Shows premium doctors as rows of photo, name, online state and points per hour. Four tap targets
 * go to the delegate with the row's doctor: ask, detail, share, and the photo for zoom. Photos
 * load through Glide, with the profile icon used as placeholder and error image. The list and type
 * are fixed at construction.
 */
package com.mm.ondoctor.version_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.PremiumDoctorVO
import com.mm.ondoctor.version_2.delegates.PremiumDoctorDelegate
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Premium doctors of one speciality. type "1" lists chat doctors, "2" video doctors; it only
 * changes the ask button's label.
 */
class PremiumDoctorAdapter(
    val context: Context,
    val mDelegate: PremiumDoctorDelegate,
    private val list: List<PremiumDoctorVO>,
    private val type: String
) : RecyclerView.Adapter<PremiumDoctorAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_premium_doctor, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        val itemView = holder.itemView

        val ivPhoto = itemView.findViewById<CircleImageView>(R.id.iv_premium_doctor)
        // Glide uses the adapter's context, and the profile icon covers both loading and failed
        // loads.
        Glide.with(context)
            .load(data.profilePhoto)
            .error(R.drawable.ic_account_profile)
            .placeholder(R.drawable.ic_account_profile)
            .into(ivPhoto)
        itemView.findViewById<AppCompatTextView>(R.id.tv_premium_doctor_name).text = data.name
        itemView.findViewById<AppCompatTextView>(R.id.tv_premium_doctor_online).text = data.isOffLineDesc
        itemView.findViewById<AppCompatTextView>(R.id.tv_premium_doctor_point).text = data.pointPerHourText

        val btnAsk = itemView.findViewById<MaterialButton>(R.id.btn_premium_doctor_ask)
        // Only "2" picks the premium ask label; any other type, "1" included, gets the default
        // label. The delegate call is the same in both cases.
        btnAsk.text = if (type == "2") {
            context.getString(R.string.btn_text_ask_doctor_premium)
        } else {
            context.getString(R.string.btn_text_ask_doctor_v2)
        }

        // Each listener captures data, the doctor bound at this moment. Rebinding a recycled row
        // replaces these listeners with ones for the new doctor.
        btnAsk.setOnClickListener {
            mDelegate.onTapAskButton(data)
        }
        itemView.findViewById<MaterialButton>(R.id.btn_premium_doctor_detail).setOnClickListener {
            mDelegate.onTapDetailButton(data)
        }
        itemView.findViewById<AppCompatImageView>(R.id.iv_premium_doctor_share).setOnClickListener {
            mDelegate.onTapShareButton(data)
        }
        ivPhoto.setOnClickListener {
            mDelegate.onTapZoomButton(data)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
