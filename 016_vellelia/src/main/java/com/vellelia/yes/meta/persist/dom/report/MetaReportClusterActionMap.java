/*
 * Maps the ReportCluster and ReportGroup element names to their actions, with no host table. It
 * hands out one shared instance, created on the first getInstance call.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaReportClusterActionMap extends MetaActionMap {

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] { { "ReportCluster", new MetaReportClusterAction() },
				{ "ReportGroup", new MetaReportGroupAction() } };

	}

	private static MetaReportClusterActionMap instance = null;

	public static MetaReportClusterActionMap getInstance() {
		if (instance == null) {
			instance = new MetaReportClusterActionMap();
		}
		return instance;
	}
}
