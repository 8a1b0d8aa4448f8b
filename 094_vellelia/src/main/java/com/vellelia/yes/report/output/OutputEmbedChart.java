/*
 * Marks an embedded object as a chart, reported as type 2.
 */
package com.vellelia.yes.report.output;

public class OutputEmbedChart extends OutputEmbedObject {
	@Override
	public int getType() {
		// chart embed object
		return 2;
	}
}
