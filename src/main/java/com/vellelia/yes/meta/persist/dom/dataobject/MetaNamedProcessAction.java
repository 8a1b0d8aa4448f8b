/*
 * Supplies a DOM action for MetaNamedProcess whose load and save have empty bodies, so the
 * element's attributes are neither read nor written.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.dataobject.MetaNamedProcess;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaNamedProcessAction extends BaseDomAction<MetaNamedProcess> {

	@Override
	public void load(Document document, Element element, MetaNamedProcess object, int version) {

	}

	@Override
	public void save(Document document, Element element, MetaNamedProcess object, int version) {

	}

}
