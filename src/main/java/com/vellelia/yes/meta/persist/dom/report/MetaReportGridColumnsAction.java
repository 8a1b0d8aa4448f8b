/*
 * Ties the grid's column container to a DOM action whose load and save are empty, so no attribute
 * of this element is read or written here.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.report.MetaReportGridColumns;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportGridColumnsAction extends BaseDomAction<MetaReportGridColumns> {
	@Override
	public void load(Document doc, Element element, MetaReportGridColumns obj, int runMode) {
	}

	@Override
	public void save(Document doc, Element element, MetaReportGridColumns obj, int runMode) {
	}
}
