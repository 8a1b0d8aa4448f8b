/*
 * Post-load event typed to MetaReport; the generic base stores the report and factory passed in
 * unchanged.
 */
package com.vellelia.yigo.mid.event.types.meta.load.post;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.event.types.meta.load.MetaPostLoadEvent;

public class MetaReportPostLoadEvent extends MetaPostLoadEvent<MetaReport> {

	public MetaReportPostLoadEvent(IMetaFactory metaFactory, MetaReport meta) {
		super(metaFactory, meta);
	}

}
