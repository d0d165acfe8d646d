package com.sydelia.wifix.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.sydelia.wifix.master.R;
import com.sydelia.wifix.util.Logger;

/**
 * The feedback screen: a text field and a send button that hands the text to an e-mail app,
 * addressed to the app's feedback address.
 */
public class WifiXFeedbackActivity extends AppCompatActivity {

    EditText feedbackContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifix_feedback);
        feedbackContent = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_send).setOnClickListener(new FeedbackSendListener(this));
    }

    /**
     * Blank text sends nothing. Without an e-mail app the text stays in the field.
     */
    final void sendFeedback() {
        String text = feedbackContent.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + getString(R.string.feedback_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("no e-mail app: " + e.getMessage());
        }
    }
}
