package com.mm.ondoctor.version_1.util.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.mm.ondoctor.version_1.util.Constants

/**
 * A text view drawn in the poppins_semibold font, loaded once from assets through Typefaces.
 */
class PoppinsSemiboldTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        typeface = Typefaces[context, Constants.POPPINS_SEMIBOLD]
    }
}
