/*
 * Links MetaMacroCollection to the DOM action framework. load and save have empty bodies, so this
 * class changes neither the element nor the object.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.common.MetaMacroCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMacroCollectionAction extends BaseDomAction<MetaMacroCollection> {

	@Override
	public void load(Document doc, Element node, MetaMacroCollection meta, int type) {
	}

	@Override
	public void save(Document doc, Element node, MetaMacroCollection meta, int type) {
	}
}
