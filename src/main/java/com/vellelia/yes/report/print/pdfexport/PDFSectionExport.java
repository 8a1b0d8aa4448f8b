/*
 * Section handling for PDF output is a no-op: trans ignores all its arguments and adds nothing to
 * the JasperReports page.
 */
package com.vellelia.yes.report.print.pdfexport;

import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.print.transform.ISectionExport;
import com.vellelia.yes.report.print.transform.ITransformContext;

public class PDFSectionExport implements ISectionExport {
    @Override
    public void trans(ITransformContext transformContext,OutputSection section, int offsetX, int offsetY) {
    }
}
