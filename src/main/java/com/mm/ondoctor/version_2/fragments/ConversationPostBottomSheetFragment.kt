package com.mm.ondoctor.version_2.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.delegates.PostAttachmentDelegate

/**
 * Lets the user pick the kind of attachment for a new post. The choice goes to mDelegate before
 * the sheet dismisses. When the system re-creates the sheet without it, the host activity is
 * taken as mDelegate.
 */
class ConversationPostBottomSheetFragment(mDelegate: PostAttachmentDelegate? = null) :
    BottomSheetDialogFragment() {

    private lateinit var mDelegate: PostAttachmentDelegate
    init {
        if (mDelegate != null) this.mDelegate = mDelegate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!::mDelegate.isInitialized) mDelegate = context as PostAttachmentDelegate
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_conversation_post, container, false)

        view.findViewById<AppCompatTextView>(R.id.tv_post_attach_image).setOnClickListener {
            mDelegate.onTapImage()
            dismiss()
        }
        view.findViewById<AppCompatTextView>(R.id.tv_post_attach_video).setOnClickListener {
            mDelegate.onTapVideo()
            dismiss()
        }
        return view
    }
}
