package com.jallaren.antivirus;

import android.app.Activity;
import android.os.Bundle;

import com.jallaren.antivirus.services.MainService;

/** Started by the supervisor when the service is gone: starts it again and shows nothing. */
public class StartServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(MainService.createIntent(this, 1));
        finish();
    }
}
