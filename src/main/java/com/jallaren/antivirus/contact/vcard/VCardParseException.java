package com.jallaren.antivirus.contact.vcard;

/** No parser could read the file. */
public class VCardParseException extends Exception {
    public VCardParseException(String message) {
        super(message);
    }
}
