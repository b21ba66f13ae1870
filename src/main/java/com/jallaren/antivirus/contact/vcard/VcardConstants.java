package com.jallaren.antivirus.contact.vcard;

import android.net.Uri;
import android.provider.ContactsContract;

/** Where the contacts that are backed up and restored live. */
public class VcardConstants {
    /** The contacts table; its rows have _id and display_name. */
    public static final Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;
}
