/*
 * Bundles the Graphics2D exporters for pages, sections, cells and embedded objects behind
 * IReportExport, so a caller gets each step's exporter from one object typed to G2dTransContext.
 * The page, cell and embed exporters share the IUnitTrans passed to the constructor, and
 * getUnitTrans returns that same converter.
 */
package com.vellelia.yes.report.print.g2dexport;

import com.vellelia.yes.report.print.IUnitTrans;
import com.vellelia.yes.report.print.paper.IPrintPaper;
import com.vellelia.yes.report.print.transform.ICellExport;
import com.vellelia.yes.report.print.transform.IEmbedExport;
import com.vellelia.yes.report.print.transform.IPageExport;
import com.vellelia.yes.report.print.transform.IReportExport;
import com.vellelia.yes.report.print.transform.ISectionExport;
import com.vellelia.yes.report.print.transform.ITransformContext;

public class G2dReportExport implements IReportExport<G2dTransContext>{
	private IUnitTrans unitTrans = null;
	private IPageExport pageExport = null;
	private ISectionExport sectionExport = null;
	private ICellExport<G2dTransContext> cellExport = null;
	private IEmbedExport<G2dTransContext> embedExport = null;
	
	/**
	 * Each helper is built once here, so every getter returns the same instance for the life of
	 * this object; the section exporter takes no unit converter.
	 */
	public G2dReportExport(IUnitTrans unitTrans){
		this.unitTrans = unitTrans;
		this.pageExport = new G2dPageExport(this.unitTrans);
		this.sectionExport = new G2dSectionExport();
		this.cellExport = new G2dCellExport(this.unitTrans);
		this.embedExport = new G2dEmbedExport(this.unitTrans);
	}
	
	@Override
	public void export(ITransformContext trContext) throws Throwable {
		
	}

	@Override
	public void preparePaper(G2dTransContext transContext, int paperIndex, IPrintPaper paper) {
		
	}
	
	@Override
	public IPageExport getPageExport() {
		return this.pageExport;
	}

	@Override
	public ISectionExport getSectionExport() {
		return this.sectionExport;
	}

	@Override
	public ICellExport<G2dTransContext> getCellExport() {
		return this.cellExport;
	}
	
	@Override
	public IEmbedExport<G2dTransContext> getEmbedExport(){
		return this.embedExport;
	}

	@Override
	public IUnitTrans getUnitTrans() {
		return this.unitTrans;
	}

}
