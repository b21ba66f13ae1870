/*
 * Reads only the Command element's text from a SAX stream and then stops. When Command closes, its
 * trimmed text is stored and a CommandFoundException aborts the parse, which the caller treats as
 * success. Text from characters accumulates in one buffer that is cleared at each Command or
 * Protocol boundary.
 */
package com.jallaren.antivirus.remote.command;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class CommandParser extends DefaultHandler2 {
	private StringBuffer text = new StringBuffer();
	private String command;

	/**
	 * Yields 0 when no Command was seen, when its text is empty, or when it isn't an integer. For
	 * example, " 901 " was trimmed when the element closed, so this returns 901.
	 */
	public int getCommandCode() {
		try {
			return !TextUtils.isEmpty(command) ? Integer.valueOf(command) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String rawName)
			throws CommandFoundException {
		if (localName.equals("Command")) {
			command = (text.toString()).trim();
			text.setLength(0);
			// command found, end parse.
			throw new CommandFoundException();
		} else if (localName.equals("Protocol")) {
			text.setLength(0);
		}

	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String rawName,
			Attributes attributes) throws SAXException {
		if (localName.equals("Command")) {
			text.setLength(0);
		} else if (localName.equals("Protocol")) {
			text.setLength(0);
		}
	}
}
