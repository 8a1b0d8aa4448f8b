/*
 * Pairs a DOM document and an element in one package-private holder.
 */
package com.vellelia.yes.xml.dom;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class XMLItem {
	public Document document;
	public Element element;

	public XMLItem(Document d, Element e) {
		document = d;
		element = e;
	}
}
