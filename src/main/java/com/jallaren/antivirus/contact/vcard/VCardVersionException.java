package com.jallaren.antivirus.contact.vcard;

/** A card of a vCard version that the parser does not read; another parser may. */
public class VCardVersionException extends VCardException {
    public VCardVersionException(String message) {
        super(message);
    }
}
