/*
 * Adds one report cell to the current JasperReports page held in the context. Type 0 cells with a
 * show type become barcode images from MatrixToImageUtil, and those without one become text
 * elements. Other types become images loaded through the context's resource resolver. Every
 * element is offset by the page margins and styled by JasperUtil.
 */
package com.vellelia.yes.report.output.pdfexport;

import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.g2dexport.MatrixToImageUtil;
import com.vellelia.yes.report.output.pdfexport.jasper.JasperUtil;
import com.vellelia.yes.report.output.transform.ICellExport;
import com.vellelia.yes.report.output.transform.IResourceResolver;

import java.io.InputStream;

import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;
import net.sf.jasperreports.engine.design.JRDesignStyle;

public class PDFCellExport implements ICellExport<PDFTransContext> {
	private IPDFUnitTrans unitTrans = null;

	public PDFCellExport(IPDFUnitTrans unitTrans) {
		super();
		this.unitTrans = unitTrans;
	}

	@Override
	public void export(PDFTransContext context, OutputRow row, OutputCell cell, int leftMargin, int topMargin, int x, int y,
			int width, int height) {
		JRBasePrintPage page = context.getPage();
		JasperPrint jasperPrint = context.getJasperPrint();

		// The style is registered on the print for every cell. A JRException is only printed, and
		// the cell is still exported with that style.
		JRDesignStyle style = JasperUtil.getStyle(cell, context.isOnlyFillEmptyContent());

		try {
			jasperPrint.addStyle(style);
		} catch (JRException e) {
			e.printStackTrace();
		}

		if (cell.getType() == 0) {
			String showType = cell.getShowType();
			if (showType != null && !showType.isEmpty()) {
				// 写条码/二维码
				try {
					// The barcode is sized to the cell's width and height. Any failure while
					// encoding or building the image is printed, and the cell is left off the
					// page.
					InputStream in = MatrixToImageUtil.text2BarCode(cell.getText(), width, height, showType,
							cell.getEncodingType(), cell.getErrorCorrectionLevel(), cell.getMargin());
					JRPrintImage jrImage = JasperUtil.getJRPrintImage(jasperPrint, leftMargin + x, topMargin + y, width,
							height, style, (byte) 0, in);
					page.addElement(jrImage);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else {
				// 写普通文本
				JRPrintText jrText = JasperUtil.getJRPrintText(null, leftMargin + x, topMargin + y, width, height, style,
						cell.getText());
				// 设置背景色
				if (cell.getBackColor() != null) {
					// Only cells with a back color change the mode; the others keep the element's
					// default mode.
					jrText.setMode(ModeEnum.getByValue((byte) 1));
				}
				page.addElement(jrText);
			}
		} else {
			// 写图片
			InputStream in = null;
			IResourceResolver resolver = context.getResourceResolver();
			// Source type 2 loads from the cell's image URL, and type 1 passes the cell text to
			// loadDataResource. Any other type leaves the stream null, so no image is added.
			if (cell.getImageSourceType() == 2) {
				String imgUrl = cell.getImageURL();
				in = resolver.loadResource(imgUrl);
			} else if (cell.getImageSourceType() == 1) {
				String imgUrl = cell.getText();
				in = resolver.loadDataResource(imgUrl);
			}

			if (in != null) {
				try {
					JRPrintImage jrImage = null;
					int imageScaleType = cell.getImageScaleType();
					// The margins are added once here, so each scale branch below receives page
					// coordinates.
					x += leftMargin;
					y += topMargin;
					if (imageScaleType == 0) {
						jrImage = JasperUtil.getJRPrintImage(jasperPrint, x, y, width, height, style,
								(byte) 1, (byte) 2, (byte) 2, in);
					} else if (imageScaleType == 6) {
						jrImage = JasperUtil.getJRPrintImage(jasperPrint, x, y, width, height, style,
								(byte) 1, in);
					} else {// 默认保持宽高比
						jrImage = JasperUtil.getJRPrintImage(jasperPrint, x, y, width, height, style,
								(byte) 2, in);
					}
					page.addElement(jrImage);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
}
