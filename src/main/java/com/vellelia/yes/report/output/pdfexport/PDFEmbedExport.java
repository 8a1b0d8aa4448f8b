package com.vellelia.yes.report.output.pdfexport;

import com.vellelia.yes.report.output.OutputEmbedObject;
import com.vellelia.yes.report.output.transform.IEmbedExport;

/**
 * Accepts embedded objects for PDF output but adds nothing to the page.
 */
public class PDFEmbedExport implements IEmbedExport<PDFTransContext> {

	@Override
	public void export(PDFTransContext context, OutputEmbedObject obj, int x, int y, int width, int height) {
		// do nothing
	}

}
