package com.vellelia.yes.report.output.pdfexport;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputWaterprint;
import com.vellelia.yes.report.output.pdfexport.jasper.JasperUtil;
import com.vellelia.yes.report.output.transform.IPageExport;
import com.vellelia.yes.report.output.transform.IResourceResolver;
import com.vellelia.yes.report.output.transform.IUnitTrans;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;

/**
 * Draws a page's watermark by tiling its image over the area inside the page margins, on the
 * current JasperReports page. All sizes pass through the unit translator first. Tiles start at the
 * top-left margin and fill each column top to bottom before moving right, and only whole tiles
 * that fit are placed.
 */
public class PDFPageExport implements IPageExport<PDFTransContext> {
	private IUnitTrans unitTrans = null;

	public PDFPageExport(IUnitTrans unitTrans) {
		super();
		this.unitTrans = unitTrans;
	}

	@Override
	public void export(PDFTransContext context, OutputPage page) {
		JRBasePrintPage jasperPage = context.getPage();
		JasperPrint jasperPrint = context.getJasperPrint();

		OutputWaterprint waterprint = page.getWaterprint();
		if (waterprint != null) {
			String imgUrl = waterprint.getSource();
			IResourceResolver resolver = context.getResourceResolver();
			int leftMargin = unitTrans.transSize(page.getLeftMargin());
			int topMargin = unitTrans.transSize(page.getTopMargin());
			int rightMargin = unitTrans.transSize(page.getRightMargin());
			int bottomMargin = unitTrans.transSize(page.getBottomMargin());
			int pageWidth = unitTrans.transSize(page.getPageWidth());
			int pageHeight = unitTrans.transSize(page.getPageHeight());

			int xPos = leftMargin, yPos = topMargin;
			int cWidth = unitTrans.transSize(waterprint.getWidth()),
					cHeight = unitTrans.transSize(waterprint.getHeight());
			// Example: a page width of 600 with left and right margins of 50 gives mostRight 550.
			// A 200-wide tile fits at x 50 and at x 250, but 450 + 200 exceeds 550, so there are
			// two columns.
			int mostRight = pageWidth - rightMargin, mostBottom = pageHeight - bottomMargin;
			// A watermark width or height of zero or less draws nothing.
			while (cWidth > 0 && xPos + cWidth <= mostRight) {
				yPos = topMargin;
				while (cHeight > 0 && yPos + cHeight <= mostBottom) {
					// write image
					try {
						// A new stream is opened for each tile. A null stream or a failure skips
						// only that tile, and the loops carry on.
						InputStream in = resolver.loadResource(imgUrl);
						if (in != null) {
							JRPrintImage jrImage = JasperUtil.getJRPrintImage(jasperPrint, xPos, yPos, cWidth, cHeight,
									null, (byte) 0, in);
							jasperPage.addElement(jrImage);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					yPos += cHeight;
				}
				xPos += cWidth;
			}
		}
	}
}
