/*
 * Shows a text field and a send button. The button's listener calls sendFeedback, which builds a
 * mailto intent to the feedback_address string, with the app name as subject and the typed text as
 * body.
 */
package com.sydelia.wifix.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.sydelia.wifix.master.R;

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

    final void sendFeedback() {
        // ACTION_SENDTO with a mailto URI matches only mail apps. When none is installed,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + getString(R.string.feedback_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The text is read at send time; empty input is sent as an empty body.
        intent.putExtra(Intent.EXTRA_TEXT, feedbackContent.getText().toString());
        startActivity(intent);
    }
}
