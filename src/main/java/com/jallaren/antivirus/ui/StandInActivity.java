package com.jallaren.antivirus.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Base of the stand-in screens: feature modules of the suite that this app only opens. Each
 * shows a plain screen with its title (its label in the manifest).
 */
public class StandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getTitle());
        title.setTextSize(20);
        title.setPadding(24, 24, 24, 24);
        setContentView(title);
    }
}
