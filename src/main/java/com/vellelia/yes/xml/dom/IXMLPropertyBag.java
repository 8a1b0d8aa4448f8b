/*
 * Contract for objects that write their state into a DOM element and read it back, with a version
 * number passed both ways.
 */
package com.vellelia.yes.xml.dom;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IXMLPropertyBag extends Serializable{
	void WriteProperties(Document doc, Element baseElement, int version) throws Throwable;
	
	void ReadProperties(Document doc, Element element, int version) throws Throwable;
}
