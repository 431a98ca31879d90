/*
 * Shows a paged list of articles and signs the stored customer's patient in to Beltabex chat,
 * opening a group conversation when the host activity was started from a notification. onAttach
 * takes the host as MainActivity, UserAskDelegate and CarouselDelegate, so it must run before
 * onCreateView builds the adapter from those delegates. Page requests go out through
 * mDelegate.onAllArticleRefresh, and results come back as EventBus events handled on the main
 * thread. Those events arrive only between onStart and onStop. The swipe-refresh handler, the
 * scroll listener and onGetAllArticles share pageNo, prePageNo and pageRequestPending to decide
 * when the next page may be requested.
 */
package com.mm.ondoctor.version_1.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.beltabex.mobicomkit.Beltabex
import com.beltabex.mobicomkit.api.account.register.RegistrationResponse
import com.beltabex.mobicomkit.api.account.user.MobiComUserPreference
import com.beltabex.mobicomkit.api.account.user.User
import com.beltabex.mobicomkit.api.conversation.Message
import com.beltabex.mobicomkit.listners.AlLoginHandler
import com.beltabex.mobicomkit.listners.AlLogoutHandler
import com.beltabex.mobicomkit.listners.AlPushNotificationHandler
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.beltabex.mobicommons.json.GsonUtils
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.activities.MainActivity
import com.mm.ondoctor.version_1.adapters.ArticleNewAdapter
import com.mm.ondoctor.version_1.delegate.CarouselDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.network.events.AddArticleCommentEvent
import com.mm.ondoctor.version_1.network.events.AllArticlesEvent
import com.mm.ondoctor.version_1.network.events.ArticleReactEvent
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.UserPatientVO
import com.sendbird.android.shadow.com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : Fragment() {
    /**
     * Set when a patient's groupId matches the notification message's group, and cleared once that
     * conversation has been opened.
     */
    var userFound: Boolean = false
    lateinit var groupName: String
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var mloading: ProgressBar
    /**
     * pageNo is the page last requested; prePageNo counts responses that carried articles, so the
     * two are equal only when the requested page has arrived.
     */
    var pageNo: Int = 1
    var prePageNo: Int = 0
    private var pageRequestPending: Boolean = false
    lateinit var mDelegate: UserAskDelegate
    lateinit var mView: View
    /**
     * Placeholder until onAttach stores the real host; reloadFragment, conversactionFromNoti and
     * messagejson are read from and written to it.
     */
    var activity: MainActivity = MainActivity()
    private lateinit var mAdapter: ArticleNewAdapter
    /**
     * After a page-one load this holds that event's list; later pages are passed only to the
     * adapter through addListData.
     */
    private var mArticles = mutableListOf<ArticleVO>()
    lateinit var rArticles: RecyclerView
    lateinit var mCarouselDelegate: CarouselDelegate

    companion object {
        fun getNewInstance() = HomeFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_home, container, false)
        mView = view
        activity.reloadFragment = true
        rArticles = view.findViewById<RecyclerView>(R.id.rvArticles)
        mSwipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        mloading = view.findViewById<ProgressBar>(R.id.loading)
        mSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to page 1 with prePageNo 0 makes onGetAllArticles replace the adapter
                // data, and prePageNo becomes 1 again.
                pageNo = 1
                prePageNo = 0
                pageRequestPending = true
                mDelegate.onAllArticleRefresh(pageNo)
            }
        })

        mSwipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )

        view.findViewById<RecyclerView>(R.id.rvArticles).layoutManager =
            LinearLayoutManager(context)
        mAdapter = ArticleNewAdapter(mDelegate, mCarouselDelegate)
        view.findViewById<RecyclerView>(R.id.rvArticles).adapter = mAdapter
        view.findViewById<RecyclerView>(R.id.rvArticles)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Holds the last fully visible position plus one, not a count of visible rows;
                    // with an empty list that is -1 + 1 = 0, which equals itemCount 0.
                    var visibleItemCount: Int =
                        (view.findViewById<RecyclerView>(R.id.rvArticles).layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() + 1
                    var totalItemCount: Int =
                        (view.findViewById<RecyclerView>(R.id.rvArticles).layoutManager as LinearLayoutManager).itemCount

                    // Request the next page once the last item is fully visible
                    if (visibleItemCount == totalItemCount && !pageRequestPending) {
                        // Worked case: page 1 is loaded (pageNo 1, prePageNo 1), so reaching the
                        // end requests page 2 and sets the pending flag.
                        if (pageNo == 1) {
                            pageNo = prePageNo + 1
                            pageRequestPending = true
                            mloading.visibility = View.VISIBLE

                            mDelegate.onAllArticleRefresh(pageNo)
                            mSwipeRefreshLayout.visibility = View.VISIBLE
                        } else {
                            // With pageNo 2, nothing is sent until the page-2 response raises
                            // prePageNo to 2; then page 3 is requested. An empty response leaves
                            // prePageNo behind pageNo, so scrolling requests no more pages.
                            if (prePageNo == pageNo) {
                                pageNo = prePageNo + 1
                                mloading.visibility = View.VISIBLE
                                mDelegate.onAllArticleRefresh(pageNo)
                                mSwipeRefreshLayout.visibility = View.VISIBLE
                            }
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy)
                }
            })



        if (NetWorkUtils.isOnline(requireContext())) {

            val patientList = PreferenceUtils.customer.patientList

            Log.e("PAT_LIST", patientList.size.toString() + "--------")

            // Defaults to the customer's name and is replaced below by a matching patient's name;
            // GoToConversationFromNoti sends it as the conversation title.
            groupName = PreferenceUtils.customer.name!!

            // Taken only when the host holds a notification payload; otherwise the first patient's
            // account is used.
            if (activity.conversactionFromNoti && activity.messagejson.length > 0) {
                val message =
                    GsonUtils.getObjectFromJson(
                        activity.messagejson,
                        Message::class.java
                    ) as Message
                var position = 0
                // If more than one patient matches, the last match wins; with no match, position
                // stays 0 and userFound stays false.
                for (i in 0 until patientList.size) {

                    // The message's groupId is turned into an Int and then a String so it can be
                    // compared with the patient's string groupId.
                    if (message.groupId != null && (patientList.get(i) as UserPatientVO).groupId == message.groupId!!.toInt().toString()) {
                        groupName = (patientList.get(i) as UserPatientVO).name


                        userFound = true
                        position = i
                    }
                }
                beltaBexLogin(position)

            } else {
                beltaBexLogin(0)
            }

        } else {

            // When offline, no chat login is attempted; only the retry dialog is shown.
            DialogUtils.showErrorDialog(
                "Oops!",
                "Please check your network connection",
                "Retry",
                childFragmentManager
            )
        }


        return view
    }

    override fun onAttach(context: Context) {

        super.onAttach(context)

        // A host that is not a MainActivity makes this cast throw ClassCastException.
        activity = context as MainActivity

        mDelegate = context as UserAskDelegate


        try {

            mCarouselDelegate = context as CarouselDelegate
        } catch (e: Exception) {

        }

    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Builds chat credentials from the stored patient at the given index, using its channelId as
     * the user id and its password.
     */
    private fun beltaBexLogin(position: Int) {

        val user = User()
        val userPatientVO = PreferenceUtils.customer.patientList.get(position) as UserPatientVO


        user.userId = userPatientVO.channelId

        user.displayName = ""

        user.email = ""

        user.authenticationTypeId = User.AuthenticationType.BELTABEX.value

        user.password = userPatientVO.password

        user.imageLink = ""


        // When a session already exists, the built user is not used; push registration and any
        // pending notification navigation run right away.
        if (Beltabex.isConnected(context)) {

            registerPushNotiForBeltabex()
            // Clearing the flag before navigating means a given notification opens its
            // conversation at most once.
            if (activity.conversactionFromNoti) {
                activity.conversactionFromNoti = false
                if (userFound) {
                    userFound = false
                    GoToConversationFromNoti()
                }
            }

        } else {
            loginUser(user)

        }


    }

    private fun loginUser(user: User) {
        // The success path repeats the connected branch of beltaBexLogin, so push registration and
        // notification navigation happen after a fresh login too.
        Beltabex.connectUser(context, user, object : AlLoginHandler {

            override fun onSuccess(
                registrationResponse: RegistrationResponse?,
                context: Context?
            ) {

                registerPushNotiForBeltabex()
                if (activity.conversactionFromNoti) {
                    activity.conversactionFromNoti = false
                    if (userFound) {
                        userFound = false
                        GoToConversationFromNoti()
                    }
                }
            }

            override fun onFailure(
                registrationResponse: RegistrationResponse,
                exception: Exception
            ) {

                // The callback can arrive after the fragment is detached, when
                // childFragmentManager would throw, so the dialog is skipped then.
                if (!isAdded) return
                val mFragmentManager: FragmentManager = childFragmentManager
                if (!mFragmentManager.isDestroyed) {
                    DialogUtils.showErrorDialog(
                        "Oops!",
                        "Can't Login in Beltabex,Please Try Again!",
                        "Try Again",
                        mFragmentManager
                    )
                }
            }

        })
    }


    /**
     * Logs the current chat user out; both result callbacks ignore the outcome.
     */
    private fun logoutAndlogin(user: User) {
        Beltabex.logoutUser(context, object : AlLogoutHandler {

            override fun onSuccess(context: Context) {

            }

            override fun onFailure(exception: java.lang.Exception) {

            }
        })


    }

    /**
     * Parses messagejson from the host again and, if it has a group id, starts
     * ConversationActivity for that group with the groupName chosen in onCreateView.
     */
    fun GoToConversationFromNoti() {
        val message: Message
        if (activity.messagejson.length > 0) {
            var messageJson: String? = activity.messagejson
            if (!TextUtils.isEmpty(messageJson)) {
                message = GsonUtils.getObjectFromJson(messageJson, Message::class.java) as Message

                if (message.groupId != null) {
                    Log.e("GROUP_ID_NOTI", message.groupId!!.toInt().toString())

                    val intent = Intent(mView.context, ConversationActivity::class.java)
                    intent.putExtra("takeOrder", true)
                    intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
                    intent.putExtra("CHAT_PLAN_TYPE", "0")
                    intent.putExtra("groupId", message.groupId!!.toInt())
                    intent.putExtra("groupName", groupName)
                    intent.putExtra("ARTICLE_NAME", "")
                    mView.context.startActivity(intent)


                }
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // The isRegistered checks are needed because EventBus throws when an object registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * A pos of -1 means the event has no list position, so nothing is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReactSuccess(event: ArticleReactEvent) {
        if (event.pos != -1) {
            mArticles.set(event.pos, event.articleVO)
            mAdapter.notifyItemChanged(event.pos)

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddCommentSuccess(event: AddArticleCommentEvent) {
        if (event.pos != -1) {
            var vo = mArticles.get(event.pos)
            // The comment count is stored as text, so "4" is parsed, incremented and written back
            // as "5".
            vo.totalComment = (vo.totalComment!!.toInt() + 1).toString()
            mArticles.set(event.pos, vo)
            mAdapter.notifyItemChanged(event.pos)


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetAllArticles(event: AllArticlesEvent) {
        // An empty page leaves the list and prePageNo unchanged, yet the code below still clears
        // the pending flag and hides both progress indicators.
        if (event.articles.size > 0) {

            // Page 1 replaces the adapter contents, which covers both the first load and a swipe
            // refresh.
            if (pageNo == 1) {
                mArticles = event.articles
                mAdapter.clearData()
                mAdapter.setNewData(event.articles)
            } else {
                mAdapter.addListData(event.articles)
            }
            // Moves prePageNo up to meet pageNo, which lets the scroll listener request the
            // following page.
            prePageNo = prePageNo + 1
        }
        pageRequestPending = false
        mSwipeRefreshLayout.isRefreshing = false
        mloading.visibility = View.GONE
    }


    fun registerPushNotiForBeltabex() {


        // Push registration is attempted only after the Beltabex user is registered locally.
        if (MobiComUserPreference.getInstance(mView.context).isRegistered) {
            // Sends this device's Beltabex registration id for the signed-in user; success and
            // failure are both ignored.
            Beltabex.registerForPushNotification(
                mView.context,
                Beltabex.getInstance(mView.context).getDeviceRegistrationId(),
                object : AlPushNotificationHandler {
                    override fun onSuccess(registrationResponse: RegistrationResponse?) {

                    }

                    override fun onFailure(
                        registrationResponse: RegistrationResponse?,
                        exception: Exception?
                    ) {

                    }
                }
            )

        }

    }


}
