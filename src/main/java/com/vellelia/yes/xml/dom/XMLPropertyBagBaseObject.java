package com.vellelia.yes.xml.dom;

/**
 * Root of the objects XMLPropertyBag reads and writes: each knows the object it was read under and
 * the tag it is written as.
 */
public abstract class XMLPropertyBagBaseObject implements IXMLPropertyBag {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient: not serialized, so a deserialized object has a null parent until setParentItem is
	 * called again.
	 */
	private transient XMLPropertyBagBaseObject parentItem = null;

	public XMLPropertyBagBaseObject getParentItem() {
		return parentItem;
	}

	public void setParentItem(XMLPropertyBagBaseObject parentItem) {
		this.parentItem = parentItem;
	}

	/**
	 * The element tag this object is written as; XMLPropertyBag reads it back by looking its class
	 * up under the same tag.
	 */
	public abstract String getMetaName();
}
