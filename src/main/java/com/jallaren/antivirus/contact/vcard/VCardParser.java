package com.jallaren.antivirus.contact.vcard;

import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.io.text.VCardReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Reads vCard 2.1 and 3.0 cards, one by one, into a VCardListener. A card of another version stops
 * it with a VCardVersionException, so that FallbackVCardParser can read the file again.
 */
public class VCardParser {
    private final VCardImportOptions options;
    private volatile boolean cancelled = false;

    public VCardParser(VCardImportOptions options) {
        this.options = options;
    }

    /** Reads text in the given encoding; quoted-printable text without a CHARSET in the options' one. */
    public void parse(InputStream in, String encoding, VCardListener listener, boolean cancel)
            throws IOException, VCardException {
        cancelled = cancelled || cancel;
        VCardReader reader = new VCardReader(new InputStreamReader(in, encoding));
        reader.setDefaultQuotedPrintableCharset(Charset.forName(options.getCharset()));
        listener.onStart();
        VCard card;
        while (!cancelled && (card = reader.readNext()) != null) {
            // An unknown VERSION is kept as a plain property.
            if (card.getExtendedProperty("VERSION") != null || !reads(card.getVersion())) {
                throw new VCardVersionException("vCard version not read");
            }
            listener.onCard(card);
        }
        listener.onEnd();
    }

    protected boolean reads(VCardVersion version) {
        return version != VCardVersion.V4_0;
    }

    public void cancel() {
        cancelled = true;
    }
}
