/*
 * A shared click listener that ignores every click.
 */
package com.mm.ondoctor.version_1.fragments

import android.view.View

internal object NoOpClickListener : View.OnClickListener {

    override fun onClick(view: View) {

    }
}
