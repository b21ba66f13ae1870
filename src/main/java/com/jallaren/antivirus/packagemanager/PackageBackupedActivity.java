package com.jallaren.antivirus.packagemanager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nqmobile.antivirus20.multilang.R;

import java.util.ArrayList;

/**
 * The backup browser: the APK backups of the user's apps (install mode 0) or of the ROM apps.
 * Mode 0 browses: a row's expand icon offers restore and delete. Mode 1 checks backups to
 * restore and mode 2 backups to delete; the footer button acts on the checked ones.
 */
public class PackageBackupedActivity extends Activity implements ItemActionListener,
        View.OnClickListener, Handler.Callback {
    static final String ACTION_BACKUPS_CHANGED = "com.jallaren.antivirus.packagemanager.BACKUPS_CHANGED";

    /** The list that the adapter shows. */
    ArrayList backupItems = new ArrayList();
    int selectedPosition;
    Context context;
    PopupWindow expandPopup;
    ProgressDialog progressDialog;
    PackageBackupedAdapter adapter;
    /** what 0: the list changed. */
    Handler handler;
    Dialog dialog;
    /** 0 restores as a user app, else as a ROM app. */
    int installMode;
    Button actionButton;
    View emptyView;
    private int mode;

    static Intent createIntent(Context context, int installMode) {
        return new Intent(context, PackageBackupedActivity.class).putExtra(
                PackageInstalledActivity.EXTRA_TYPE, installMode);
    }

    /** Tells other screens that backups were deleted. */
    public static Intent createRefreshIntent() {
        return new Intent(ACTION_BACKUPS_CHANGED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.package_manage);
        context = this;
        installMode = getIntent().getIntExtra(PackageInstalledActivity.EXTRA_TYPE, 0);
        emptyView = findViewById(R.id.empty_view);
        actionButton = (Button) findViewById(R.id.action_button);
        actionButton.setOnClickListener(this);
        Button restoreMode = (Button) findViewById(R.id.mode_first);
        restoreMode.setText(R.string.pm_mode_restore);
        restoreMode.setOnClickListener(this);
        Button deleteMode = (Button) findViewById(R.id.mode_second);
        deleteMode.setText(R.string.pm_mode_delete);
        deleteMode.setOnClickListener(this);
        findViewById(R.id.open_backups).setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        handler = new Handler(this);

        adapter = new PackageBackupedAdapter(this, this, backupItems);
        adapter.setMode(0);
        ((ListView) findViewById(R.id.package_list)).setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ScanBackupsTask scan = new ScanBackupsTask(this);
        scan.setPath(PackageBackupUtil.backupDir + (installMode == 0 ? "/nonromapp" : "/romapp"));
        // the tasks here take their parameters as Void[]
        scan.execute(new Void[0]);
    }

    @Override
    public boolean handleMessage(Message msg) {
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onItemExpand(int position, View row) {
        selectedPosition = position;
        expandPopup = RowPopup.show(row, R.string.pm_restore, R.string.pm_delete, this);
    }

    /** The row at selectedPosition is about to leave the list: no other state refers to it. */
    void onItemDeleted() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mode_first) {
            setMode(mode == 1 ? 0 : 1);
        } else if (id == R.id.mode_second) {
            setMode(mode == 2 ? 0 : 2);
        } else if (id == R.id.popup_first) {
            showProgress(R.string.pm_restoring);
            new RestoreTask(this).execute(new Void[0]);
        } else if (id == R.id.popup_second) {
            showProgress(R.string.pm_deleting);
            new DeleteApkTask(this).execute(new Void[0]);
        } else if (id == R.id.action_button && mode == 1) {
            showProgress(R.string.pm_restoring);
            new RestoreAllTask(this).execute(new Void[0]);
        } else if (id == R.id.action_button) {
            showProgress(R.string.pm_deleting);
            new DeleteBackupsTask(this).execute(new Void[0]);
        }
    }

    private void showProgress(int title) {
        progressDialog.setTitle(title);
        progressDialog.setMessage("");
        progressDialog.show();
    }

    /** 0 browse, 1 restore, 2 delete; switching clears the checks. */
    private void setMode(int mode) {
        this.mode = mode;
        for (Object item : backupItems) {
            ((AppItem) item).checked = false;
        }
        adapter.setMode(mode);
        actionButton.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        actionButton.setText(mode == 1 ? R.string.pm_action_restore : R.string.pm_action_delete);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mode != 0) {
            setMode(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
    }
}
