/*
 * Assembles the Java2D export. The constructor builds the page, section, cell and embed exporters
 * once, and the getters hand out those same instances. One unit translator is shared by the page,
 * cell and embed exporters. preparePage and export do nothing, so drawing happens through whoever
 * fetches the sub-exporters.
 */
package com.vellelia.yes.report.output.g2dexport;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.transform.ICellExport;
import com.vellelia.yes.report.output.transform.IEmbedExport;
import com.vellelia.yes.report.output.transform.IPageExport;
import com.vellelia.yes.report.output.transform.IReportExport;
import com.vellelia.yes.report.output.transform.ISectionExport;
import com.vellelia.yes.report.output.transform.ITransformContext;
import com.vellelia.yes.report.output.transform.IUnitTrans;

public class G2dReportExport implements IReportExport<G2dTransContext> {

	private IUnitTrans unitTrans = null;
	private IPageExport pageExport = null;
	private ISectionExport sectionExport = null;
	private ICellExport<G2dTransContext> cellExport = null;
	private IEmbedExport<G2dTransContext> embedExport = null;

	public G2dReportExport(IUnitTrans unitTrans) {
		this.unitTrans = unitTrans;
		this.pageExport = new G2dPageExport(unitTrans);
		// The section exporter is the only sub-exporter built without the unit translator.
		this.sectionExport = new G2dSectionExport();
		this.cellExport = new G2dCellExport(unitTrans);
		this.embedExport = new G2dEmbedExport(unitTrans);
	}

	@Override
	public void preparePage(G2dTransContext context, int pageIndex, OutputPage page) {

	}

	@Override
	public void export(ITransformContext transformContext) throws Throwable {

	}

	@Override
	public IPageExport getPageExport() {
		return pageExport;
	}

	@Override
	public ISectionExport getSectionExport() {
		return sectionExport;
	}

	@Override
	public ICellExport<G2dTransContext> getCellExport() {
		return cellExport;
	}

	@Override
	public IUnitTrans getUnitTrans() {
		return unitTrans;
	}

	@Override
	public IEmbedExport<G2dTransContext> getEmbedExport() {
		return this.embedExport;
	}

}
