/*
 * Supplies the DOM load and save action for a MetaAttrs collection; both methods read and write no
 * attributes, leaving the element and the object as they are.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.common.MetaAttrs;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaAttrsAction extends BaseDomAction<MetaAttrs> {
	@Override
	public void load(Document doc, Element ele, MetaAttrs obj, int runType) {

	}

	@Override
	public void save(Document doc, Element ele, MetaAttrs obj, int runType) {

	}
}
