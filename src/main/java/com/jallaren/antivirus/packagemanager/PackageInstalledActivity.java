/*
 * Drives the installed-app list from its own state. onCreate shares the apps list with
 * PackageInstalledAdapter, wires the buttons and receivers, then starts the cloud scan and posts
 * message 1 to the handler. currentMode is set only through setMode, which keeps the adapter, the
 * checks and the footer button in step. A single uninstall goes onItemExpand, then the popup, then
 * a confirm dialog. A batch copies the adapter's checked rows into selectedApps before the confirm
 * listener runs. onDestroy undoes what onCreate registered and started.
 */
package com.jallaren.antivirus.packagemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jallaren.antivirus.data.AppInfo;
import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

import java.util.ArrayList;

/**
 * The installed-app manager: the user's apps, or the ROM apps (extra softwareActivityType 1),
 * with what the cloud says of each. Mode 0 browses: a row opens its details, its expand icon the
 * uninstall popup. Mode 1 checks apps to uninstall and mode 2 apps to back up; the footer button
 * acts on the checked ones. Opening the screen loads the list and runs a cloud scan behind one
 * progress dialog.
 */
public class PackageInstalledActivity extends Activity implements ItemActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Read into listType in onCreate with default 0, so an intent without this extra lists the
     * user's apps. PackageROMFirstActivity puts 1 here.
     */
    public static final String EXTRA_TYPE = "softwareActivityType";
    /**
     * Both actions are registered in onCreate for receivers bound to this activity, and are
     * unregistered in onDestroy.
     */
    static final String ACTION_RATING_UPDATE = "com.jallaren.antivirus.packagemanager.RATING_UPDATE";
    static final String ACTION_SCAN_FINISHED = "com.jallaren.antivirus.packagemanager.SCAN_FINISHED";

    ProgressDialog progressDialog;
    ProgressDialog updateDialog;
    AlertDialog warningDialog;
    UpdateAppInfoTask updateTask;
    AppScanTask cloudTask;
    boolean loadFinished;
    boolean scanFinished;
    boolean cancelled;
    boolean updating;
    Button actionButton;
    View expandedItem;
    /**
     * The adapter keeps this same list object, so setMode's loop clears exactly the checks the
     * adapter draws.
     */
    ArrayList apps = new ArrayList();
    /**
     * Replaced rather than filled: by the action button from getCheckedItems, and by
     * uninstallPackage with a one-item list.
     */
    ArrayList selectedApps = new ArrayList();
    PackageInstalledAdapter adapter;
    /** 1 lists the ROM apps. */
    int listType;
    int currentMode;
    Handler handler;
    private AppInfo expandedApp;
    private PopupWindow popup;
    private BroadcastReceiver ratingReceiver;
    private BroadcastReceiver scanReceiver;
    private BroadcastReceiver updateReceiver;

    public static Intent createIntent(Context context) {
        return new Intent(context, PackageInstalledActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.package_manage);
        listType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        actionButton = (Button) findViewById(R.id.action_button);
        actionButton.setOnClickListener(this);
        Button uninstallMode = (Button) findViewById(R.id.mode_first);
        uninstallMode.setText(R.string.pm_mode_uninstall);
        uninstallMode.setOnClickListener(this);
        Button backupMode = (Button) findViewById(R.id.mode_second);
        backupMode.setText(R.string.pm_mode_backup);
        backupMode.setOnClickListener(this);
        findViewById(R.id.open_backups).setOnClickListener(this);

        // The action button is the adapter's footer view, so every notifyDataSetChanged re-enables
        // or greys it according to the checked rows.
        adapter = new PackageInstalledAdapter(this, apps, actionButton, listType);
        ListView list = (ListView) findViewById(R.id.package_list);
        list.setEmptyView(findViewById(R.id.empty_view));
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        // Non-cancelable, so back cannot dismiss it. updateDialog below can be cancelled, and its
        // cancel listener gets this activity.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        updateDialog = new ProgressDialog(this);
        updateDialog.setOnCancelListener(new CancelOperationListener(this));
        updateDialog.setOnKeyListener(new SearchKeyListener(this));
        handler = new UpdateMessageHandler(this);

        ratingReceiver = new RatingUpdateReceiver(this);
        registerReceiver(ratingReceiver, new IntentFilter(ACTION_RATING_UPDATE));
        scanReceiver = new ScanFinishedReceiver(this);
        registerReceiver(scanReceiver, new IntentFilter(ACTION_SCAN_FINISHED));
        // an app installed or removed meanwhile, e.g. through the system's uninstall screen
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: URI, and a filter without a data
        // scheme would not match them.
        packages.addDataScheme("package");
        updateReceiver = new UpdateRequestReceiver(this);
        registerReceiver(updateReceiver, packages);

        // The scan is started before message 1 is posted, and cloudTask is kept so onDestroy can
        // stop it.
        cloudTask = new AppScanTask(this);
        cloudTask.start();
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        // Each receiver registered in onCreate is unregistered here, so no broadcast reaches a
        // destroyed activity.
        unregisterReceiver(ratingReceiver);
        unregisterReceiver(scanReceiver);
        unregisterReceiver(updateReceiver);
        // updateTask stays null until an update has been started, hence the check.
        if (updateTask != null) {
            updateTask.cancel(true);
        }
        if (cloudTask != null) {
            cloudTask.stop();
        }
        // Both dialogs are dismissed before super.onDestroy so none is left showing on a finished
        // activity.
        updateDialog.dismiss();
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row from the adapter, which indexes the shared apps list by position.
        AppInfo app = adapter.getAppInfo(position);
        Intent intent = new Intent(this, ApkInfoActivity.class);
        intent.putExtra("package_name", app.getPackageName());
        intent.putExtra("apk_name", app.getLabel());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mode_first) {
            // Each mode button toggles. Uninstall pressed in mode 1 gives 0, and pressed in mode 2
            // gives 1. Backup works the same way with 2.
            setMode(currentMode == 1 ? 0 : 1);
        } else if (id == R.id.mode_second) {
            setMode(currentMode == 2 ? 0 : 2);
        } else if (id == R.id.open_backups) {
            startActivity(PackageBackupedActivity.createIntent(this, listType));
        } else if (id == R.id.popup_first) {
            // The popup is closed first. expandedApp still holds the row chosen in onItemExpand.
            popup.dismiss();
            String label = expandedApp.getLabel();
            confirm(String.format(getString(R.string.confirm_uninstall_software), label),
                    new UnbackupUninstallListener(this, expandedApp.getPackageName(), label),
                    new IgnoreClickListener(this));
        } else if (id == R.id.action_button) {
            // Snapshot of the checks at click time. Its size goes into the confirm text as a
            // format argument.
            selectedApps = adapter.getCheckedItems();
            if (currentMode == 1) {
                confirm(getString(R.string.pm_confirm_uninstall_selected, selectedApps.size()),
                        new UninstallConfirmListener(this), new IgnoreClickListener(this));
            } else {
                confirm(getString(R.string.pm_confirm_backup_selected, selectedApps.size()),
                        new BackupConfirmListener(this), new IgnoreClickListener(this));
            }
        }
    }

    private void confirm(String message, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener cancel) {
        DialogFactory.createBuilder(this).setTitle(R.string.title_warm_reminder).setMessage(message)
                .setPositiveButton(R.string.label_ok, ok).setNegativeButton(R.string.label_cancel, cancel)
                .setOnKeyListener(new SearchKeyListener(this)).show();
    }

    /** 0 browse, 1 uninstall, 2 back up; switching clears the checks. */
    void setMode(int mode) {
        currentMode = mode;
        // Checks are cleared before the adapter's notifyDataSetChanged. updateButtons then sees
        // none checked and greys the button in modes 1 and 2.
        for (Object app : apps) {
            ((AppInfo) app).checked = false;
        }
        // Adapter setMode does not redraw itself, so the notifyDataSetChanged below must come
        // after it.
        adapter.setMode(mode);
        actionButton.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        actionButton.setText(mode == 1 ? R.string.pm_action_uninstall : R.string.pm_action_backup);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In modes 1 and 2, back returns to browsing instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentMode != 0) {
            setMode(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemExpand(int position, View row) {
        // Stored so the popup click can tell which row and app it concerns.
        expandedItem = row;
        expandedApp = adapter.getAppInfo(position);
        popup = RowPopup.show(row, R.string.label_uninstall, 0, this);
        popup.setOnDismissListener(new PopupDismissListener(this));
    }

    /** Uninstalls the app whose popup was open, as the batch uninstall does. */
    void uninstallPackage(CharSequence label) {
        // A fresh one-item list replaces any batch selection before the listener runs.
        selectedApps = new ArrayList();
        selectedApps.add(expandedApp);
        // Calls the confirm listener directly with a null dialog and BUTTON_POSITIVE, as if OK had
        // been pressed, without showing a dialog.
        new UninstallConfirmListener(this).onClick(null, DialogInterface.BUTTON_POSITIVE);
    }
}
