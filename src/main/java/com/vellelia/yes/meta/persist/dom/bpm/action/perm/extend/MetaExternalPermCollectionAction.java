/*
 * DOM action for MetaExternalPermCollection, listed under the ExternalPermCollection tag in the
 * permission action map; its load and save bodies are empty and copy no attributes.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.perm.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaExternalPermCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExternalPermCollectionAction extends BaseDomAction<MetaExternalPermCollection> {

	@Override
	public void load(Document doc, Element parent, MetaExternalPermCollection obj, int options) {
	}

	@Override
	public void save(Document doc, Element parent, MetaExternalPermCollection obj, int options) {
	}

}
