/*
 * DOM action for MetaGlobalPermCollection, registered as GlobalPermCollection in the permission
 * action map; load and save are both empty, so no attributes move in either direction.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.perm.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaGlobalPermCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGlobalPermCollectionAction extends BaseDomAction<MetaGlobalPermCollection> {

	@Override
	public void load(Document doc, Element parent, MetaGlobalPermCollection obj, int options) {
	}

	@Override
	public void save(Document doc, Element parent, MetaGlobalPermCollection obj, int options) {
	}

}
