package com.jallaren.antivirus.services;

import android.database.ContentObserver;
import android.os.Handler;

import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.SettingsManager;

/** Marks the contacts as changed, which the daily check, the reminder and the auto backup read. */
class ContactsObserver extends ContentObserver {

    final MainService service;

    ContactsObserver(MainService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        SettingsManager.getInstance(service).contactPrefs.putBoolean(ContactBackupKey.contactChanged, true);
    }
}
