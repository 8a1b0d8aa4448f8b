package com.vellelia.yigo.common.dom;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML stream with SAX and hands its elements to a listener, stopping as soon as the
 * listener asks; used to scan the head of metadata files without building a document.
 */
public class DomSAXReader {

	/** Thrown inside the parse to end it early; never leaves start. */
	private static final class StopParse extends SAXException {
		private static final long serialVersionUID = 1L;
	}

	private final Object userObject;

	private final IDomSAXReaderListener listener;

	public DomSAXReader(Object userObject, IDomSAXReaderListener listener) {
		this.userObject = userObject;
		this.listener = listener;
	}

	/** Parses the stream; resource names it for the listener. The stream is not closed. */
	public void start(InputStream in, final String resource) throws Exception {
		// A new factory per call, so the two features set below apply only to this parse.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// 不加载外部实体
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		try {
			// The reader keeps no state between parses: each start builds its own parser and
			// handler.
			parser.parse(in, new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes)
						throws SAXException {
					// The listener is told of the element before being asked to stop, so the
					// element that ends the parse is still delivered.
					listener.startElement(userObject, resource, uri, localName, qName, attributes);
					if (listener.stopParse(true, qName)) {
						// StopParse is a SAXException, so the handler may throw it; it is caught
						// below and start returns normally.
						throw new StopParse();
					}
				}

				@Override
				public void endElement(String uri, String localName, String qName) throws SAXException {
					// As with starts, the end is delivered first and only then may the parse stop.
					listener.endElement(uri, localName, qName);
					if (listener.stopParse(false, qName)) {
						throw new StopParse();
					}
				}
			});
		} catch (StopParse e) {
			// the listener has what it wanted
		}
	}
}
