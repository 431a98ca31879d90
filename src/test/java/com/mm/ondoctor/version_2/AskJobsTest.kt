/*
 * Robolectric tests of the ask flows against the base class's server: the chat tab, support chat,
 * chat plans bought with points and the patient list on the ask home. The chat itself is
 * ConversationActivity, so the tests check the extras it is started with, such as groupId, userId,
 * article_message and chatMessageShowHide. They compare these with the questions and customers on
 * the server. Chat permissions are granted up front except in the first test, which first sees the
 * permission dialog.
 */
package com.mm.ondoctor.version_2

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mm.ondoctor.R
import com.mm.ondoctor.ServerTest
import com.mm.ondoctor.version_1.dialogs.AddPatientDialog
import com.mm.ondoctor.version_1.dialogs.PointPlanSuccessDialog
import com.mm.ondoctor.version_1.dialogs.PointPurchaseDialog
import com.mm.ondoctor.version_1.fragments.ArticleFragment
import com.mm.ondoctor.version_1.fragments.AskHomeFragment
import com.mm.ondoctor.version_1.fragments.QuestionListFragment
import com.mm.ondoctor.version_1.fragments.DialogErrorFragment
import com.mm.ondoctor.version_1.fragments.DialogTownshipFragment
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.activities.ArticleActivity
import com.mm.ondoctor.version_2.activities.ChatPlansActivity
import com.mm.ondoctor.version_2.activities.PointPurchaseActivity
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.dialog.ConfirmationPermissionRequestDialog
import com.mm.ondoctor.version_2.dialog.OnDoctorChatLoadingFullScreenDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** the chat session, asking the doctor, chat plans and support chat, against the server. */
@RunWith(RobolectricTestRunner::class)
class AskJobsTest : ServerTest() {

    /**
     * signIn's default number without the hyphen; customerByPhone and creditPoints rely on the
     * server matching it to the same customer.
     */
    private val phone = "+959420000001"

