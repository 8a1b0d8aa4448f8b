/*
 * Copies the Value and Text attributes of a report ListItem to a MetaReportListItem and back, both
 * as strings with an empty fallback.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportListItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a report ListItem element: Value, Text.
 */
public class MetaReportListItemAction extends BaseDomAction<MetaReportListItem> {

	@Override
	public void load(Document doc, Element element, MetaReportListItem obj, int runMode) {
		obj.setValue(DomHelper.readAttr(element, "Value", ""));
		obj.setText(DomHelper.readAttr(element, "Text", ""));
	}

	@Override
	public void save(Document doc, Element element, MetaReportListItem obj, int runMode) {
		// save uses the same names and order as load, so a saved item reads back into the same two
		// fields.
		DomHelper.writeAttr(element, "Value", obj.getValue(), "");
		DomHelper.writeAttr(element, "Text", obj.getText(), "");
	}
}
