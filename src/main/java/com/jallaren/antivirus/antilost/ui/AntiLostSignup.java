/*
 * Builds its form in code, with the user field filled from the stored contact-backup user. OK
 * saves both fields, acts on the launch intent's type extra and then finishes the screen.
 */
package com.jallaren.antivirus.antilost.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jallaren.antivirus.account.AccountAdminGuide;
import com.jallaren.antivirus.contact.ContactGuide;
import com.jallaren.antivirus.contact.ServerBackupDoing;
import com.jallaren.antivirus.contact.ServerRestoreDoing;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.nqmobile.antivirus20.multilang.R;

/**
 * Stand-in: the anti-lost module's sign-in screen, a plain form. It stores the user name and
 * password where the contact backup reads them (contactPrefs user and password), then goes on as
 * its "type" extra says: 15 server backup, 16 server restore, 17 auto backup on, 20 account
 * manager, 21 server backup from the security report.
 */
public class AntiLostSignup extends Activity implements View.OnClickListener {
    private EditText userView;
    private EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        userView = new EditText(this);
        userView.setHint(R.string.signup_user);
        // Only the user name is pre-filled; the stored password is never shown, so it must be
        // typed again.
        userView.setText(SettingsManager.getInstance(this).contactPrefs.getString(ContactBackupKey.user));
        passwordView = new EditText(this);
        passwordView.setHint(R.string.signup_password);
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button okButton = new Button(this);
        okButton.setText(R.string.label_ok);
        okButton.setOnClickListener(this);
        form.addView(userView);
        form.addView(passwordView);
        form.addView(okButton);
        setContentView(form);
    }

    public void onClick(View view) {
        String user = userView.getText().toString().trim();
        // A blank or whitespace-only user name saves nothing and leaves the screen open; an empty
        // password is accepted.
        if (TextUtils.isEmpty(user)) {
            return;
        }
        PrefStore contactPrefs = SettingsManager.getInstance(this).contactPrefs;
        contactPrefs.putString(ContactBackupKey.user, user);
        // The password is stored exactly as typed, while the user name above is trimmed.
        contactPrefs.putString(ContactBackupKey.password, passwordView.getText().toString());
        // An intent without the "type" extra gives 0, so the default case only saves the
        // credentials and closes.
        switch (getIntent().getIntExtra("type", 0)) {
            // There is no break here: after the flag swap, which happens only when the
            // security-report flag is set, type 21 falls into case 15 and starts the server
            // backup.
            case 21:
                if (ContactGuide.fromSecurityReport) {
                    ContactGuide.fromSecurityReport = false;
                    ContactGuide.backupSignupPending = true;
                }
                // the backup starts as from the hub
            case 15:
                startActivity(new Intent(this, ServerBackupDoing.class));
                break;
            case 16:
                startActivity(new Intent(this, ServerRestoreDoing.class));
                break;
            case 17:
                // This only records the auto-backup setting; nothing is started from here.
                contactPrefs.putBoolean(ContactBackupKey.need_auto_backup, true);
                break;
            case 20:
                startActivity(new Intent(this, AccountAdminGuide.class));
                break;
            default:
                break;
        }
        // Every path that passed the user-name check ends the screen, unknown types included.
        finish();
    }
}
