/*
 * Defines the DOM action for MetaPostLoadProcess. Its load and save methods have empty bodies, so
 * neither call touches the element or the object.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.dataobject.MetaPostLoadProcess;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaPostLoadProcessAction extends BaseDomAction<MetaPostLoadProcess> {

	@Override
	public void load(Document document, Element element, MetaPostLoadProcess object, int version) {

	}

	@Override
	public void save(Document document, Element element, MetaPostLoadProcess object, int version) {

	}

}
