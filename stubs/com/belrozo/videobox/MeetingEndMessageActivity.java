// Stand-in for the meeting SDK's meeting-end message screen: one line telling why the meeting ended.
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

public class MeetingEndMessageActivity extends ZMActivity {
    public static void showTokenExpired(ZMActivity activity) {
        Intent intent = new Intent(activity, MeetingEndMessageActivity.class);
        intent.putExtra("messageId", R.string.zm_msg_conf_token_expired);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(getIntent().getIntExtra("messageId", 0));
        setContentView(message);
    }
}
