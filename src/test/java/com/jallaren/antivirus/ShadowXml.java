/*
 * Robolectric shadow for Xml.parse(String, ContentHandler): each call builds a fresh
 * namespace-aware SAX parser, reads the whole string through a StringReader and sends every event
 * to the caller's handler.
 */
package com.jallaren.antivirus;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Host support: Robolectric lacks the native expat parser behind android.util.Xml.parse, so this
 * shadow runs the same namespace-aware SAX parse on the JDK's parser.
 */
@Implements(Xml.class)
public class ShadowXml {

    @Implementation
    public static void parse(String xml, ContentHandler handler) throws SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            // DefaultHandler ignores warnings and recoverable errors, but its fatalError rethrows,
            // so badly formed XML reaches the caller as a SAXException.
            reader.setErrorHandler(new DefaultHandler());
            reader.parse(new InputSource(new StringReader(xml)));
        } catch (IOException | ParserConfigurationException e) {
            // The shadowed method declares only SAXException, so read or parser setup failures end
            // the test as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
