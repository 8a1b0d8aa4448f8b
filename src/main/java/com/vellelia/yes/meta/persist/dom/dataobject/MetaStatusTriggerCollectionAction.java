/*
 * Defines the DOM action for MetaStatusTriggerCollection. Both load and save have empty bodies, so
 * no data passes between the object and its element.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.dataobject.MetaStatusTriggerCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaStatusTriggerCollectionAction extends BaseDomAction<MetaStatusTriggerCollection> {

	@Override
	public void load(Document document, Element element, MetaStatusTriggerCollection object, int version) {

	}

	@Override
	public void save(Document document, Element element, MetaStatusTriggerCollection object, int version) {

	}

}
