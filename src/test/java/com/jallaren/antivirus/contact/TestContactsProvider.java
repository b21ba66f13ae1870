/*
 * Serves a small contacts database from in-memory SQLite to Robolectric tests. install registers
 * it under the contacts authority, and add writes one raw contact with a name row and a mobile
 * phone row. Inserts go straight to the table named by the URI's first path segment. Queries on
 * "data" are sent to data_view, which adds contact_id; "contacts" is a view that derives
 * display_name from the name row. dump reads back the data rows of one mimetype, each paired with
 * its contact's name, so tests can check what the code under test wrote. update and delete throw,
 * so any path that calls them fails the test.
 */
package com.jallaren.antivirus.contact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import org.robolectric.Robolectric;

/**
 * A small contacts provider for the tests, on SQLite: each raw contact is a contact, whose display
 * name is the data1 of its name row.
 */
public class TestContactsProvider extends ContentProvider {
    /**
     * Created in onCreate and null until then, so add, dump, query and insert all need the
     * provider created first, which install does.
     */
    private SQLiteDatabase db;

    /** Registers a new, empty provider under the contacts authority. */
    static TestContactsProvider install() {
        // Robolectric's controller runs onCreate and registers the instance for the authority, so
        // ContentResolver calls on contacts URIs reach it.
        return Robolectric.buildContentProvider(TestContactsProvider.class).create(ContactsContract.AUTHORITY).get();
    }

    /** Adds a contact with a name and a mobile number; returns its id. */
    long add(String name, String phone) {
        // Empty values are accepted because insert passes "account_name" as the null-column hack,
        // giving a row with only its autoincrement _id; parseId takes that _id from the URI insert
        // returns.
        long id = ContentUris.parseId(insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues row = new ContentValues();
        row.put(Data.RAW_CONTACT_ID, id);
        row.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        row.put(StructuredName.DISPLAY_NAME, name);
        insert(Data.CONTENT_URI, row);
        // The same ContentValues is reused, so raw_contact_id carries over. Phone.NUMBER and
        // StructuredName.DISPLAY_NAME are both the data1 column, so the number replaces the name
        // in this row, and Phone.TYPE fills data2.
        row.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        row.put(Phone.NUMBER, phone);
        row.put(Phone.TYPE, Phone.TYPE_MOBILE);
        insert(Data.CONTENT_URI, row);
        return id;
    }

    /** The data1 values of a mimetype, in row order, as "name:value" lines. */
    String dump(String mimeType) {
        StringBuilder text = new StringBuilder();
        // The correlated subquery picks the name row of the same raw contact. After add("Ann",
        // "555"), dump(Phone.CONTENT_ITEM_TYPE) gives "Ann:555\n". A contact with no name row
        // prints "null:..." because StringBuilder appends a null String as "null". ORDER BY _id
        // keeps insertion order.
        Cursor c = db.rawQuery("SELECT (SELECT data1 FROM data n WHERE n.raw_contact_id = d.raw_contact_id AND n.mimetype = ?),"
                + " data1 FROM data d WHERE mimetype = ? ORDER BY _id", new String[] {StructuredName.CONTENT_ITEM_TYPE, mimeType});
        while (c.moveToNext()) {
            text.append(c.getString(0)).append(':').append(c.getString(1)).append('\n');
        }
        c.close();
        return text.toString();
    }

    @Override
    public boolean onCreate() {
        // A null path opens an in-memory database, so each provider starts empty and nothing
        // carries over between tests.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                + " mimetype TEXT, data1, data2, data3, data4)");
        // contact_id is just raw_contact_id because here every raw contact is its own contact.
        db.execSQL("CREATE VIEW data_view AS SELECT *, raw_contact_id AS contact_id FROM data");
        // display_name is null for a raw contact without a name row; the mimetype constant is
        // concatenated into the SQL text.
        db.execSQL("CREATE VIEW contacts AS SELECT _id, (SELECT data1 FROM data WHERE raw_contact_id = r._id"
                + " AND mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "') AS display_name FROM raw_contacts r");
        return true;
    }

    /**
     * Maps the first path segment to a table or view: "data" becomes data_view, while names such
     * as "contacts" or "raw_contacts" pass through. get(0) throws on a URI with no path segments.
     */
    private static String table(Uri uri) {
        String name = uri.getPathSegments().get(0);
        return name.equals("data") ? "data_view" : name;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String name = uri.getPathSegments().get(0);
        // Uses the raw segment rather than table(), so inserts hit the base tables and never a
        // view. SQLiteDatabase.insert returns -1 on failure, and that -1 is appended as the id.
        return ContentUris.withAppendedId(uri, db.insert(name, "account_name", values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
