package com.jallaren.antivirus.packagemanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions that an installed app requests, each under the label that the system gives
 * it. It takes the place of the framework's list of the same name, which newer Android no
 * longer lets apps build.
 */
class AppSecurityPermissions {
    private final Context context;
    private final List<CharSequence> labels = new ArrayList<CharSequence>();

    AppSecurityPermissions(Context context, String packageName) {
        this.context = context;
        PackageManager manager = context.getPackageManager();
        try {
            String[] requested = manager.getPackageInfo(packageName,
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String name : requested) {
                    CharSequence label = name;
                    try {
                        label = manager.getPermissionInfo(name, 0).loadLabel(manager);
                    } catch (PackageManager.NameNotFoundException e) {
                        // a permission that the system does not describe shows its name
                    }
                    labels.add(label);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no such app: no permissions
        }
    }

    int getPermissionCount() {
        return labels.size();
    }

    /** One line per permission. */
    View getPermissionsView() {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (CharSequence label : labels) {
            TextView line = new TextView(context);
            line.setText(label);
            list.addView(line);
        }
        return list;
    }
}
