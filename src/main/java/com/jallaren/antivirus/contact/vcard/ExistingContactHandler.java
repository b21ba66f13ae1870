/*
 * Acts as a VCardProgressListener that does all its work in onProgress. It looks up each entry's
 * display name in the map passed in, then either inserts a new raw contact with all the entry's
 * rows or merges into the first contact id found. A RuntimeException from either path is caught
 * and recorded in ImportStatus as error type 1, so onProgress returns normally and the import goes
 * on.
 */
package com.jallaren.antivirus.contact.vcard;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Writes each imported entry into the contacts provider. An entry whose name is already a contact
 * is merged into that contact: only the rows it does not hold yet are added, so a contact that
 * holds them all is skipped. Other entries become new contacts.
 */
public class ExistingContactHandler implements VCardProgressListener {
    private final ContentResolver resolver;
    /** Contact ids by trimmed display name, case ignored. */
    private final TreeMap contactIdsByName;

    public ExistingContactHandler(ContentResolver resolver, TreeMap contactIdsByName) {
        this.resolver = resolver;
        this.contactIdsByName = contactIdsByName;
    }

    public void onStart() {
    }

    public void onProgress(VCardEntry entry) {
        try {
            // An empty name skips the map, so nameless entries are always inserted; a map value
            // must be a List of Numbers, or the cast throws and is recorded as error type 1.
            List ids = entry.displayName.length() == 0 ? null : (List) contactIdsByName.get(entry.displayName);
            if (ids == null || ids.isEmpty()) {
                insert(entry);
            } else {
                // Only the first id is used: a name mapped to [42, 57] merges into contact 42.
                merge(((Number) ids.get(0)).longValue(), entry);
            }
        } catch (RuntimeException e) {
            ImportStatus.setErrorType(1);
        }
    }

    public void onFinish() {
    }

    private void insert(VCardEntry entry) {
        // An entry without rows creates no raw contact at all.
        if (entry.rows.isEmpty()) {
            return;
        }
        long rawContactId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        for (ContentValues row : entry.rows) {
            row.put(Data.RAW_CONTACT_ID, rawContactId);
            resolver.insert(Data.CONTENT_URI, row);
        }
    }

    private void merge(long contactId, VCardEntry entry) {
        // Stays -1 when the contact has no data rows, and then nothing is merged in.
        long rawContactId = -1;
        Set<String> held = new HashSet<String>();
        Cursor cursor = resolver.query(Data.CONTENT_URI,
                new String[] {Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1},
                Data.CONTACT_ID + "=?", new String[] {String.valueOf(contactId)}, null);
        try {
            while (cursor.moveToNext()) {
                rawContactId = cursor.getLong(0);
                // Keys join mimetype and DATA1 with a newline; new rows go to the raw contact of
                // the last row read.
                held.add(cursor.getString(1) + "\n" + cursor.getString(2));
            }
        } finally {
            cursor.close();
        }
        for (ContentValues row : entry.rows) {
            String mimeType = row.getAsString(Data.MIMETYPE);
            // Name rows are never merged, and held.add is false for a key already present, so a
            // value the contact already holds, or one repeated in the entry, is written at most
            // once.
            if (rawContactId >= 0 && !StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)
                    && held.add(mimeType + "\n" + row.getAsString(Data.DATA1))) {
                row.put(Data.RAW_CONTACT_ID, rawContactId);
                resolver.insert(Data.CONTENT_URI, row);
            }
        }
    }
}
