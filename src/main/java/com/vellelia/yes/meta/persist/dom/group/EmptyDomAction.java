package com.vellelia.yes.meta.persist.dom.group;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * For a container tag with no attributes of its own: reads and writes nothing; its children go
 * through the action map.
 */
public class EmptyDomAction<T extends AbstractMetaObject> extends BaseDomAction<T> {

	/**
	 * Generic, so this one class can serve any container tag whose meta object needs no
	 * attributes.
	 */
	@Override
	public void load(Document document, Element element, T meta, int runType) {
	}

	@Override
	public void save(Document document, Element element, T meta, int runType) {
	}
}
