package com.jallaren.antivirus.contact.vcard;

import ezvcard.VCardVersion;

/** The second try on a file that VCardParser does not read: it also reads vCard 4.0. */
public class FallbackVCardParser extends VCardParser {
    public FallbackVCardParser() {
        super(new VCardImportOptions());
    }

    @Override
    protected boolean reads(VCardVersion version) {
        return true;
    }
}
