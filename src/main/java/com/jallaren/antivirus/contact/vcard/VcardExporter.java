package com.jallaren.antivirus.contact.vcard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.nqmobile.antivirus20.multilang.R;

import ezvcard.VCardVersion;

import java.io.IOException;

/**
 * Exports the contacts of the contacts provider one by one as vCards through a VcardExportWriter.
 * Call init, then exportNext until isDone, then close.
 */
public class VcardExporter {
    /** Why the last step failed; reset clears it before an export. */
    private static String errorReason = "";

    private final Context context;
    final VCardVersion version;
    /** Whether a contact that cannot be written stops the export (else it is skipped). */
    private final boolean stopOnWriteError;
    private VcardExportWriter writer;
    private Cursor contacts;

    public VcardExporter(Context context, String typeName, boolean stopOnWriteError) {
        this.context = context;
        this.version = VCardTypes.toVersion(VCardTypes.fromName(typeName));
        this.stopOnWriteError = stopOnWriteError;
    }

    public static void reset() {
        errorReason = "";
    }

    public void setWriter(VcardExportWriter writer) {
        this.writer = writer;
    }

    public boolean init() {
        contacts = context.getContentResolver().query(VcardConstants.CONTACTS_URI,
                new String[] {Contacts._ID, Contacts.DISPLAY_NAME}, null, null, Contacts._ID);
        if (contacts == null) {
            errorReason = context.getString(R.string.text_error_no_exportable_contact);
            return false;
        }
        contacts.moveToFirst();
        return true;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public int getCount() {
        return contacts == null ? 0 : contacts.getCount();
    }

    public boolean isDone() {
        return contacts == null || contacts.isAfterLast();
    }

    /** Writes the current contact and moves to the next; false when the export must stop. */
    public boolean exportNext() {
        VCardEntry entry = new VCardEntry(contacts.getString(1));
        Cursor data = context.getContentResolver().query(Data.CONTENT_URI,
                new String[] {Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4},
                Data.CONTACT_ID + "=?", new String[] {contacts.getString(0)}, null);
        if (data != null) {
            while (data.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(data, row);
                entry.rows.add(row);
            }
            data.close();
        }
        contacts.moveToNext();
        try {
            writer.write(entry.toCard());
        } catch (IOException e) {
            errorReason = context.getString(R.string.text_error_io);
            return !stopOnWriteError;
        }
        return true;
    }

    public void close() {
        if (contacts != null) {
            contacts.close();
        }
        if (writer != null) {
            writer.close();
        }
    }
}
