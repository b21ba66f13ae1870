/*
 * Base slide panel that owns a wait dialog, a progress dialog and the handler that drives them.
 * Subclasses send coded messages to handler and override the empty hooks to react to status,
 * dialog and progress messages. isActive is true from onCreate or onResume until onDestroy, and
 * the handler checks it before most dialog work.
 */
package com.jallaren.antivirus;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.Window;

import com.jallaren.antivirus.common.ProgressTextDialog;
import com.jallaren.antivirus.common.WaitDialog;
import com.jallaren.antivirus.ui.slidepanel.SlidePanel;

public class DialogPanelBase extends SlidePanel {

    /**
     * -1 equals SCREEN_ORIENTATION_UNSPECIFIED, so calling restoreOrientation before any lock
     * requests unspecified orientation.
     */
    private int savedOrientation = -1;

    private boolean orientationLocked = false;

    protected boolean isActive = true;
    protected WaitDialog dialog = null;
    protected String message = "";
    protected ProgressTextDialog progressDialog = null;
    protected String progressTitle = "";
    protected String progressMessage = "";
    protected int progressCount = 0;

    protected final Handler handler = new DialogMessageHandler(this);

    public DialogPanelBase(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onDestroy() {
        isActive = false;

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isActive = true;

        // requestWindowFeature takes effect only before the activity's content view is set.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        isActive = true;

        super.onResume();
    }

    // Pins the current orientation while a dialog is shown
    protected void lockOrientation() {
        // A second dialog shown before the first closes keeps the orientation the first saved.
        if (orientationLocked) {
            return;
        }
        orientationLocked = true;
        // Orientation is forced only when none was requested. A fixed request is left unchanged.
        savedOrientation = activity.getRequestedOrientation();
        if (savedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // For example, a screen 1080 wide by 1920 high locks to portrait. A square screen also
            // counts as portrait.
            if (dm.widthPixels <= dm.heightPixels) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    // Only undoes a lock that lockOrientation applied
    protected void restoreOrientation() {
        orientationLocked = false;
        // Only an unspecified saved value is written back, which is the only case in which
        // lockOrientation changed the request.
        if (savedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(savedOrientation);
        }
    }

    protected void onStatusText(String text) {

    }

    protected void onStatusCode(int statusCode) {

    }

    protected void onDialogMessage(Message message) {

    }

    protected void onProgressMessage(Message message) {

    }

    protected void onAbortHook() {

    }

    protected void onShowHook() {

    }
}
