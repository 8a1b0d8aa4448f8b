/*
 * Defines a DOM action for MetaMigrationCheckRuleCollection whose load and save do nothing: no
 * attribute of the element is read or written, and the object is left as it is.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRuleCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMigrationCheckRuleCollectionAction extends BaseDomAction<MetaMigrationCheckRuleCollection> {

	@Override
	public void load(Document document, Element element, MetaMigrationCheckRuleCollection object, int version) {

	}

	@Override
	public void save(Document document, Element element, MetaMigrationCheckRuleCollection object, int version) {

	}

}
