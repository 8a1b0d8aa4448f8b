/*
 * Adds page-level elements to the JasperReports page held by the PDF transform context. export
 * converts the page and watermark sizes to output units and adds one image element per watermark
 * tile. postExport runs only when the page forces clipping, and then it adds four opaque blank
 * text boxes around the content area. preExport does nothing.
 */
package com.vellelia.yes.report.print.pdfexport;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputWaterprint;
import com.vellelia.yes.report.print.IUnitTrans;
import com.vellelia.yes.report.print.pdfexport.jasper.JasperUtil;
import com.vellelia.yes.report.print.transform.IPageExport;
import com.vellelia.yigo.report.delegate.IResourceResolver;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.type.ModeEnum;

/**
 * Draws page-level decoration: a tiled watermark before content and edge masking after it.
 */
public class PDFPageExport implements IPageExport<PDFTransContext> {
    /**
     * Converts report sizes to output units; only export uses it, and postExport works with the
     * raw page values.
     */
    private IUnitTrans unitTrans = null;

    public PDFPageExport(IUnitTrans unitTrans){
        this.unitTrans = unitTrans;
    }

    @Override
    public void preExport(PDFTransContext pdfTransCtx, OutputPage page, int pageIndex) {

    }

    @Override
    public void export(PDFTransContext transCtx, OutputPage page, int pageOffset) {
        // jrPage receives the new elements, and jasperPrint supplies the default style provider
        // for each image.
        JRBasePrintPage jrPage = transCtx.getPage();
        JasperPrint jasperPrint = transCtx.getJasperPrint();


        OutputWaterprint wp = page.getWaterprint();
        if( wp != null ){
            String wpSrc = wp.getSource();
            IResourceResolver resourceResolver = transCtx.getResourceResolver();
            // All watermark geometry is converted to output units before the tiling loops.
            int marginLeft = unitTrans.transSize(page.getLeftMargin());
            int marginTop = unitTrans.transSize(page.getTopMargin());
            int marginRight = unitTrans.transSize(page.getRightMargin());
            int marginBottom = unitTrans.transSize(page.getBottomMargin());
            // Orientation 0 keeps the page size; any other value swaps it, so a 600 by 800 page
            // becomes 800 wide and 600 high.
            int paperWidth = unitTrans.transSize(page.getPaperOrientation() == 0 ? page.getPageWidth() : page.getPageHeight());
            int paperHeight = unitTrans.transSize(page.getPaperOrientation() == 0 ? page.getPageHeight() : page.getPageWidth());

            // pageOffset shifts tiles vertically, so stacked pages on one sheet each get their own
            // tiles.
            int offsetY = unitTrans.transSize(pageOffset);
            int wpX = marginLeft;
            int wpWidth =unitTrans.transSize( wp.getWidth());
            int wpHeight = unitTrans.transSize(wp.getHeight());

            int xBound = paperWidth - marginRight;
            // Includes offsetY so the bottom bound moves with the tiles; for example, paperHeight
            // 1000, marginBottom 50 and offset 1000 give 1950.
            int yBound = offsetY + paperHeight - marginBottom;
            // 在页边距内平铺水印图片
            while( wpWidth > 0 && wpX + wpWidth <= xBound ){
                int wpY = marginTop + offsetY;
                while( wpHeight > 0 && wpY + wpHeight <= yBound ){
                    try{
                        InputStream bin = null;
                        // The resource is loaded once per tile since each image consumes its own
                        // stream; a null stream skips that tile.
                        if((bin=resourceResolver.loadResource(wpSrc))!=null ){
                            // getJRPrintImage reads this stream to the end and closes it, so each
                            // tile needs a new one.
                            JRPrintElement element = JasperUtil.getJRPrintImage( jasperPrint,wpX,wpY,wpWidth,wpHeight,null,null,bin);
                            jrPage.addElement(element);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }

                    wpY += wpHeight;
                }
                wpX += wpWidth;
            }
        }
    }

    @Override
    public void postExport(PDFTransContext transCtx, OutputPage page, int pageOffset) {
        if( page.isForceClip() ){
            JRBasePrintPage jrPage = transCtx.getPage();
            JasperPrint jasperPrint = transCtx.getJasperPrint();

            // Unlike export, these values are used without unit conversion.
            int marginLeft = page.getLeftMargin();
            // pageOffset moves the masks down to this page's position on the sheet.
            int marginTop = page.getTopMargin()+pageOffset;
            int contentWidth = page.getContentWidth();
            int contentHeight = page.getContentHeight();
            int paperWidth=0,paperHeight = 0;
            // Orientation 0 keeps width and height; any other value swaps them.
            if( page.getPaperOrientation() == 0 ){
                paperWidth = page.getPageWidth();
                paperHeight = page.getPageHeight();
            }else{
                paperWidth = page.getPageHeight();
                paperHeight = page.getPageWidth();
            }

            // The empty style has a white background, so the opaque boxes paint white over
            // anything outside the content area.
            JRDesignStyle jrStyle = JasperUtil.getEmptyStyle();

            // 用不透明的空白文本遮住内容区域以外的部分
            jrPage.addElement(createEmptyText(jrStyle,0,0,marginLeft-1,paperHeight));
            jrPage.addElement(createEmptyText(jrStyle,marginLeft+contentWidth+1,0,paperWidth-marginLeft-contentWidth,paperHeight));
            jrPage.addElement(createEmptyText(jrStyle,marginLeft,0,contentWidth,marginTop-1));
            jrPage.addElement(createEmptyText(jrStyle,marginLeft,marginTop+contentHeight+1,contentWidth,paperHeight-marginTop-contentHeight));

        }
    }

    /**
     * Despite their names, relOffsetX and relOffsetY are passed where width and height go.
     */
    private JRPrintText createEmptyText(JRDesignStyle jrStyle,int pageOffsetX,int pageOffsetY,int relOffsetX,int relOffsetY){
        JRPrintText jrText = JasperUtil.getJRPrintText(null,pageOffsetX,pageOffsetY,relOffsetX,relOffsetY,jrStyle,"");
        // Without OPAQUE mode the blank text would be transparent and would hide nothing.
        jrText.setMode(ModeEnum.OPAQUE);
        return jrText;
    }
}