    @Test
    fun askTabAsksForPermissionsThenOpensThePatientsGroupReadOnlyWithoutAPlan() {
        signIn()
        val main = launch(MainActivityV2::class.java)
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view_v2)
        nav.selectedItemId = R.id.navigation_ask_ondoctor_v2
        // Without the permissions the tab only shows the request dialog; the tab is selected again
        // once they are granted.
        dialog<ConfirmationPermissionRequestDialog>(main)
        grantChatPermissions()
        // Clears earlier starts so opened picks up the chat started by the second selection.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        nav.selectedItemId = R.id.navigation_ask_ondoctor_v2
        val chat = opened(ConversationActivity::class.java)
        // Opening the tab created exactly one question on the server; single() fails otherwise.
        val question = synchronized(server.state) { server.state.questions.single() }
        assertEquals(question.groupId, chat.intent.getIntExtra("groupId", 0))
        // Without a chat plan the group opens with the string "false", the read-only case the test
        // name describes.
        assertEquals("false", chat.intent.getStringExtra("chatMessageShowHide"))
        // The cached customer's first patient now carries the question's group id as a string.
        assertEquals(question.groupId.toString(), PreferenceUtils.getCustomer().patientList[0].groupId)
    }

    @Test
    fun aChatGroupThatIsNotANumberShowsAnErrorInsteadOfTheLoading() {
        grantChatPermissions()
        signIn()
        // Writes a group id that cannot be parsed as a number into the cached customer before the
        // home reads it.
        PreferenceUtils.setCustomer(PreferenceUtils.getCustomer().apply { patientList[0].groupId = "abc" })
        val main = launch(MainActivityV2::class.java)
        main.findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_ask_ondoctor_v2
        dialog<DialogErrorFragment>(main)
        // The error replaces the loading dialog, so none may be among the activity's fragments.
        assertTrue(main.supportFragmentManager.fragments.none { it is OnDoctorChatLoadingFullScreenDialog })
    }

    @Test
    fun supportChatOpensTheSupportChannelFromTheHome() {
        signIn()
        val main = launch(MainActivityV2::class.java)
        // Both the chat button and the cached customer service value must be present before the
        // tap.
        waitFor("the home") { main.findViewById<View>(R.id.fab_chat_message) != null && PreferenceUtils.getCustomerServiceValue() != null }
        main.findViewById<View>(R.id.fab_chat_message).performClick()
        val chat = opened(ConversationActivity::class.java)
        // The chat opens with the support user id the server provides.
        assertEquals("support-1", chat.intent.getStringExtra("userId"))
    }

    @Test
    fun askingFromAnArticleNeedsAChatPlanBoughtWithPointsThenOpensTheQuestionsGroup() {
        grantChatPermissions()
        signIn()
        val main = launch(MainActivityV2::class.java)
        waitFor("the home") { main.findViewById<View>(R.id.cv_article) != null }
        main.findViewById<View>(R.id.cv_article).performClick()
        val articles = opened(ArticleActivity::class.java)
        val feed = shown<ArticleFragment>(articles) { rows(it, R.id.rvArticles) == 6 }.requireView()
        val ask = { row(feed.findViewById(R.id.rvArticles), 0).findViewById<View>(R.id.btnAsk).performClick() }
        ask()
        // no plan was ever bought: the chat plans, where 0 points buy nothing
        val plans = opened(ChatPlansActivity::class.java)
        val list = plans.findViewById<RecyclerView>(R.id.rv_chat_plan)
        // Three plans are served; the test buys the one in row 1.
        waitFor("the plans") { list.adapter?.itemCount == 3 }
        // Each attempt idles the looper, selects row 1, taps Buy and confirms the first
        // PointPurchaseDialog.
        val buy = {
            shadowOf(Looper.getMainLooper()).idle()
            row(list, 1).performClick()
            plans.findViewById<View>(R.id.btn_chat_plan_buy).performClick()
            dialog<PointPurchaseDialog>(plans).requireView().findViewById<View>(R.id.btn_ok).performClick()
        }
        buy()
        // With 0 points the confirmation is answered by a second PointPurchaseDialog whose button
        // reads as buying points.
        val more = dialog<PointPurchaseDialog>(plans).requireView().findViewById<TextView>(R.id.btn_ok)
        assertEquals(plans.getString(R.string.btn_buy_point), more.text.toString())
        more.performClick()
        // That button starts PointPurchaseActivity from the plans screen, checked on the plans
        // activity's own shadow.
        assertEquals(PointPurchaseActivity::class.java.name, shadowOf(plans).nextStartedActivity.component!!.className)
        // points credited by the test's own call buy the plan on the server
        server.creditPoints(phone, 5000)
        buy()
        dialog<PointPlanSuccessDialog>(plans).requireView().findViewById<View>(R.id.btn_ok).performClick()
        opened(ConversationActivity::class.java)
        // 5000 points credited and 2000 left means the plan in row 1 cost 3000.
        assertEquals(2000, server.customerByPhone(phone)!!.point)

        // with the plan in force, asking about the article opens its new group with the article as the message
        ask()
        val chat = opened(ConversationActivity::class.java)
        // The new question is the one tied to article 1, whose id the server keeps as a string.
        val question = synchronized(server.state) { server.state.questions.single { it.articleId == "1" } }
        assertEquals(question.groupId, chat.intent.getIntExtra("groupId", 0))
        assertEquals("Five signs of a healthy heart", chat.intent.getStringExtra("article_message"))
        // Unlike the plan-less case, chatMessageShowHide is "true".
        assertEquals("true", chat.intent.getStringExtra("chatMessageShowHide"))
    }

    @Test
    fun askHomeAddsAndEditsPatientsShowsTheirQuestionsAndAsks() {
        grantChatPermissions()
        signIn()
        val main = launch(MainActivityV2::class.java)
        main.onTapAskOnDoctor()
        // Two rows before adding; row 1 opens AddPatientDialog, and after the save the new patient
        // takes row 1 of three, where the later asks and history taps find it.
        val ask = shown<AskHomeFragment>(main) { rows(it, R.id.rv_ask_who_with) == 2 }.requireView()
        val who = ask.findViewById<RecyclerView>(R.id.rv_ask_who_with)
        row(who, 1).performClick()
        val add = dialog<AddPatientDialog>(main).requireView()
        add.findViewById<EditText>(R.id.et_add_patient_name).setText("Mg Mg")
        add.findViewById<EditText>(R.id.et_add_patient_dob).setText("01/02/2015")
        add.findViewById<EditText>(R.id.et_add_patient_relationship).setText("Son")
        add.findViewById<EditText>(R.id.et_add_patient_city).setText("Yangon")
        add.findViewById<View>(R.id.btn_add_patient_save).performClick()
        waitFor("the new patient in the list") { rows(ask, R.id.rv_ask_who_with) == 3 }
        // The server's patient object is kept; the edit wait below reads its city directly.
        val child = server.customerByPhone(phone)!!.patients[1]
        assertEquals("Mg Mg", child.name)
        // edit the new patient's township
        ask.findViewById<View>(R.id.iv_edit_info).performClick()
        // DialogTownshipFragment serves as the plain input dialog, here for the township and below
        // for the question text.
        ask.findViewById<View>(R.id.tv_info_township).performClick()
        val township = dialog<DialogTownshipFragment>(main).requireView()
        township.findViewById<EditText>(R.id.et_dialog_input).setText("Mandalay")
        township.findViewById<View>(R.id.btn_dialog_input_done).performClick()
        ask.findViewById<View>(R.id.btn_info_save).performClick()
        waitFor("the edit on the server") { child.city == "Mandalay" }
        // Idles the looper so updates posted after the server's answer reach the cached customer
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // the edit renames the cached patient instead of adding a second copy
        assertEquals(2, PreferenceUtils.getCustomer().patientList.size)
        // ask for the selected patient: an empty question is refused, a typed one opens its group
        row(who, 1).findViewById<View>(R.id.tv_patient_ask).performClick()
        val input = dialog<DialogTownshipFragment>(main).requireView()
        input.findViewById<View>(R.id.btn_dialog_input_done).performClick()
        // An empty question only sets a field error on the input.
        assertEquals("Please enter your Question", input.findViewById<EditText>(R.id.et_dialog_input).error.toString())
        input.findViewById<EditText>(R.id.et_dialog_input).setText("He has a fever")
        input.findViewById<View>(R.id.btn_dialog_input_done).performClick()
        // The question is matched on the server by the child's patientId and the typed text.
        waitFor("the patient's question") { server.state.questions.any { it.patientId == child.patientId && it.question == "He has a fever" } }
        opened(ConversationActivity::class.java)
        // its question history
        row(who, 1).findViewById<View>(R.id.tv_patient_history).performClick()
        // The history lists the one question just asked.
        val history = shown<QuestionListFragment>(main) { rows(it, R.id.rv_question_list) == 1 }
        assertEquals("He has a fever", row(history.requireView().findViewById(R.id.rv_question_list), 0)
            .findViewById<TextView>(R.id.tv_ask_history_question).text.toString())
        // the ask history trims a copy: tapping it again removes no patient from the list
        repeat(2) { ask.findViewById<View>(R.id.btn_info_ask_history).performClick() }
        // Three rows remain, as after the patient was added.
        assertEquals(3, who.adapter!!.itemCount)
    }
}
