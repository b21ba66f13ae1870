package com.jallaren.antivirus.ui.slidepanel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.jallaren.antivirus.BaseActivity;

/**
 * Base of the panels that SlidePanelActivity shows, one screen each. The host passes its Activity
 * callbacks on; the Activity-style methods here call the panel hooks, which do nothing by default.
 */
public class SlidePanel {

    /** The running host, which MainService finishes when it stops the modules. */
    public static Activity instance = null;

    /** True while the host is in the foreground, so that MainService starts it again. */
    public static boolean needsRestart = false;

    public BaseActivity activity;

    public SlidePanel(BaseActivity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    protected void onCreate(Bundle savedInstanceState) {
    }

    /** Runs once the host's content is set, so the panel's views can be looked up. */
    protected void onInit(Bundle savedInstanceState) {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
        onDetach();
    }

    protected void onDetach() {
    }

    protected void onNewIntent(Intent intent) {
    }

    protected void onSaveState(boolean save) {
    }

    /** The panel's screen was scrolled into view. */
    protected void onShow() {
    }

    /** The panel's screen was scrolled away. */
    protected void onHide() {
    }

    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean onCreateOptionsMenu(Menu menu) {
        return onCreateMenu(menu);
    }

    protected boolean onCreateMenu(Menu menu) {
        return false;
    }

    protected boolean onPrepareMenu(Menu menu) {
        return true;
    }

    protected boolean onOptionsItemSelected(MenuItem item) {
        return onMenuItemSelected(item);
    }

    protected boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    protected Dialog onCreateDialog(int id) {
        return createDialog(id);
    }

    protected Dialog createDialog(int id) {
        return null;
    }
}
