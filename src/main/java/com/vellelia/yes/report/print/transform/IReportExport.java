/*
 * Supplies the unit translator and the page, section, cell and embed exporters; ReportTransform
 * calls preparePaper for each paper, always with index -1, and then export(ctx) once.
 */
package com.vellelia.yes.report.print.transform;

import com.vellelia.yes.report.print.IUnitTrans;
import com.vellelia.yes.report.print.paper.IPrintPaper;

public interface IReportExport<C extends ITransformContext> {

	IUnitTrans getUnitTrans();

	void preparePaper(C ctx, int index, IPrintPaper paper);

	void export(ITransformContext ctx) throws Throwable;

	IPageExport<C> getPageExport();

	ISectionExport getSectionExport();

	ICellExport<C> getCellExport();

	IEmbedExport<C> getEmbedExport();

}
