/*
 * Copies a gridpanel Group element's Key, Caption, Expanded flag and row bounds to a MetaGroup and
 * back. Each attribute uses the same default on load and save: empty strings, null for Expanded,
 * and 0 for StartRow and EndRow.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGroup;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Group element.
 */
public class MetaGroupAction extends BaseDomAction<MetaGroup> {

	@Override
	public void load(Document document, Element element, MetaGroup meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// The null default keeps an absent Expanded apart from an explicit true or false.
		meta.setExpanded(DomHelper.readBool(element, "Expanded", null));
		// Row bounds go through readInt with boxed 0 defaults, so a Group with neither StartRow
		// nor EndRow reads as rows 0 to 0.
		meta.setStartRow(DomHelper.readInt(element, "StartRow", Integer.valueOf(0)));
		meta.setEndRow(DomHelper.readInt(element, "EndRow", Integer.valueOf(0)));
	}

	@Override
	public void save(Document document, Element element, MetaGroup meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Expanded", meta.isExpanded(), null);
		DomHelper.writeAttr(element, "StartRow", meta.getStartRow(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "EndRow", meta.getEndRow(), Integer.valueOf(0));
	}
}
