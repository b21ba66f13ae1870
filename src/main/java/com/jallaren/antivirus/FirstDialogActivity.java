/*
 * Dialog-only activity that shows one of two dialogs built on the same inflated layout. When the
 * secretbox extra equals "secretbox", ignoring case, it shows the secret-box reminder; otherwise
 * it shows the first-run dialog. Each dialog passes this activity, and for the checkbox also the
 * checkbox itself, to separate listener classes. agreed and secretBoxHidden are package-visible
 * flags that start as true and false.
 */
package com.jallaren.antivirus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.prefs.LogReporter;
import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

public class FirstDialogActivity extends Activity {

    private Intent intent;

    boolean agreed = true;
    boolean secretBoxHidden = false;

    private void showFirstDialog() {

        View firstdialog = View.inflate(this, R.layout.firstdalog, null);

        AlertDialog.Builder builder = DialogFactory.createBuilder(this);

        builder.setTitle(getString(R.string.app_name));
        builder.setView(firstdialog);
        builder.setPositiveButton(R.string.label_ok, new FirstDialogOkListener(this));
        CheckBox checkbox = (CheckBox) firstdialog.findViewById(R.id.checkbox);
        checkbox.setOnClickListener(new FirstDialogCheckListener(this, checkbox));

        // Not cancelable, so back presses and outside touches do nothing and the OK button is the
        // only way to close it.
        builder.setCancelable(false).show();
    }

    private void showSecretBoxDialog() {
        LogReporter.logEvent(LogEvents.secretBoxDialog);
        View firstdialog = View.inflate(this, R.layout.firstdalog, null);

        AlertDialog.Builder builder = DialogFactory.createBuilder(this);

        builder.setTitle(getString(R.string.title_warm_reminder));
        builder.setView(firstdialog);

        ((TextView) firstdialog.findViewById(R.id.textview))
                .setText(getString(R.string.hide_vault_tip));

        builder.setPositiveButton(R.string.label_ok, new SecretBoxOkListener(this));
        
        CheckBox checkbox = (CheckBox) firstdialog
                .findViewById(R.id.checkbox);
        // The first-run layout is reused, so the checkbox gets new text and starts unchecked
        // whatever its layout state.
        checkbox.setText(getString(R.string.hide_vault));
        checkbox.setChecked(false);
        checkbox.setOnClickListener(new SecretBoxCheckListener(this,
                checkbox));

        // Unlike the first-run dialog this one can be cancelled, and cancelling goes through
        // SecretBoxCancelListener.
        builder.setCancelable(true);
        builder.setOnCancelListener(new SecretBoxCancelListener(this));
        builder.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        
        intent = getIntent();
        
        String secretbox = intent.getStringExtra("secretbox");
        

        // Calling equalsIgnoreCase on the literal means a missing extra (null) does not throw and
        // simply selects the first-run dialog.
        if (("secretbox").equalsIgnoreCase(secretbox)) {
            showSecretBoxDialog();

        } else {
            showFirstDialog();
        }

    }

}
