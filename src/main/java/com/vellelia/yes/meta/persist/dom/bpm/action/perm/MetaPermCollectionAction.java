/*
 * Supplies the DOM action for a MetaPermCollection; both hooks are empty, so loading or saving
 * reads and writes nothing for this node itself.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.perm;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPermCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaPermCollectionAction extends BaseDomAction<MetaPermCollection> {

	@Override
	public void load(Document doc, Element parent, MetaPermCollection obj, int options) {
	}

	@Override
	public void save(Document doc, Element parent, MetaPermCollection obj, int options) {
	}

}
