/*
 * Reads and writes only the Key attribute of a Diff root element, with "" as the fallback; this
 * action touches none of the root's child elements.
 */
package com.vellelia.yigo.meta.diff.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.diff.MetaDiff;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the Key of a diff (root Diff).
 */
public class MetaDiffAction extends BaseDomAction<MetaDiff> {

	@Override
	public void load(Document document, Element element, MetaDiff meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDiff meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
