package com.jallaren.antivirus.contact.vcard;

import android.content.ContentResolver;
import android.content.Context;

import ezvcard.VCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one VCardEntry from each card that the parser reads and hands it to every handler in
 * turn. Once the import is no longer running (cancelled), further cards are dropped.
 */
public class VCardHandlerChain implements VCardListener {
    private final List<VCardProgressListener> handlers = new ArrayList<VCardProgressListener>();

    /** The charsets, strictness and vCard type are those the parser reads with; entries need none. */
    public VCardHandlerChain(Context context, ContentResolver resolver, String sourceCharset,
            String targetCharset, boolean strict, int vcardType) {
    }

    public void addHandler(VCardProgressListener handler) {
        handlers.add(handler);
    }

    public void onStart() {
        for (VCardProgressListener handler : handlers) {
            handler.onStart();
        }
    }

    public void onCard(VCard card) {
        if (!ImportStatus.isRunning()) {
            return;
        }
        VCardEntry entry = VCardEntry.fromCard(card);
        for (VCardProgressListener handler : handlers) {
            handler.onProgress(entry);
        }
    }

    public void onEnd() {
        for (VCardProgressListener handler : handlers) {
            handler.onFinish();
        }
    }
}
