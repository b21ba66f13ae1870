package com.jallaren.antivirus.contact.vcard;

/** How a vCard file is read. */
public class VCardImportOptions {
    /** The charset of text without a CHARSET parameter. */
    public String getCharset() {
        return "UTF-8";
    }
}
