package com.jallaren.antivirus.contact.vcard;

/** An error raised by a handler while the parser ran, handed on to the importer. */
public class VCardPropagatedException extends VCardException {
    public VCardPropagatedException(String message) {
        super(message);
    }
}
