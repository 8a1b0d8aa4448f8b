/*
 * Embed object subclass whose only behaviour is reporting type code 2.
 */
package com.vellelia.yes.report.template;

public class ReportEmbedChart extends ReportEmbedObject {

	@Override
	public int getType() {
		return 2;
	}

}
