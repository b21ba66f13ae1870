package com.jallaren.antivirus.antilost.base;

import android.content.ContentValues;

/** Takes the reply of a command sent to the phone, e.g. "SmsOperation": the text to send back. */
public interface RemoteCommandCallback {
    void onResult(ContentValues result);
}
