/*
 * Places embedded objects on the current JasperReports page of a PDFTransContext: type 0 becomes a
 * text element, type 2 a chart image, and any other type is ignored. exportChart is static and
 * also serves chart cells from PDFCellExport, optionally with their style. The chart is not drawn
 * here. Instead, a renderable from ReportChartRenderableFactory, built with the same bounds, is
 * attached to an image element and drawn when JasperReports renders the PDF.
 */
package com.vellelia.yes.report.print.pdfexport;

import com.vellelia.yes.report.output.OutputEmbedChart;
import com.vellelia.yes.report.output.OutputEmbedObject;
import com.vellelia.yes.report.output.OutputEmbedText;
import com.vellelia.yes.report.print.pdfexport.jasper.JasperUtil;
import com.vellelia.yes.report.print.transform.IEmbedExport;
import com.vellelia.yes.report.util.ReportUtil;
import com.vellelia.yigo.report.print.chart.render.ReportChartRenderableFactory;

import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintImage;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.type.HorizontalImageAlignEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.OnErrorTypeEnum;
import net.sf.jasperreports.engine.type.ScaleImageEnum;
import net.sf.jasperreports.engine.type.VerticalImageAlignEnum;

public class PDFEmbedExport implements IEmbedExport<PDFTransContext> {

    @Override
    public void export(PDFTransContext transCtx, OutputEmbedObject object, int pageOffsetX, int pageOffsetY, int relOffsetX, int relOffsetY) {
        switch (object.getType()){
            case 0:
                // 文本
                exportText(transCtx,(OutputEmbedText)object,pageOffsetX,pageOffsetY,relOffsetX,relOffsetY);
                break;
            case 2:
                // 图表
                exportChart(transCtx,(OutputEmbedChart)object,pageOffsetX,pageOffsetY,relOffsetX,relOffsetY,null);
                break;
            default:
                break;
        }
    }

    public static void exportChart(PDFTransContext transCtx,OutputEmbedChart chart,int pageOffsetX,int pageOffsetY,int width,int height,JRDesignStyle jrStyle){
        // A null chart adds nothing to the page.
        if( chart == null ){
            return;
        }
        JasperPrint jasperPrint = transCtx.getJasperPrint();
        JRBasePrintImage printImage = new JRBasePrintImage(jasperPrint.getDefaultStyleProvider());
        // With ICON on error, JasperReports shows a broken-image icon instead of failing the
        // export when the chart cannot be rendered.
        printImage.setOnErrorType(OnErrorTypeEnum.ICON);
        printImage.setX(pageOffsetX);
        printImage.setY(pageOffsetY);
        printImage.setWidth(width);
        printImage.setHeight(height);
        // The renderable is built for the same width and height, so clipping and centering keep it
        // at its drawn size.
        printImage.setScaleImage(ScaleImageEnum.CLIP);
        printImage.setHorizontalImageAlign(HorizontalImageAlignEnum.CENTER);
        printImage.setVerticalImageAlign(VerticalImageAlignEnum.MIDDLE);

        printImage.setRenderer(ReportChartRenderableFactory.createRenderable(pageOffsetX,pageOffsetY,width,height,chart));
        // Without a style, the image keeps what the JasperPrint's default style provider gives it,
        // as happens for embedded charts, which pass null.
        if( jrStyle != null ){
            printImage.setStyle(jrStyle);
        }
        transCtx.getPage().addElement(printImage);
    }

    private void exportText(PDFTransContext transCtx, OutputEmbedText text, int pageOffsetX, int pageOffsetY,int relOffsetX,int relOffsetY) {
        if( text == null ){
            return;
        }
        // Visibility is checked before any style is built, so skipped text creates nothing.
        if( !ReportUtil.isNeedOutput(transCtx,text) ){
            return;
        }
        JRDesignStyle jrStyle = JasperUtil.getStyle(text.getDisplay(),text.getBackColor(),text.getForeColor(),transCtx.isOnlyFillEmptyContent());
        JRPrintText jrText = JasperUtil.getJRPrintText(null,pageOffsetX,pageOffsetY,relOffsetX,relOffsetY,jrStyle,text.getText());
        // As for text cells, only a back color makes the element opaque so the fill is painted.
        if( text.getBackColor() != null ){
            jrText.setMode(ModeEnum.OPAQUE);
        }
        transCtx.getPage().addElement(jrText);
    }
}
