/*
 * Contract ReportTransform drives: preparePage before each page (index -1 for single-page export),
 * the callbacks and unit translator fetched once at construction, and export(context) once after
 * all pages.
 */
package com.vellelia.yes.report.output.transform;

import com.vellelia.yes.report.output.OutputPage;

public interface IReportExport<C extends ITransformContext> {
	public IUnitTrans getUnitTrans();
	public void preparePage(C context, int reportPage, OutputPage page);
	public void export(ITransformContext context) throws Throwable;
	
	public IPageExport<C> getPageExport();
	public ISectionExport getSectionExport();
	public ICellExport<C> getCellExport();
	public IEmbedExport<C> getEmbedExport();
}
