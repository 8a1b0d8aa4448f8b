/*
 * DOM action for MetaInitiatorPermCollection, registered as InitiatorPermCollection in the
 * permission action map; load and save have empty bodies, so no attribute is read or written for
 * this node.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.perm.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaInitiatorPermCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaInitiatorPermCollectionAction extends BaseDomAction<MetaInitiatorPermCollection> {

	@Override
	public void load(Document doc, Element parent, MetaInitiatorPermCollection obj, int options) {
	}

	@Override
	public void save(Document doc, Element parent, MetaInitiatorPermCollection obj, int options) {
	}

}
