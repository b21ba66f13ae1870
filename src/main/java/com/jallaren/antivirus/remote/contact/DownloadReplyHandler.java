/*
 * SAX handler that copies the text of known reply elements into a caller-supplied ContentValues,
 * keyed by element name. It also reads the DownloadUrl element's fileLength attribute into
 * VCardFileLength. ContactProcessor then checks DownloadUrl and VCardFileLength before
 * downloading.
 */
package com.jallaren.antivirus.remote.contact;

import android.content.ContentValues;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class DownloadReplyHandler extends DefaultHandler2 {
	/**
	 * Shared text accumulator. It is cleared when a known element opens and again after it closes,
	 * so each stored value holds only that element's text.
	 */
	private StringBuffer text;
	private ContentValues values;
	private int messageCount = 0;

	public DownloadReplyHandler(ContentValues values) {
		this.values = values;
		text = new StringBuffer();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		values.put("MessageCount", Integer.toString(messageCount));
	}

	@Override
	public void endElement(String uri, String localName, String rawName)
			throws SAXException {
		if (localName.equals("Protocol")) {
			values.put("Protocol", (text.toString()).trim());
			text.setLength(0);
		} else if (localName.equals("Command")) {
			values.put("Command", (text.toString()).trim());
			text.setLength(0);
		} else if (localName.equals("UID")) {
			values.put("UID", (text.toString()).trim());
			text.setLength(0);
		} else if (localName.equals("Prompt")) {
			values.put("Prompt", (text.toString()).trim());
			text.setLength(0);
		} else if (localName.equals("DownloadUrl")) {
			values.put("DownloadUrl", (text.toString()).trim());
			text.setLength(0);
		}
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String rawName,
			Attributes attributes) throws SAXException {
		if (localName.equals("Protocol")) {
			text.setLength(0);
		} else if (localName.equals("Command")) {
			text.setLength(0);
		} else if (localName.equals("UID")) {
			text.setLength(0);
		} else if (localName.equals("Prompt")) {
			text.setLength(0);
		} else if (localName.equals("DownloadUrl")) {
			// This is read when the element opens, since attributes are only passed to
			// startElement. If fileLength is absent, getValue returns null and ContactProcessor
			// rejects the reply.
			values.put("VCardFileLength", attributes.getValue("fileLength"));
			text.setLength(0);
		}
	}
}
