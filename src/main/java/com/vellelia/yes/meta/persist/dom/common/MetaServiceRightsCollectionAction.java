/*
 * Links MetaServiceRightsCollection to the DOM action framework without handling any attributes.
 * load and save have empty bodies, so this class changes neither the element nor the object.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.common.MetaServiceRightsCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaServiceRightsCollectionAction extends BaseDomAction<MetaServiceRightsCollection> {

	@Override
	public void load(Document doc, Element node, MetaServiceRightsCollection meta, int type) {
	}

	@Override
	public void save(Document doc, Element node, MetaServiceRightsCollection meta, int type) {
	}

}
