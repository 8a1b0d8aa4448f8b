/*
 * Gives OptPerm metadata a DOM action of its own; load and save do nothing, so both the element
 * and the MetaOptPerm are left untouched.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.perm;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPerm;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaOptPermAction extends BaseDomAction<MetaOptPerm> {

	@Override
	public void load(Document doc, Element parent, MetaOptPerm obj, int options) {
	}

	@Override
	public void save(Document doc, Element parent, MetaOptPerm obj, int options) {
	}

}
