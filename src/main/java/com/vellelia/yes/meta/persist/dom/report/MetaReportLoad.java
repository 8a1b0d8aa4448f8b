/*
 * Loads a report: the constructor passes the run mode to AbstractLoad, newRootMetaObject returns a
 * new MetaReport whatever the element holds, and getActionMap supplies the shared
 * MetaReportActionMap instance.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.report.MetaReport;

import org.w3c.dom.Element;

public class MetaReportLoad extends AbstractLoad {
	public MetaReportLoad(int runMode) {
		super(runMode);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		return new MetaReport();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaReportActionMap.getInstance();
	}
}
