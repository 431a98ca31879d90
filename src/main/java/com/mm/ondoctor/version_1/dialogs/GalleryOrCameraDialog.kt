/*
 * Offers gallery or camera as the image source, reports the choice to an ImagePickerDelegate and
 * then closes. The delegate comes from the constructor, or else is looked up in onAttach. onStart
 * widens the window and clears its background.
 */
package com.mm.ondoctor.version_1.dialogs

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.delegates.ImagePickerDelegate

/**
 * Lets the user pick a photo source. The choice goes to mDelegate before the dialog dismisses.
 * When the system re-creates the dialog without it, mDelegate is the parent fragment if that is an
 * ImagePickerDelegate, else the host activity.
 */
class GalleryOrCameraDialog(mDelegate: ImagePickerDelegate? = null) : DialogFragment() {

    private lateinit var mDelegate: ImagePickerDelegate
    init {
        if (mDelegate != null) this.mDelegate = mDelegate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast gives a parent fragment priority. If the parent is not a delegate, the
        // hard cast of the activity throws ClassCastException.
        if (!::mDelegate.isInitialized) mDelegate = parentFragment as? ImagePickerDelegate ?: context as ImagePickerDelegate
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_selected_picture, container, false)

        view.findViewById<AppCompatTextView>(R.id.tv_gallery).setOnClickListener {
            // The call comes before dismiss so the delegate gets the choice while this fragment is
            // still attached.
            mDelegate.onTapGallery()
            dismiss()
        }
        view.findViewById<AppCompatTextView>(R.id.tv_camera).setOnClickListener {
            mDelegate.onTapCamera()
            dismiss()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Styling is skipped when detached, since requireContext would throw.
        if (dialog != null && context != null) {
            dialog!!.window!!.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent)))
            dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
