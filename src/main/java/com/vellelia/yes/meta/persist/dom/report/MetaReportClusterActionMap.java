/*
 * Maps the ReportCluster and ReportGroup tag names to their actions, building a new table on each
 * call. It supplies no host table and hands out one lazily created shared map through getInstance.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaReportClusterActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] {
	{ "ReportCluster",	new MetaReportClusterAction() }, 
	{ "ReportGroup",	    new MetaReportGroupAction() }
	};
	}

	private static MetaReportClusterActionMap instance = null;
	
	public static MetaReportClusterActionMap getInstance() {
		if (instance == null) {
			instance = new MetaReportClusterActionMap();
		}
		return instance;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

}
