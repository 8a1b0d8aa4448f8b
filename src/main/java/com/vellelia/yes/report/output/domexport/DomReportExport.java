/*
 * Implements the report-export contract for the DOM target as a stub. Every accessor returns null,
 * and preparePage and export do nothing. A caller that asks it for a unit translator or a page,
 * section, cell or embed exporter receives null and must not dereference the result.
 */
package com.vellelia.yes.report.output.domexport;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.transform.ICellExport;
import com.vellelia.yes.report.output.transform.IEmbedExport;
import com.vellelia.yes.report.output.transform.IPageExport;
import com.vellelia.yes.report.output.transform.IReportExport;
import com.vellelia.yes.report.output.transform.ISectionExport;
import com.vellelia.yes.report.output.transform.ITransformContext;
import com.vellelia.yes.report.output.transform.IUnitTrans;

public class DomReportExport implements IReportExport<DomTransContext>{

	@Override
	public IUnitTrans getUnitTrans() {
		return null;
	}
	@Override
	public void preparePage(DomTransContext transformContext, int pageIndex, OutputPage page) {

	}
	@Override
	public void export(ITransformContext transformContext) throws Throwable {
		
	}
	


	@Override
	public IPageExport getPageExport() {
		return null;
	}

	@Override
	public ISectionExport getSectionExport() {
		return null;
	}

	@Override
	public ICellExport<DomTransContext> getCellExport() {
		return null;
	}

	@Override
	public IEmbedExport<DomTransContext> getEmbedExport() {
		return null;
	}


	
}
