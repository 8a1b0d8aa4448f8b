/*
 * Reads and writes the layout attributes of a report grid column on a DOM element; load and save
 * use the same attribute names and defaults, so a column that is saved and then reloaded keeps its
 * values.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportGridColumn;
import com.vellelia.yigo.meta.report.ReportColumnType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportGridColumnAction extends BaseDomAction<MetaReportGridColumn> {
	public MetaReportGridColumnAction() {
	}

	public void load(Document doc, Element domElement, MetaReportGridColumn meta, int step) {
		// Type is stored as text; an absent attribute reads as "Fix", and ReportColumnType.parse
		// turns that into the column type.
		meta.setType(ReportColumnType.parse(DomHelper.readAttr(domElement, "Type", "Fix")));
		meta.setWidth(DomHelper.readAttr(domElement, "Width", 0));
		meta.setVisible(DomHelper.readAttr(domElement, "Visible", ""));
		meta.setExpandKey(DomHelper.readAttr(domElement, "ExpandKey", ""));
		meta.setLock(DomHelper.readAttr(domElement, "Lock", false));
		meta.setNeedDetermineRowWrap(DomHelper.readAttr(domElement, "NeedDetermineRowWrap", false));
	}

	public void save(Document doc, Element domElement, MetaReportGridColumn meta, int step) {
		// The save default "Fix" matches the load default, so keep the two in step when changing
		// either one.
		DomHelper.writeAttr(domElement, "Type", ReportColumnType.toString(meta.getType()), "Fix");
		DomHelper.writeAttr(domElement, "Width", meta.getWidth(), 0);
		DomHelper.writeAttr(domElement, "Visible", meta.getVisible(), "");
		DomHelper.writeAttr(domElement, "ExpandKey", meta.getExpandKey(), "");
		DomHelper.writeAttr(domElement, "Lock", meta.isLock(), false);
		DomHelper.writeAttr(domElement, "NeedDetermineRowWrap", meta.isNeedDetermineRowWrap(), false);

	}
}
