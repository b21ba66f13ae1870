package com.jallaren.antivirus.contact.vcard;

import ezvcard.VCard;
import ezvcard.io.text.VCardWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/** Writes the exporter's cards as UTF-8 vCard text, in the exporter's vCard version. */
public class VcardExportWriter {
    private final VCardWriter writer;

    public VcardExportWriter(VcardExporter exporter, OutputStream out) {
        writer = new VCardWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), exporter.version);
    }

    void write(VCard card) throws IOException {
        writer.write(card);
    }

    /** Flushes and closes the stream. */
    void close() {
        try {
            writer.close();
        } catch (IOException e) {
            // the file is left as far as it was written
        }
    }
}
