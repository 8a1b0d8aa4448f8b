package com.vellelia.yes.report.output.pdfexport;

import com.vellelia.yes.report.output.transform.IResourceResolver;
import com.vellelia.yes.report.output.transform.ITransformContext;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;

/**
 * Carries what the PDF exporters share: the resource resolver and output path from the
 * constructor, plus the JasperPrint and current page that PDFReportExport.preparePage stores. The
 * page and cell exporters read the print and page back, so both stay null until the first
 * preparePage call. The only-fill-empty-content setter ignores its value, and the getter always
 * returns false.
 */
public class PDFTransContext implements ITransformContext{
	private IResourceResolver resourceResolver = null;
	private JasperPrint jasperPrint = null;
	private JRBasePrintPage page = null;
	private String path = "";
	
	public PDFTransContext(IResourceResolver resourceResolver, String path) {
		super();
		this.resourceResolver = resourceResolver;
		this.path = path;
	}

	public String getPath(){
		return this.path;
	}
	
	public void setJasperPrint(JasperPrint jasperPrint) {
		this.jasperPrint = jasperPrint;
	}
	
	public JasperPrint getJasperPrint() {
		return this.jasperPrint;
	}
	
	public void setPage(JRBasePrintPage page) {
		this.page = page;
	}
	
	public JRBasePrintPage getPage() {
		return this.page;
	}

	@Override
	public void setOnlyFillEmptyContent(boolean onlyFillEmptyContent) {
		// do nothing
	}

	@Override
	public boolean isOnlyFillEmptyContent() {
		return false;
	}

	@Override
	public IResourceResolver getResourceResolver() {
		return this.resourceResolver;
	}
}
