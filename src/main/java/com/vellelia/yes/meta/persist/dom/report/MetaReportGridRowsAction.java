/*
 * Ties the grid's row container to a DOM action whose load and save are empty, so no attribute of
 * that element is read or written here.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.report.MetaReportGridRows;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportGridRowsAction extends BaseDomAction<MetaReportGridRows> {
	@Override
	public void load(Document doc, Element element, MetaReportGridRows obj, int runMode) {
	}

	@Override
	public void save(Document doc, Element element, MetaReportGridRows obj, int runMode) {
	}
}
