package com.jallaren.antivirus.contact.vcard;

/** A handler of the entries that an import reads. */
public interface VCardProgressListener {
    void onStart();

    void onProgress(VCardEntry entry);

    void onFinish();
}
