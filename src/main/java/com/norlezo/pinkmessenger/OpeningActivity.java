/*
 * Shows a short message and, after one second, launches another installed app by its package name.
 * The package name comes from the "ApplicationPackageName" extra. The message depends on the
 * "clickCount" extra, and the activity finishes once that app is started.
 */
package com.norlezo.pinkmessenger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class OpeningActivity extends AppCompatActivity {


    /**
     * Stays empty when the intent carries no package name.
     */
    private String ApplicationPackageName = "";
    private int clickCount = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening);
        final TextView textView = findViewById(R.id.opening_text);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ApplicationPackageName = extras.getString("ApplicationPackageName", "");
            // getInt returns 0 when the key is missing.
            clickCount = extras.getInt("clickCount");
        }
        // The launch intent is looked up once here and captured for the delayed Runnable.
        final Intent intent = getPackageManager().getLaunchIntentForPackage(ApplicationPackageName);

        // Only counts 2 and 3 change the text; any other value keeps the text from the layout.
        if (clickCount == 2){
            textView.setText(getString(R.string.opening_text_2));
        } else if (clickCount == 3){
            textView.setText(getString(R.string.opening_text_3));
        }

        // new Handler() binds to the main thread's looper, so the Runnable runs on the UI thread
        // 1000 ms later.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                // Null when the app is gone or has no launcher activity; the screen then just closes.
                if (intent != null) {
                    startActivity(intent);
                }
                finish();
            }
        }, 1000);
    }
}
