/*
 * Forwards view clicks to HomeFragmentV2.mVideoDelegate.onTapHomeVideo, doing nothing while that
 * delegate is null.
 */
package com.mm.ondoctor.version_2.fragments

import android.view.View

internal object HomeVideoClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        if (HomeFragmentV2.mVideoDelegate != null){
            HomeFragmentV2.mVideoDelegate?.onTapHomeVideo()
        }
    }

}
