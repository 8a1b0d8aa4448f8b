package com.vellelia.yes.report.output.pdfexport;

import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.output.transform.ISectionExport;
import com.vellelia.yes.report.output.transform.ITransformContext;

/**
 * Adds nothing for a section, so the PDF content comes only from the page and cell exporters.
 */
public class PDFSectionExport implements ISectionExport {

	@Override
	public void trans(ITransformContext context, OutputSection section, int leftMargin, int topMargin) {
		// do nothing
	}

}
