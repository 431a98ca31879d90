/*
 * Shows doctor names in a plain ListView. While the fragment is started it is on the default
 * EventBus, and each DoctorListEvent builds a new adapter from the event's doctors.
 */
package com.mm.ondoctor.version_1.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.network.events.DoctorListEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lists the doctors that the host activity loads and posts as a DoctorListEvent.
 */
class DoctorListFragment : Fragment() {

    companion object {
        fun getNewInstance(): Fragment {
            return DoctorListFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_doctor_list, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts from onStart to onStop, so a non-sticky event posted while the
        // fragment is stopped is not received here.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetDoctors(event: DoctorListEvent) {
        // A new adapter per event replaces the rows rather than appending them, and a doctor whose
        // name is null shows as an empty row.
        requireView().findViewById<ListView>(R.id.lv_doctor).adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_list_item_1,
            event.doctors.map { it.name.orEmpty() }
        )
    }
}
