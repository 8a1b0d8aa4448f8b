/*
 * Loads a report cluster. Whatever the root element, the root object is a new MetaReportCluster,
 * and elements are matched through the shared cluster action map. runType is handed to
 * AbstractLoad.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.report.MetaReportCluster;

import org.w3c.dom.Element;

public class MetaReportClusterLoad extends AbstractLoad {

	public MetaReportClusterLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaReportCluster();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaReportClusterActionMap.getInstance();
	}

}
