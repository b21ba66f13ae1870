/*
 * A SAX exception type with no added state, thrown to end a parse early.
 */
package com.jallaren.antivirus.remote.command;

import org.xml.sax.SAXException;

public class CommandFoundException extends SAXException {
}
