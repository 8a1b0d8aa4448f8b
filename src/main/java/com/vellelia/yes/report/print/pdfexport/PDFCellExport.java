/*
 * Turns one report cell into JasperReports print elements on the page the PDFTransContext
 * currently holds, so PDFReportExport.preparePaper must already have set the JasperPrint and page.
 * A style built from the cell's display, colors and the context's fill-only-empty flag is
 * registered on the JasperPrint before ReportUtil.isNeedOutput decides whether anything is drawn.
 * Type 0 cells become text, or a barcode image when they have a show type. Type 2 cells go to
 * PDFEmbedExport.exportChart, and every other type is treated as an image loaded through the
 * context's resource resolver. Each element sits at the page offset plus the cell's relative
 * offset.
 */
package com.vellelia.yes.report.print.pdfexport;

import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.print.g2dexport.G2dTransContext;
import com.vellelia.yes.report.print.g2dexport.MatrixToImageUtil;
import com.vellelia.yes.report.print.pdfexport.jasper.JasperUtil;
import com.vellelia.yes.report.print.transform.ICellExport;
import com.vellelia.yes.report.util.ReportUtil;
import com.vellelia.yigo.report.delegate.IResourceResolver;
import com.vellelia.yigo.report.print.chart.ReportChartFactory;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.type.HorizontalImageAlignEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.ScaleImageEnum;
import net.sf.jasperreports.engine.type.VerticalImageAlignEnum;

public class PDFCellExport implements ICellExport<PDFTransContext> {

    private IPDFUnitTrans unitTrans = null;

    public PDFCellExport(IPDFUnitTrans unitTrans){
        this.unitTrans = unitTrans;
    }

    @Override
    public void export(PDFTransContext transCtx,OutputRow row,OutputCell cell,int pageOffsetX,int pageOffsetY,int relOffsetX,int relOffsetY,int width,int height){

        JRBasePrintPage page = transCtx.getPage();
        JasperPrint jasperPrint = transCtx.getJasperPrint();

        JRDesignStyle jrStyle = JasperUtil.getStyle(cell.getDisplay(),cell.getBackColor(),cell.getForeColor(),transCtx.isOnlyFillEmptyContent());

        try{
            // A failure to register the style is only printed; the elements built below still
            // reference jrStyle.
            jasperPrint.addStyle(jrStyle);
        }catch (JRException jre){
            jre.printStackTrace();
        }

        if( !ReportUtil.isNeedOutput(transCtx,cell) ){
            return;
        }

        if (cell.getType() == 0){
            // 文本单元格，主要处理是否是条形码
            String showType = cell.getShowType();
            // A non-empty show type names a barcode format. MatrixToImageUtil encodes the text
            // into an image exactly the cell's width and height, using the cell's encoding, error
            // correction level and margin.
            if( showType!=null&&!showType.isEmpty() ){
                try{
                    JRPrintElement element = JasperUtil.getJRPrintImage(
                            jasperPrint,
                            pageOffsetX+relOffsetX,
                            pageOffsetY+relOffsetY,
                            width,
                            height,
                            jrStyle,
                            null,
                            MatrixToImageUtil.text2BarCode(
                                    cell.getText(),
                                    width,
                                    height,
                                    showType,
                                    cell.getEncodingType(),
                                    cell.getErrorCorrectionLevel(),
                                    cell.getMargin()
                            )
                    );
                    page.addElement(element);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }else{
                JRPrintText jrText = JasperUtil.getJRPrintText(null,pageOffsetX+relOffsetX,pageOffsetY+relOffsetY,width,height,jrStyle,cell.getText());
                // The text element is made opaque only when the cell has a back color, so that
                // color is painted behind the text.
                if( cell.getBackColor() != null ){
                    jrText.setMode(ModeEnum.OPAQUE);
                }
                page.addElement(jrText);
            }
        }else if(cell.getType() == 2 ){
            // 图表单元格
            PDFEmbedExport.exportChart(transCtx,cell.getChart(),pageOffsetX+relOffsetX,pageOffsetY+relOffsetY,width,height,jrStyle);
        }else{
            // 图片单元格
            InputStream in = null;
            IResourceResolver rsvr = transCtx.getResourceResolver();
            // Source type 2 loads the image by URL, and type 1 passes the cell text to
            // loadDataResource. Any other value leaves the stream null.
            if( cell.getImageSourceType()==2 ){
                // 图片来源于URL
                in = rsvr.loadResource(cell.getImageURL());
            }else if(cell.getImageSourceType()==1){
                // 图片来源于单元格数据
                in = rsvr.loadDataResource(cell.getText());
            }
            try{
                JRPrintImage printImage;
                int imgScaleType = cell.getImageScaleType();
                int x = pageOffsetX+relOffsetX;
                int y = pageOffsetY+relOffsetY;
                // Scale type 0 clips the image centered in the cell, 6 clips it without passing an
                // alignment, and any other value stretches it to fill the frame.
                if( imgScaleType == 0 ){
                    printImage = JasperUtil.getJRPrintImage(jasperPrint,x,y,width,height,jrStyle,ScaleImageEnum.CLIP,HorizontalImageAlignEnum.CENTER,VerticalImageAlignEnum.MIDDLE,in);
                }else if(imgScaleType == 6){
                    printImage = JasperUtil.getJRPrintImage(jasperPrint,x,y,width,height,jrStyle,ScaleImageEnum.CLIP,in);
                }else{
                    printImage = JasperUtil.getJRPrintImage(jasperPrint,x,y,width,height,jrStyle,ScaleImageEnum.FILL_FRAME,in);
                }
                page.addElement(printImage);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Draws the chart straight onto the Java2D graphics in the given rectangle; the onlyFillEmpty
     * argument is not read.
     */
    private void drawChart(G2dTransContext transCtx, OutputCell cell, int pageOffsetX, int pageOffsetY,int width,int height,boolean onlyFillEmpty){
        Graphics2D g2d = transCtx.getG2d();
        Rectangle2D rect = new Rectangle2D.Double(pageOffsetX,pageOffsetY,width,height);
        ReportChartFactory.createChart(cell.getChart()).draw(g2d,rect);
    }
}
