package com.vellelia.yigo.common.dom;

import org.xml.sax.Attributes;

/**
 * Receives the elements a DomSAXReader meets, and tells it when to stop.
 */
public interface IDomSAXReaderListener {

	/** An element starts; userObject is the object given to the reader, resource the file read. */
	public void startElement(Object userObject, String resource, String uri, String localName, String qName,
			Attributes attributes);

	/**
	 * Gets no userObject or resource; stopParse(false, qName) is asked right after it.
	 */
	public void endElement(String uri, String localName, String qName);

	/**
	 * Asked after each start (startElement true) and end of an element; true ends the parse there.
	 */
	public boolean stopParse(boolean startElement, String tagName);
}
