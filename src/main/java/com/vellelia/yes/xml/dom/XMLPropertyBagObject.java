/*
 * Abstract base that adds only a serialVersionUID to XMLPropertyBagBaseObject.
 */
package com.vellelia.yes.xml.dom;

public abstract class XMLPropertyBagObject extends XMLPropertyBagBaseObject {
	private static final Long serialVersionUID = 1L;
	
}
