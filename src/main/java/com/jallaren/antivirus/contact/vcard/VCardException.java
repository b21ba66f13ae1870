package com.jallaren.antivirus.contact.vcard;

/** A vCard file that cannot be imported. */
public class VCardException extends Exception {
    public VCardException(String message) {
        super(message);
    }
}
