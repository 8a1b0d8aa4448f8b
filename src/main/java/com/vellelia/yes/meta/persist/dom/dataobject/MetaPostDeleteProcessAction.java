/*
 * Gives MetaPostDeleteProcess a DOM action in which both load and save are empty: the element is
 * not read, the object is not changed, and no attribute is written.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.dataobject.MetaPostDeleteProcess;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaPostDeleteProcessAction extends BaseDomAction<MetaPostDeleteProcess> {

	@Override
	public void load(Document document, Element element, MetaPostDeleteProcess object, int version) {

	}

	@Override
	public void save(Document document, Element element, MetaPostDeleteProcess object, int version) {

	}

}
