/*
 * Converts contacts in both directions: fromCard turns a parsed vCard into rows for import, and
 * toCard turns rows read from the provider back into a vCard for export. Every row is a
 * ContentValues with Data.MIMETYPE and some of DATA1 to DATA4. Phone and e-mail kinds carry the
 * provider's type number in DATA2, and PHONE_TYPES and EMAIL_TYPES translate it, with that number
 * as the array index.
 */
package com.jallaren.antivirus.contact.vcard;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import ezvcard.VCard;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Telephone;
import ezvcard.property.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact: its display name and its data rows in the contacts provider's form (mimetype,
 * data1..data4). Names, phones, e-mails, organization and title, notes and postal addresses are
 * carried between the provider and vCard.
 */
public class VCardEntry {
    /** Phone.TYPE_HOME, TYPE_MOBILE and TYPE_WORK by index; others are TYPE_OTHER. */
    private static final TelephoneType[] PHONE_TYPES = {null, TelephoneType.HOME, TelephoneType.CELL,
            TelephoneType.WORK};
    /** Email.TYPE_HOME and TYPE_WORK by index; others are TYPE_OTHER. */
    private static final EmailType[] EMAIL_TYPES = {null, EmailType.HOME, EmailType.WORK};

    /**
     * Trimmed and never null, so callers test its length and use it as a lookup key directly.
     */
    final String displayName;
    /**
     * Filled by add in fromCard, or directly by VcardExporter with cursor rows before toCard.
     */
    final List<ContentValues> rows = new ArrayList<ContentValues>();

    VCardEntry(String displayName) {
        this.displayName = displayName == null ? "" : displayName.trim();
    }

    static VCardEntry fromCard(VCard card) {
        ezvcard.property.StructuredName n = card.getStructuredName();
        String given = n == null ? null : n.getGiven();
        String family = n == null ? null : n.getFamily();
        String name = card.getFormattedName() == null ? null : card.getFormattedName().getValue();
        // Without a formatted name the parts are joined: given Ann and family Lee give Ann Lee;
        // only a family gives Lee; only a given gives Ann plus a space, which the constructor
        // trims.
        if (TextUtils.isEmpty(name)) {
            name = (TextUtils.isEmpty(given) ? "" : given + " ") + (family == null ? "" : family);
        }
        VCardEntry entry = new VCardEntry(name);
        if (entry.displayName.length() > 0) {
            // The name row carries the display name in DATA1, given in DATA2 and family in DATA3,
            // the columns toCard reads back.
            entry.add(StructuredName.CONTENT_ITEM_TYPE, entry.displayName, given, family, null);
        }
        for (Telephone tel : card.getTelephoneNumbers()) {
            // The type code goes to DATA2 as a string, such as 2 for a CELL number; a number with
            // none of HOME, CELL or WORK gets TYPE_OTHER.
            entry.add(Phone.CONTENT_ITEM_TYPE, tel.getText(), typeCode(tel.getTypes(), PHONE_TYPES, Phone.TYPE_OTHER), null, null);
        }
        for (ezvcard.property.Email email : card.getEmails()) {
            entry.add(Email.CONTENT_ITEM_TYPE, email.getValue(), typeCode(email.getTypes(), EMAIL_TYPES, Email.TYPE_OTHER), null, null);
        }
        List<Title> titles = card.getTitles();
        String title = titles.isEmpty() ? null : titles.get(0).getValue();
        // Only the first title and first organization value are kept, in one Organization row:
        // company in DATA1, title in DATA4.
        String company = card.getOrganization() == null || card.getOrganization().getValues().isEmpty() ? null
                : card.getOrganization().getValues().get(0);
        if (company != null || title != null) {
            entry.add(Organization.CONTENT_ITEM_TYPE, company, null, null, title);
        }
        for (ezvcard.property.Note note : card.getNotes()) {
            entry.add(Note.CONTENT_ITEM_TYPE, note.getValue(), null, null, null);
        }
        for (Address address : card.getAddresses()) {
            // Only the street part of each address is carried, as DATA1.
            entry.add(StructuredPostal.CONTENT_ITEM_TYPE, address.getStreetAddress(), null, null, null);
        }
        return entry;
    }

    VCard toCard() {
        VCard card = new VCard();
        card.setFormattedName(displayName);
        // The structured name is set even with no name row, and only a name row fills its given
        // and family parts; the formatted name always comes from displayName.
        ezvcard.property.StructuredName n = new ezvcard.property.StructuredName();
        card.setStructuredName(n);
        for (ContentValues row : rows) {
            String mimeType = row.getAsString(Data.MIMETYPE);
            String value = row.getAsString(Data.DATA1);
            if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                n.setGiven(row.getAsString(StructuredName.GIVEN_NAME));
                n.setFamily(row.getAsString(StructuredName.FAMILY_NAME));
            } else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                // Organization rows are handled before the empty-DATA1 skip because a row holding
                // only a title has no DATA1.
                if (!TextUtils.isEmpty(value)) {
                    card.setOrganization(value);
                }
                if (!TextUtils.isEmpty(row.getAsString(Organization.TITLE))) {
                    card.addTitle(row.getAsString(Organization.TITLE));
                }
            } else if (TextUtils.isEmpty(value)) {
                continue;
            } else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                Telephone tel = new Telephone(value);
                // DATA2 picks the type back: 1 gives HOME and 3 gives WORK, while
                // Phone.TYPE_OTHER, 7, lies past the table and adds no type.
                TelephoneType type = pick(row, PHONE_TYPES);
                if (type != null) {
                    tel.getTypes().add(type);
                }
                card.addTelephoneNumber(tel);
            } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                ezvcard.property.Email email = new ezvcard.property.Email(value);
                EmailType type = pick(row, EMAIL_TYPES);
                if (type != null) {
                    email.getTypes().add(type);
                }
                card.addEmail(email);
            } else if (Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
                card.addNote(value);
            } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                Address address = new Address();
                address.setStreetAddress(value);
                card.addAddress(address);
            }
        }
        return card;
    }

    /** Adds a data row; null values are left out. */
    private void add(String mimeType, String data1, String data2, String data3, String data4) {
        // A row needs DATA1 text or, for an Organization row with only a title, a DATA4 value; an
        // empty phone number adds nothing.
        if (TextUtils.isEmpty(data1) && data4 == null) {
            return;
        }
        ContentValues row = new ContentValues();
        row.put(Data.MIMETYPE, mimeType);
        String[] values = {data1, data2, data3, data4};
        String[] columns = {Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                row.put(columns[i], values[i]);
            }
        }
        rows.add(row);
    }

    private static <T> String typeCode(List<T> types, T[] known, int other) {
        // Index 0 is a placeholder, so the scan starts at 1 and the first match in table order
        // wins: a number typed both HOME and WORK gets 1.
        for (int i = 1; i < known.length; i++) {
            if (types.contains(known[i])) {
                return String.valueOf(i);
            }
        }
        return String.valueOf(other);
    }

    private static <T> T pick(ContentValues row, T[] known) {
        Integer type = row.getAsInteger(Data.DATA2);
        // Codes outside 1 to length minus 1, and a missing DATA2, give null, so no type is added.
        return type != null && type > 0 && type < known.length ? known[type] : null;
    }
}
