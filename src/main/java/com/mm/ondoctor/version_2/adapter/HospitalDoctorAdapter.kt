/*
 * Shows doctors as rows with a photo, name and specialty, and passes each tap to the delegate with
 * the row's doctor: the detail button goes to onTapDetail, the booking button to onTapBooking and
 * the photo to onTapZoomImage. Photos load through Glide, with the profile icon shown while a
 * photo loads and if it fails. The list comes in through the constructor and can be swapped with
 * setDatalist.
 */
package com.mm.ondoctor.version_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.HospitalDoctorVO
import com.mm.ondoctor.version_2.delegates.PublicDoctorDelegate
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Doctors of one hospital speciality, with detail and booking buttons; tapping the photo zooms it.
 */
class HospitalDoctorAdapter(
    val context: Context,
    val mDelegate: PublicDoctorDelegate,
    private var list: MutableList<HospitalDoctorVO>
) : RecyclerView.Adapter<HospitalDoctorAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hospital_doctor, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        val itemView = holder.itemView

        val ivPhoto = itemView.findViewById<CircleImageView>(R.id.iv_hospital_doctor)
        // Glide is bound to the adapter's context, not the row's. The profile icon shows while the
        // photo loads and stays in place if the load fails.
        Glide.with(context)
            .load(data.profilePhoto)
            .error(R.drawable.ic_account_profile)
            .placeholder(R.drawable.ic_account_profile)
            .into(ivPhoto)
        itemView.findViewById<AppCompatTextView>(R.id.tv_hospital_doctor_name).text = data.name
        itemView.findViewById<AppCompatTextView>(R.id.tv_hospital_doctor_specialty).text = data.specialty

        itemView.findViewById<MaterialButton>(R.id.btn_hospital_doctor_detail).setOnClickListener {
            mDelegate.onTapDetail(data)
        }
        itemView.findViewById<MaterialButton>(R.id.btn_hospital_doctor_booking).setOnClickListener {
            mDelegate.onTapBooking(data)
        }
        ivPhoto.setOnClickListener {
            mDelegate.onTapZoomImage(data)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Only replaces the list reference and sends no notify, so the caller must notify the adapter
     * before the rows refresh.
     */
    fun setDatalist(data: MutableList<HospitalDoctorVO>) {
        list = data
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
