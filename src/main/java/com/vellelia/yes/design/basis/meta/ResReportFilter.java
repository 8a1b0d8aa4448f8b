/*
 * Accepts any resource name except ReportCluster.xml, compared ignoring case, so REPORTCLUSTER.XML
 * is rejected while a name with any prefix or suffix added passes.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yigo.meta.base.IMetaResourceFilter;

/**
 * Skips ReportCluster.xml when scanning resources.
 */
final class ResReportFilter implements IMetaResourceFilter {
	
	@SuppressWarnings("unused")
	private ResMetaFactory factory;
	ResReportFilter(ResMetaFactory factory) {
		this.factory = factory;
	}

	@Override
	public boolean isAccepted(String resourceName) {
		if ("ReportCluster.xml".equalsIgnoreCase(resourceName)) {
			return false;
		}
		return true;
	}
}
