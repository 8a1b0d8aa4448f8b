/*
 * Embed object subclass adding no fields, reporting type code 1.
 */
package com.vellelia.yes.report.template;

public class ReportEmbedImage extends ReportEmbedObject {

	@Override
	public int getType() {
		return 1;
	}

}
