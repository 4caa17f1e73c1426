package com.mivavik.wallpaper.hdwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * The gate AdManager opens before an ad: shows the "harrisburg" text and, "button" milliseconds
 * later, returns RESULT_OK. Left before that, the result stays RESULT_CANCELED.
 */
public class anthrax extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra("harrisburg"));
        setContentView(message);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, getIntent().getLongExtra("button", 0));
    }
}
