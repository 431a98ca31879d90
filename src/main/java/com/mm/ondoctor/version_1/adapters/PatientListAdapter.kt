package com.mm.ondoctor.version_1.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.PatientChangeInformation
import com.mm.ondoctor.version_1.delegate.PatientListDelegate
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.vos.PatientListVO

/**
 * The "ask for whom" row of the ask screen. The last entry is the "Other" item that AskHomeFragment
 * appends: tapping it opens the add-patient dialog. The selected patient is
 * ConstantData.selectedPatientPosition, so the screen can move the selection as well; only that
 * row shows its ask and history actions.
 */
class PatientListAdapter(
    private val mDelegate: PatientListDelegate,
    private val mChangeInformation: PatientChangeInformation,
    private var mData: MutableList<PatientListVO>
) : RecyclerView.Adapter<PatientListAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: AppCompatTextView = view.findViewById(R.id.tv_patient_name)
        val ask: AppCompatTextView = view.findViewById(R.id.tv_patient_ask)
        val history: AppCompatTextView = view.findViewById(R.id.tv_patient_history)
    }

    fun newData(data: MutableList<PatientListVO>) {
        mData = data
        notifyDataSetChanged()
    }

    fun getUserSelectPosition(): Int = ConstantData.selectedPatientPosition

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_patient, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mData[position]
        holder.name.text = data.name

        if (position == mData.size - 1) {
            holder.itemView.setBackgroundResource(R.color.colorBackground)
            holder.ask.visibility = View.GONE
            holder.history.visibility = View.GONE
            holder.itemView.setOnClickListener { mDelegate.onTopAdd() }
            return
        }

        val selected = position == ConstantData.selectedPatientPosition
        holder.itemView.setBackgroundResource(if (selected) R.color.colorAccent else R.color.colorBackground)
        holder.ask.visibility = if (selected) View.VISIBLE else View.GONE
        holder.history.visibility = if (selected) View.VISIBLE else View.GONE

        // Marking a patient selects it here, fills the screen's patient panel and tells the host.
        holder.itemView.setOnClickListener {
            ConstantData.selectedPatientPosition = holder.adapterPosition
            notifyDataSetChanged()
            mChangeInformation.onTapPatientInfo(data)
            mDelegate.onTopMark(data)
        }
        holder.ask.setOnClickListener { mDelegate.onTapChat() }
        // The history screen gets the real patients only, without the trailing "Other" entry.
        holder.history.setOnClickListener {
            mDelegate.onTapChatHistory(mData.dropLast(1), holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = mData.size
}
