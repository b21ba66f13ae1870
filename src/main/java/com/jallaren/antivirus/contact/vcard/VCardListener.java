package com.jallaren.antivirus.contact.vcard;

import ezvcard.VCard;

/** Receives what VCardParser reads, card by card. */
public interface VCardListener {
    void onStart();

    void onCard(VCard card);

    void onEnd();
}
