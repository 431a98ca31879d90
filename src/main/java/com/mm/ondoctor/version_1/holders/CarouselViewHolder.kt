/*
 * Binds one CarouselVO to a banner card. Glide loads the image, and tapping the image opens
 * ZoomImageActivity for it. The call-to-action button shows ctaTypeDesc and passes its tap to the
 * CarouselDelegate.
 */
package com.mm.ondoctor.version_1.holders

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.CarouselDelegate
import com.mm.ondoctor.version_1.vos.CarouselVO
import com.mm.ondoctor.version_2.activities.ZoomImageActivity

class CarouselViewHolder(
    itemView: View,
    val mDelegate: CarouselDelegate
) : BaseViewHolder<CarouselVO>(itemView) {

    override fun setData(data: CarouselVO) {

        Glide.with(itemView.context)
            .load(data.image)
            .error(R.drawable.logo)
            .into(itemView.findViewById<ImageView>(R.id.ivBannerImage))

        itemView.findViewById<ImageView>(R.id.ivBannerImage).setOnClickListener {
            // No zoom screen opens when the item has no image.
            if (data.image != null){
                itemView.context.startActivity(
                    ZoomImageActivity.newIntent(
                        itemView.context,
                        data.image ?: ""
                    )
                )
            }
        }

        itemView.findViewById<AppCompatTextView>(R.id.tv_cta_description).text = data.description
        itemView.findViewById<MaterialButton>(R.id.btnCtaAction).text = data.ctaTypeDesc

        itemView.findViewById<MaterialButton>(R.id.btnCtaAction).setOnClickListener {
            // The button does nothing while ctaType is null. A null ctaTypeDesc or ctaUrl reaches
            // onTapInstall as the text "null", because toString on null returns that.
            if (data.ctaType != null){
                mDelegate.onTapInstall(data.ctaType!!,data.ctaTypeDesc.toString(),data.ctaUrl.toString())
            }
        }
    }

    /**
     * Empty, because taps are handled by the banner and button listeners set in setData.
     */
    override fun onClick(v: View?) {
    }
}
