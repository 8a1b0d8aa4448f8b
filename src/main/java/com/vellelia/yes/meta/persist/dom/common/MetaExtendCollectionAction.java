/*
 * Links MetaExtendCollection to the DOM action framework. load and save have empty bodies, so this
 * class changes neither the element nor the object.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.common.MetaExtendCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExtendCollectionAction extends BaseDomAction<MetaExtendCollection> {

	@Override
	public void load(Document doc, Element node, MetaExtendCollection meta, int type) {

	}

	@Override
	public void save(Document doc, Element node, MetaExtendCollection meta, int type) {

	}
}
