/*
 * Persists a report row expand only through MetaBaseScriptAction: both overrides just call the
 * parent, so this type adds no attributes of its own beyond a base script.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.meta.report.MetaReportRowExpand;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportRowExpandAction extends MetaBaseScriptAction<MetaReportRowExpand> {
	@Override
	public void load(Document doc, Element node, MetaReportRowExpand obj, int runMode) {
		super.load(doc, node, obj, runMode);
	}

	@Override
	public void save(Document doc, Element element, MetaReportRowExpand obj, int runMode) {
		super.save(doc, element, obj, runMode);
	}
}
