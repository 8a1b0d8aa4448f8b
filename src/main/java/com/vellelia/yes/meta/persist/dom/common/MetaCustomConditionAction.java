/*
 * Moves the Condition and Filter attributes between an XML element and a MetaCustomCondition, each
 * as a string with an empty-string default.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaCustomCondition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCustomConditionAction extends BaseDomAction<MetaCustomCondition> {

	@Override
	public void load(Document doc, Element node, MetaCustomCondition meta, int type) {
		meta.setCondition(DomHelper.readAttr(node, "Condition", ""));
		meta.setFilter(DomHelper.readAttr(node, "Filter", ""));
	}

	@Override
	public void save(Document doc, Element node, MetaCustomCondition meta, int type) {
		// save uses the same empty-string defaults as load, so an absent attribute and an empty
		// value are handled alike in both directions.
		DomHelper.writeAttr(node, "Condition", meta.getCondition(), "");
		DomHelper.writeAttr(node, "Filter", meta.getFilter(), "");
	}
}
