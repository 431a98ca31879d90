/*
 * Checks the legacy check-up form against the test server. On the first instruction page the
 * details button is hidden. After the pager is moved to its second page, a click on the button
 * opens the check-up items screen, and that screen's list settles at two rows.
 */
package com.mm.ondoctor.version_2

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.mm.ondoctor.R
import com.mm.ondoctor.ServerTest
import com.mm.ondoctor.version_2.activities.CheckupItemsActivity
import com.mm.ondoctor.version_2.activities.MedicalCheckupFormActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LegacyScreensTest : ServerTest() {

    @Test
    fun theCheckupFormsDetailsButtonOpensTheCheckupItems() {
        signIn()
        val form = launch(MedicalCheckupFormActivity::class.java)
        assertEquals(View.GONE, form.findViewById<View>(R.id.btnDetails).visibility)
        form.findViewById<ViewPager>(R.id.pagerInstructions).currentItem = 1
        form.findViewById<View>(R.id.btnDetails).performClick()
        val items = opened(CheckupItemsActivity::class.java)
        waitFor("the check-up items") { rows(items.window.decorView, R.id.rvItems) == 2 }
    }
}
