/*
 * Registers the report script functions: each of the seven rows pairs a function name with the
 * object that evaluates it, and every object receives this cluster.
 */
package com.vellelia.yes.report;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ReportFunction extends BaseFunImplCluster {

	public Object[][] getImplTable() {
		return new Object[][] {
			{"Print", new PrintFunction(this)},
			{"PrintEx", new PrintExFunction(this)},
			{"PrintPreviewEx", new PrintPreviewExFunction(this)},
			{"PrintPreview", new PrintPreviewFunction(this)},
			{"BatchPrint", new BatchPrintFunction(this)},
			{"AutoPrint", new AutoPrintFunction(this)},
			{"GetPrintServiceList", new GetPrintServiceListFunction(this)}
		};
	}

}
