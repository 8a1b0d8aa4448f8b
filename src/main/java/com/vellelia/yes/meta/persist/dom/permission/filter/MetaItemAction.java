/*
 * Copies an item's Value attribute into MetaItem on load, and writes it back onto the element on
 * save.
 */
package com.vellelia.yes.meta.persist.dom.permission.filter;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.permission.filter.MetaItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaItemAction extends BaseDomAction<MetaItem> {
	@Override
	public void load(Document doc, Element ele, MetaItem mi, int runType) {
		// A missing Value attribute yields an empty string.
		mi.setValue(DomHelper.readAttr(ele, "Value", ""));
	}

	@Override
	public void save(Document doc, Element ele, MetaItem mi, int runType) {
		// Uses the same empty default as load.
		DomHelper.writeAttr(ele, "Value", mi.getValue(), "");
	}
}
