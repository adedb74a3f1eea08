/*
 * Shows a feedback screen when a saved log exists. Otherwise it goes straight on to the memo list.
 */
package com.talvavik.note.ui;

import android.content.Intent;
import android.os.Bundle;

import com.talvavik.common.util.LogUtils;
import com.talvavik.common.util.StringUtils;
import com.talvavik.note.R;

public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        String deviceInfo = LogUtils.readLog(getApplicationContext());
        // With log text, the button gets a listener that holds that text. With none, this screen
        // is skipped and the memo list opens in its place.
        if (!StringUtils.isEmpty(deviceInfo)) {
            findViewById(R.id.fb_btn).setOnClickListener(new FeedbackCopyListener(this, deviceInfo));
        } else {
            startActivity(new Intent(this, MemoListActivity.class));
            finish();
        }
    }

}
