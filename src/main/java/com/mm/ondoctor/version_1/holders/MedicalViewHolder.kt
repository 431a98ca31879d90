/*
 * Binds one PatientMedicineVO into a list row. The row shows a fixed notes icon through Glide with
 * a circle crop, three text fields, an underlined read-more link and an optional health-care
 * label. The constructor flag sets that label's visibility for every row this holder binds.
 * Tapping the link passes the record's description to the AskHomeDelegate.
 */
package com.mm.ondoctor.version_1.holders

import android.graphics.Paint
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.AskHomeDelegate
import com.mm.ondoctor.version_1.vos.PatientMedicineVO

import de.hdodenhof.circleimageview.CircleImageView

@Suppress("DEPRECATION")
class MedicalViewHolder(
    itemView: View, val mDelegate: AskHomeDelegate,private val isShowHealthCare : Boolean = false
) : BaseViewHolder<PatientMedicineVO>(itemView) {
    override fun setData(data: PatientMedicineVO) {
        Glide.with(itemView.context).load(R.drawable.ic_notes).circleCrop()
            .into(itemView.findViewById<CircleImageView>(R.id.iv_medical_photo))
            itemView.findViewById<AppCompatTextView>(R.id.tv_medical_title).text = data.shortDescription
            itemView.findViewById<AppCompatTextView>(R.id.tv_medical_description).text = data.description
            itemView.findViewById<AppCompatTextView>(R.id.tv_medical_date).text = data.updatedTime
            // ORing in UNDERLINE_TEXT_FLAG keeps the view's other paint flags, and repeating it on
            // rebind changes nothing.
            itemView.findViewById<AppCompatTextView>(R.id.tv_medical_read_more).paintFlags = itemView.findViewById<AppCompatTextView>(R.id.tv_medical_read_more).paintFlags or Paint.UNDERLINE_TEXT_FLAG

            // Both branches set visibility, so a recycled row never keeps a stale label state.
            if(isShowHealthCare)
                itemView.findViewById<AppCompatTextView>(R.id.tv_health_care_text).visibility = View.VISIBLE
            else
                itemView.findViewById<AppCompatTextView>(R.id.tv_health_care_text).visibility = View.GONE

            // The listener is replaced on each bind, so it captures the current item's description
            // rather than an earlier one.
            itemView.findViewById<AppCompatTextView>(R.id.tv_medical_read_more).setOnClickListener {
                mDelegate.onTapDetail(data.description)
            }
    }

    override fun onClick(p0: View?) {
    }
}
