/*
 * Follows the health knowledge screens from MainActivityV2 to item details, using data served by
 * the test server. The first test runs one table row per knowledge card. Each row gives the card,
 * the category to tap, the expected category and item counts, and the opening text of the first
 * item's detail. The second test reaches the disease list through goToDiseaseList and opens one
 * disease.
 */
package com.mm.ondoctor.version_2

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.mm.ondoctor.R
import com.mm.ondoctor.ServerTest
import com.mm.ondoctor.version_1.activities.DiseaseDetailActivity
import com.mm.ondoctor.version_1.fragments.DiseaseListFragment
import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO
import com.mm.ondoctor.version_2.activities.AllHealthKnowledgeActivity
import com.mm.ondoctor.version_2.activities.AllHealthKnowledgeDetailActivity
import com.mm.ondoctor.version_2.activities.AllHealthKnowledgeListActivity
import com.mm.ondoctor.version_2.activities.HealthKnowledgesActivity
import com.mm.ondoctor.version_2.activities.MainActivityV2
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HealthKnowledgeJobsTest : ServerTest() {

    /**
     * Reads a TextView's text as a String, for equality and prefix checks.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun eachOfTheFourCardsLeadsFromItsCategoriesToAnItemsDetail() {
        signIn()
        val main = launch(MainActivityV2::class.java)
        // card, the category tapped, how many categories, its items, the first item's detail
        val cards = listOf(
            listOf(R.id.cv_health_knowledge_symbtom, 1, 2, 1, "Often without symptoms."),
            listOf(R.id.cv_health_knowledge_herbes, 0, 1, 2, "Eases nausea and indigestion."),
            listOf(R.id.cv_health_knowledge_dictionary, 0, 1, 2, "Too few red blood cells"),
            listOf(R.id.cv_health_knowledge_drug, 0, 2, 1, "For pain and fever.")
        )
        // Each row is a List<Any>, destructured into five parts. That is why card, category and
        // body are cast back to their types where they are used.
        for ((card, category, categories, items, body) in cards) {
            // Every pass starts again from MainActivityV2, so each card opens from a fresh
            // HealthKnowledgesActivity.
            main.onTapGeneralHealthKnowledge()
            opened(HealthKnowledgesActivity::class.java).findViewById<View>(card as Int).performClick()
            val categoryList = opened(AllHealthKnowledgeActivity::class.java)
            waitFor("the categories") { rows(categoryList.window.decorView, R.id.rv_all_health_knowledge) == categories }
            row(categoryList.findViewById(R.id.rv_all_health_knowledge), category as Int).performClick()
            val itemList = opened(AllHealthKnowledgeListActivity::class.java)
            waitFor("the items") { rows(itemList.window.decorView, R.id.rv_all_health_knowledge_list) == items }
            row(itemList.findViewById(R.id.rv_all_health_knowledge_list), 0).performClick()
            val detail = opened(AllHealthKnowledgeDetailActivity::class.java)
            // Only a prefix is checked, since the detail body can be longer than the text in the
            // table.
            waitFor("the detail") { text(detail, R.id.tv_all_health_knowledge_detail_body).startsWith(body as String) }
        }
    }

    @Test
    fun theDiseaseListOpensTheDiseasesDetail() {
        signIn()
        val main = launch(MainActivityV2::class.java)
        // Opens the disease list for category "1" directly, without tapping through the home
        // screen.
        main.goToDiseaseList(DiseaseCategoryVO("1", "Infections", ""))
        val diseases = shown<DiseaseListFragment>(main) { rows(it, R.id.rv_disease) == 2 }.requireView()
        // Row 1 is the second of the two diseases. Its detail title must read Diarrhoea.
        row(diseases.findViewById(R.id.rv_disease), 1).performClick()
        val detail = opened(DiseaseDetailActivity::class.java)
        waitFor("Diarrhoea's detail") { text(detail, R.id.tv_dis_detail_title) == "Diarrhoea" }
    }
}
