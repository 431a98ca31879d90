package com.mm.ondoctor.version_1.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.NotificationRVAdapter
import com.mm.ondoctor.version_1.delegate.NotificationDelegate
import com.mm.ondoctor.version_1.network.events.NotificationsEvent
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.NotificationVO
import com.mm.ondoctor.version_2.databases.StatusDao
import com.mm.ondoctor.version_2.databases.StatusDatabase
import com.mm.ondoctor.version_2.databases.StatusTable
import com.sendbird.android.shadow.com.google.gson.Gson
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotificationsFragment : Fragment(){

    lateinit var statusDao: StatusDao
    lateinit var mView: View

    companion object {
        //responsible for creating a new instance in the fragment
        fun getNewInstance() = NotificationsFragment()
    }

    lateinit var mDelegate: NotificationDelegate
    private lateinit var mNotificationRVAdapter: NotificationRVAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mDelegate = context as NotificationDelegate
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view:View = inflater.inflate(R.layout.fragment_notifications, container, false)
        mView = view
        initDb()
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rv_notification).layoutManager =
                LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        mNotificationRVAdapter = NotificationRVAdapter(mDelegate)
        requireView().findViewById<RecyclerView>(R.id.rv_notification).adapter = mNotificationRVAdapter

    }

    override fun onStart() {
        super.onStart()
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

    private fun initDb(){
        statusDao = StatusDatabase.getStatusDatabase(mView.context).statusDao()
    }

lateinit var notiList: List<NotificationVO>

    val cal = Calendar.getInstance()

    @Throws(ParseException::class)
    fun dbCompareDate(){
        val c2 = Calendar.getInstance()
        Log.e("DATEC", currentDate(cal))
        c2.add(Calendar.DATE, -10)
        Log.e("DATEP", currentDate(c2))
    }

    @Throws(ParseException::class)
    fun currentDate(cal: Calendar):String{
        val dateFormat = SimpleDateFormat("dd/MM/yyyy EEE", Locale.US)
        val dateFormat1 = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val dateFormat2: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val date_delivery = dateFormat1.parse(dateFormat.format(cal.time))
        val deliveryDate = dateFormat1.format(date_delivery) // dd/MM/yyyy
        return deliveryDate
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    fun onGetNotifications(event: NotificationsEvent) {
        event.notifications.firstOrNull()?.let { Log.d("NOTIFICATION_DATA", Gson().toJson(it)) }
        var notiOfflineList:List<StatusTable> = statusDao.getAll()
        var noti_list = event.notifications
        if (!notiOfflineList.isNullOrEmpty()){
            // mark stored statuses as deleted unless the notification is still present; the marked
            // rows are then saved and removed
            for (i in  0 until notiOfflineList.size){
                for (j in 0 until noti_list.size) {
                    if (notiOfflineList[i].notiId == noti_list[j].notificationId.toInt()) {
                        notiOfflineList[i].notiDelete = 0
                        noti_list[j].noti_status = notiOfflineList[i]
                        break
                    }
                    notiOfflineList[i].notiDelete = 1
                }
            }
            notiOfflineList.filter { it.notiDelete == 1 }.forEach { statusDao.UpdateStatusDelete(it.notiId) }
            statusDao.getDeleteWithStatus()
            notiList = noti_list
        }else{
            notiList = event.notifications
        }
        val unReadlist = statusDao.getNotiReadListWithDelete()
        if (!unReadlist.isNullOrEmpty()) {
            PreferenceUtils.setMessageCount((notiList.size - unReadlist.size))
        } else {
            PreferenceUtils.setMessageCount(notiList.size)
        }
        mNotificationRVAdapter.setNewData(notiList)
    }



    fun onReadRefreshList(table: StatusTable, pos: Int){
        notiList[pos].noti_status = table
        mNotificationRVAdapter.notifyDataSetChanged()
    }

    fun updateNotificationCount(){}
}
