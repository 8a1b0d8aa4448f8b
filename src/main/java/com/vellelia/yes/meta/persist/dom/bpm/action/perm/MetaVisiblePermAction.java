/*
 * Registers VisiblePerm metadata with the DOM persistence layer; load and save are empty, so the
 * element and the MetaVisiblePerm pass through unchanged.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.perm;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePerm;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaVisiblePermAction extends BaseDomAction<MetaVisiblePerm> {

	@Override
	public void load(Document doc, Element parent, MetaVisiblePerm obj, int options) {
	}

	@Override
	public void save(Document doc, Element parent, MetaVisiblePerm obj, int options) {
	}

}
