/*
 * SAX handler for an upload reply. It copies the text of Protocol, Command, UID, username, Prompt,
 * UploadUrl and MaxPacketSize into the caller's ContentValues, and writes MessageCount at document
 * end. ContactProcessor then requires UploadUrl and UploadFileName. UploadFileName is never set
 * here, so it must already be in the map from the caller.
 */
package com.jallaren.antivirus.remote.contact;

import android.content.ContentValues;

import com.jallaren.antivirus.common.AppConfig;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class UploadReplyHandler extends DefaultHandler2 {
	private StringBuffer text;
	private ContentValues values;
	private int messageCount = 0;

	public UploadReplyHandler(ContentValues values) {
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
		} else if (localName.equals("username")) {
			// The lowercase username element is stored under Username, the key that
			// RequestBuilder.appendAccount reads.
			values.put("Username", (text.toString()).trim());
			text.setLength(0);
		} else if (localName.equals("Prompt")) {
			values.put("Prompt", (text.toString()).trim());
			text.setLength(0);
		} else if (localName.equals("UploadUrl")) {
			values.put("UploadUrl", (text.toString()).trim());
			text.setLength(0);
		} else if (localName.equals("MaxPacketSize")) {
			// This is stored under AppConfig.maxPacketSizeKey instead of the element name, as a
			// trimmed string with no numeric check.
			values.put(AppConfig.maxPacketSizeKey, (text.toString()).trim());
			text.setLength(0);
		}

	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String rawName,
			Attributes attributes) throws SAXException {
		// Opening any known element clears text, so text that came before it is not stored with
		// its value.
		if (localName.equals("Protocol")) {
			text.setLength(0);
		} else if (localName.equals("Command")) {
			text.setLength(0);
		} else if (localName.equals("UID")) {
			text.setLength(0);
		} else if (localName.equals("username")) {
			text.setLength(0);
		} else if (localName.equals("Prompt")) {
			text.setLength(0);
		} else if (localName.equals("UploadUrl")) {
			text.setLength(0);
		} else if (localName.equals("MaxPacketSize")) {
			text.setLength(0);
		}
	}

}
