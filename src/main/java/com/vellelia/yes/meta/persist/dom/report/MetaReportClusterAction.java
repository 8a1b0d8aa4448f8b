/*
 * Gives the ReportCluster element an action whose load and save both leave the item and the
 * element unchanged.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.report.MetaReportCluster;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportClusterAction extends BaseDomAction<MetaReportCluster> {

	@Override
	public void load(Document document, Element node, MetaReportCluster item, int runType) {

	}

	@Override
	public void save(Document document, Element node, MetaReportCluster item, int runType) {

	}

}
