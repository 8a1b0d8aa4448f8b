package com.vellelia.yes.report.print.pdfexport;

import com.vellelia.yes.report.print.transform.ITransformContext;
import com.vellelia.yigo.report.delegate.IResourceResolver;

import java.io.OutputStream;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;

/**
 * Shared state for one PDF export: the print, its current page, the resource resolver and the
 * output buffer.
 */
public class PDFTransContext implements ITransformContext {

    private IResourceResolver resourceResolver = null;
    private JasperPrint jasperPrint = null;
    private JRBasePrintPage page = null;

    /**
     * The PDF bytes end up in this stream, which the caller owns and reads after export.
     */
    private OutputStream baos = null;
    /**
     * Or the PDF is written to this file (when the context is made with a path).
     */
    private String path = null;
    /**
     * Passed into styles created by cell and embed export; false unless set.
     */
    private boolean onlyFillEmptyContent = false;

    public PDFTransContext(IResourceResolver resourceResolver,OutputStream baos){
        this.resourceResolver = resourceResolver;
        this.baos = baos;
    }

    public PDFTransContext(IResourceResolver resourceResolver,String path){
        this.resourceResolver = resourceResolver;
        this.path = path;
    }

    /**
     * The file the PDF goes to, or null when it goes to the output stream.
     */
    public String getPath(){
        return path;
    }

    public OutputStream getOutPutStream(){
        return baos;
    }

    public void setJasperPrint(JasperPrint print){
        this.jasperPrint = print;
    }

    public JasperPrint getJasperPrint(){
        return this.jasperPrint;
    }

    public void setPage(JRBasePrintPage page){
        this.page = page;
    }

    public JRBasePrintPage getPage(){
        return this.page;
    }

    @Override
    public void setOnlyFillEmptyContent(boolean onlyFillEmptyContent) {
        this.onlyFillEmptyContent = onlyFillEmptyContent;
    }

    @Override
    public boolean isOnlyFillEmptyContent(){
        return onlyFillEmptyContent;
    }

    @Override
    public IResourceResolver getResourceResolver() {
        return this.resourceResolver;
    }
}
