// Stand-in for the chat SDK's conversation screen com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity, written from this app's callers.
package com.beltabex.mobicomkit.uiwidgets.conversation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mm.ondoctor.version_2.activities.AllinOneFromOnDoctorChatActivity;

/**
 * Shows which conversation it was opened for; no chat server is reached. A group chat comes with
 * "groupId" (Int) and "groupName", a 1:1 chat with "userId" and "displayName". The views are built
 * here and carry framework ids: the title (groupName, else displayName) is android.R.id.title, the
 * conversation ("Group 42" or "User abc") android.R.id.summary, the message field
 * android.R.id.edit and the patient-info button android.R.id.button1.
 * <p>
 * The message field is prefilled with "article_message", else "ARTICLE_NAME", and is hidden when
 * "chatMessageShowHide" is "false" (the chat plan has expired, so the chat is read-only). The
 * patient-info button shows when "PATIENT_INFORMATION_SHOW_HIDE" is "true" and a "patient_id" is
 * given; it lets the user pick a record list and opens AllinOneFromOnDoctorChatActivity with
 * "patient_id", "status" (1 drug allergy, 2 medical record, 3 medicine, 4 instruction) and "title".
 */
public class ConversationActivity extends AppCompatActivity {

    private static final String[] RECORD_TITLES = {"Drug allergy", "Medical record", "Medicine", "Instruction"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String conversation = intent.hasExtra("groupId")
                ? "Group " + intent.getIntExtra("groupId", 0)
                : "User " + intent.getStringExtra("userId");
        String title = firstNonEmpty(intent.getStringExtra("groupName"), intent.getStringExtra("displayName"));
        String message = firstNonEmpty(intent.getStringExtra("article_message"), intent.getStringExtra("ARTICLE_NAME"));
        final String patientId = intent.getStringExtra("patient_id");

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView tvTitle = new TextView(this);
        tvTitle.setId(android.R.id.title);
        tvTitle.setTextSize(20);
        tvTitle.setText(title != null ? title : conversation);
        root.addView(tvTitle);

        TextView tvConversation = new TextView(this);
        tvConversation.setId(android.R.id.summary);
        tvConversation.setText(conversation);
        root.addView(tvConversation);

        EditText etMessage = new EditText(this);
        etMessage.setId(android.R.id.edit);
        etMessage.setText(message != null ? message : "");
        etMessage.setVisibility("false".equals(intent.getStringExtra("chatMessageShowHide")) ? View.GONE : View.VISIBLE);
        root.addView(etMessage);

        Button btnPatientInfo = new Button(this);
        btnPatientInfo.setId(android.R.id.button1);
        btnPatientInfo.setText("Patient info");
        btnPatientInfo.setVisibility("true".equals(intent.getStringExtra("PATIENT_INFORMATION_SHOW_HIDE")) && patientId != null
                ? View.VISIBLE : View.GONE);
        btnPatientInfo.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setItems(RECORD_TITLES, (dialog, which) -> {
                    Intent info = new Intent(this, AllinOneFromOnDoctorChatActivity.class);
                    info.putExtra("patient_id", patientId);
                    info.putExtra("status", which + 1);
                    info.putExtra("title", RECORD_TITLES[which]);
                    startActivity(info);
                })
                .show());
        root.addView(btnPatientInfo);

        setContentView(root);
    }

    private static String firstNonEmpty(String first, String second) {
        if (first != null && !first.isEmpty()) {
            return first;
        }
        return second != null && !second.isEmpty() ? second : null;
    }
}
