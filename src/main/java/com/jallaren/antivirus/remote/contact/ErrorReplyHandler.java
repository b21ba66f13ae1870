/*
 * SAX handler for an error reply. It copies Protocol, Command and ErrorCode text into the caller's
 * ContentValues and numbers each ErrorMsg as Message1, Message2 and so on, then records the count
 * as MessageCount when the document ends. ContactProcessor reads ErrorCode and Message1 from the
 * map.
 */
package com.jallaren.antivirus.remote.contact;

import android.content.ContentValues;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class ErrorReplyHandler extends DefaultHandler2 {
	/**
	 * Text is appended across characters calls, which SAX may split, and is trimmed only when
	 * stored.
	 */
	private StringBuffer text;
	private ContentValues values;
	private int messageCount = 0;

	public ErrorReplyHandler(ContentValues values) {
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
		} else if (localName.equals("ErrorCode")) {
			values.put("ErrorCode", (text.toString()).trim());
			text.setLength(0);
		} else if (localName.equals("ErrorMsg")) {
			// The count is incremented before the put so numbering starts at 1: two ErrorMsg
			// elements give Message1, Message2 and MessageCount "2".
			messageCount++;
			values.put("Message" + messageCount, (text.toString()).trim());
			text.setLength(0);
		}
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String rawName,
			Attributes attributes) throws SAXException {
		if (localName.equals("Reply")) {

		} else if (localName.equals("Protocol")) {
			text.setLength(0);
		} else if (localName.equals("Command")) {
			text.setLength(0);
		} else if (localName.equals("ErrorMsg")) {
			text.setLength(0);
		} else if (localName.equals("ErrorCode")) {
			text.setLength(0);
		}

	}

}
