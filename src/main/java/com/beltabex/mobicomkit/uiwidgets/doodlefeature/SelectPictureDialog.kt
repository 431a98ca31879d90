/*
 * Shows a two-option picture-source dialog that passes a camera or gallery tap to an
 * ImagePickerDelegate and then closes itself. The delegate comes from the constructor when one is
 * given. Otherwise onAttach takes it from the parent fragment or the host activity, so it is set
 * before onCreateView wires the click listeners. onStart then stretches the window to full width
 * over a transparent background.
 */
package com.beltabex.mobicomkit.uiwidgets.doodlefeature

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

import com.beltabex.mobicomkit.uiwidgets.R

internal class SelectPictureDialog(delegate: ImagePickerDelegate? = null) : DialogFragment() {
    lateinit var btnCamera: AppCompatTextView
    lateinit var btnGallery: AppCompatTextView

    /**
     * This must be set before any tap, because reading it uninitialized throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDelegate: ImagePickerDelegate
    init {
        if (delegate != null) mDelegate = delegate
    }

    /**
     * When the system re-creates the dialog without a delegate, it is the parent fragment if that
     * is an ImagePickerDelegate, else the host activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host implements neither, the cast throws ClassCastException at attach time.
        if (!::mDelegate.isInitialized) mDelegate = parentFragment as? ImagePickerDelegate ?: context as ImagePickerDelegate
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_selected_picture, container, false)
        btnGallery = view.findViewById(R.id.tv_gallery)
        btnCamera = view.findViewById(R.id.tv_camera)
        btnGallery.setOnClickListener(View.OnClickListener { v ->
            mDelegate.onTapGallery()
            // Dismissal runs after the callback, so the delegate acts while the dialog is still
            // showing.
            dismiss()
        })
        btnCamera.setOnClickListener(View.OnClickListener { v ->
            mDelegate.onTapCamera()
            dismiss()
        })
        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // This swaps the default window background for a transparent one, so only the inflated
            // layout is drawn.
            dialog.window!!.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        context!!,
                        android.R.color.transparent
                    )
                )
            )
            // The window spans the screen width and is as tall as its content.
            dialog.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
