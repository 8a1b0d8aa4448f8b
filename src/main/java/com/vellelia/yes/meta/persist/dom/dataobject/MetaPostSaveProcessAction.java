/*
 * Defines the DOM action for MetaPostSaveProcess with empty load and save bodies, so no attribute
 * moves between the element and the object in either direction.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.dataobject.MetaPostSaveProcess;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaPostSaveProcessAction extends BaseDomAction<MetaPostSaveProcess> {

	@Override
	public void load(Document document, Element element, MetaPostSaveProcess object, int version) {

	}

	@Override
	public void save(Document document, Element element, MetaPostSaveProcess object, int version) {

	}

}
