/*
 * Handles incoming broadcasts: unless ChannelHelper reports the app disabled, the one recognised
 * action shows a short toast whose text is a string resource id carried in the intent.
 */
package com.jallaren.antivirus.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jallaren.antivirus.common.ChannelHelper;

public class CommonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ChannelHelper.isDisabled(context)) {
            return;
        }
        String action = intent.getAction();

        if ("com.jallaren.mobileguard.action_show_toast".equals(action)) {
            showToast(context, intent);
        }
    }

    private void showToast(Context context, Intent intent) {
        // The id defaults to 0 when the "resId" extra is absent.
        int resId = intent.getIntExtra("resId", 0);
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
