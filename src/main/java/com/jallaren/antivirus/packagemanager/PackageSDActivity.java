/*
 * Lists the APK files under the external storage root. onCreate starts a ScanApkTask on that
 * directory and gives the list an adapter that starts empty. onItemExpand records the row position
 * and opens a two-choice popup, and onClick then acts on the file at that position.
 */
package com.jallaren.antivirus.packagemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nqmobile.antivirus20.multilang.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The APK files on the memory card, with name and size. A row's expand icon offers to install
 * the file (the system installer) or to delete it.
 */
public class PackageSDActivity extends Activity implements PackageActionListener, View.OnClickListener {
    PackageListAdapter adapter;
    private int selectedPosition;
    private PopupWindow popup;

    public static Intent createIntent(Context context) {
        return new Intent(context, PackageSDActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.package_manage);
        // Reuses the installed-app layout, hiding the mode bar because this screen has no check
        // modes.
        findViewById(R.id.mode_bar).setVisibility(View.GONE);
        adapter = new PackageListAdapter(this, new ArrayList());
        ListView list = (ListView) findViewById(R.id.package_list);
        list.setEmptyView(findViewById(R.id.empty_view));
        list.setAdapter(adapter);
        new ScanApkTask(this).execute(Environment.getExternalStorageDirectory());
    }

    @Override
    public void onItemExpand(int position, View row) {
        // Kept for onClick, which reads the row's path by this position.
        selectedPosition = position;
        popup = RowPopup.show(row, R.string.pm_install, R.string.pm_delete, this);
    }

    @Override
    public void onClick(View v) {
        // Closed first whichever button was hit.
        popup.dismiss();
        File file = new File(adapter.getItemAt(selectedPosition).getPath());
        if (v.getId() == R.id.popup_first) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The package-archive MIME type routes the file URI to the system installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);
        } else if (file.delete()) {
            adapter.removeItem(selectedPosition);
        }
    }
}
