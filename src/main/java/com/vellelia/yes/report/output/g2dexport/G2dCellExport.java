/*
 * Draws one report cell onto a Graphics2D: a background fill inset inside the border, the border
 * lines, then the content as an image, a barcode or text. The context's only-fill-empty mode
 * suppresses the background and borders, and limits content drawing to cells flagged to fill empty
 * content. The caller's margins are added to the cell position first. Font sizes go through the
 * unit translator given at construction, which G2dReportExport shares with its page and embed
 * exporters.
 */
package com.vellelia.yes.report.output.g2dexport;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.report.output.OutputBorder;
import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputColor;
import com.vellelia.yes.report.output.OutputDisplay;
import com.vellelia.yes.report.output.OutputFont;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.transform.ICellExport;
import com.vellelia.yes.report.output.transform.IResourceResolver;
import com.vellelia.yes.report.output.transform.IUnitTrans;
import com.vellelia.yes.report.output.transform.PrinterColor;
import com.vellelia.yes.report.util.FontFactory;
import com.google.zxing.BarcodeFormat;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class G2dCellExport implements ICellExport<G2dTransContext> {

	private IUnitTrans unitTrans = null;

	public G2dCellExport(IUnitTrans unitTrans) {
		this.unitTrans = unitTrans;
	}

	@Override
	public void export(G2dTransContext context, OutputRow row, OutputCell cell, int leftMargin, int topMargin, int x, int y, int width, int height) {
		// The margins are added once here, so every drawing call below uses page coordinates; for
		// example, x=40 with leftMargin 20 draws from 60.
		x += leftMargin;
		y += topMargin;

		Graphics2D g2d = context.getG2d();

		OutputColor outBackColor = cell.getBackColor();
		PrinterColor printerBackColor = null;

		// Saved so the background paint is undone before the borders and content are drawn.
		Paint oldPaint = g2d.getPaint();

		OutputDisplay display = cell.getDisplay();
		OutputBorder border = display.getBorder();

		if (outBackColor != null) {
			printerBackColor = new PrinterColor(outBackColor);
			g2d.setPaint(printerBackColor);
			if (!context.isOnlyFillEmptyContent()) {
				int lp = border == null ? 0 : G2dBorderUtil.getStrokeWidth(border.getLeftStyle());
				int tp = border == null ? 0 : G2dBorderUtil.getStrokeWidth(border.getTopStyle());
				int rp = border == null ? 0 : G2dBorderUtil.getStrokeWidth(border.getRightStyle());
				int bp = border == null ? 0 : G2dBorderUtil.getStrokeWidth(border.getBottomStyle());
				// Example: a 50x20 cell whose edges each inset by 1 gets a 48x18 fill starting one
				// pixel inside its corner, so the fill never overpaints the border lines.
				g2d.fillRect(x + lp, y + tp, width - lp - rp, height - tp - bp);
			}
			g2d.setPaint(oldPaint);
		}
		
		if (!context.isOnlyFillEmptyContent() && border != null) {
			G2dBorderUtil.drawRectLines(context, x, y, width, height, border);
		}
		
		// True in the normal mode; in only-fill-empty mode it is true just for cells marked to
		// fill empty content.
		boolean needOutput = !context.isOnlyFillEmptyContent() || ( cell.isFillEmptyContent() && context.isOnlyFillEmptyContent());
		// 类型 1 为图片单元格
		if (cell.getType() == 1){
			drawImage(context, cell, x, y, width, height, needOutput);
		} else {
			String text = cell.getText();
			if (text == null)
				return;
			
			// A non-blank show type names a barcode format, and the text is encoded instead of
			// drawn. The method returns afterwards even when output is skipped or encoding fails.
			if (!StringUtil.isBlankOrNull(cell.getShowType())){
				try {
					if (needOutput){
						// valueOf throws IllegalArgumentException for an unknown name; the catch
						// below prints it, and the cell is left without content.
						if (BarcodeFormat.QR_CODE == BarcodeFormat.valueOf(cell.getShowType())){
							// QR codes are kept square: a 120x80 cell gets an 80x80 code at its
							// top-left corner. Other formats stretch to the full cell.
							int size = Math.min(width,  height);
							Image img = MatrixToImageUtil.text2Barcode(text, size, size, cell.getShowType(), cell.getEncodingType(), cell.getErrorCorrectionLevel(), cell.getMargin());
							g2d.drawImage(img, x, y, size, size, null);
						} else {
							Image img = MatrixToImageUtil.text2Barcode(text, width, height, cell.getShowType(), cell.getEncodingType(), cell.getErrorCorrectionLevel(), cell.getMargin());
							g2d.drawImage(img, x, y, width, height, null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			// This empty check comes after the barcode branch, so empty text is still passed to
			// the encoder when a show type is set.
			if (text.length() == 0) return;
			
			OutputFont oFont = display.getFont();
			int fontSize = unitTrans.transFontSize(oFont.getSize());
			Font awtFont = FontFactory.getFont(oFont, fontSize);
			
			OutputColor outForeColor = cell.getForeColor();
			PrinterColor printerForeColor = new PrinterColor(outForeColor);
			g2d.setColor(printerForeColor);
			
			// 将单元格的对齐方式映射为 TextRenderer 的对齐方式
			int align = 3;
			int valign = 3;
			// Horizontal codes 0, 1 and 2 become 1, 3 and 2; vertical codes 0, 1, 2 and 3 become
			// 1, 3, 2 and 2. Any other code keeps the default 3.
			switch (display.getHorizontalAlignment()){
				case 0:
					align = 1;
					break;
				case 1:
					align = 3;
					break;
				case 2:
					align = 2;
					break;
			}
			switch (display.getVerticalAlignment()){
				case 0:
					valign = 1;
					break;
				case 1:
					valign = 3;
					break;
				case 2:
				case 3:
					valign = 2;
					break;
			}
			
			if (needOutput){
				// Overflow types 1 and 2 use the multi-line renderer; any other value uses the
				// single-line one.
				switch (cell.getOverflowType()) {
					case 1: {
						TextRenderer.drawMultiLineTextEx(g2d, awtFont, text, x, y, width, height, align, valign);
						break;
					}
					case 2: {
						TextRenderer.drawMultiLineTextEx(g2d, awtFont, text, x, y, width, height, align, valign);
						break;
					}
					default:
						TextRenderer.drawSimpleLineText(g2d, awtFont, text, x, y, width, height, align, valign);
				}
			}
		}

	}

	/**
	 * Source type 2 loads from a URL through the resolver, and only when output is needed. Source
	 * type 1 treats the cell text as a data-resource key and also loads it only when output is needed.
	 */
	private void drawImage(G2dTransContext context, OutputCell cell, int x, int y, int width, int height, boolean needOutput) {
		Graphics2D g2d = context.getG2d();
		
		IResourceResolver resolver = context.getResourceResolver();
		
		int imageSourceType = cell.getImageSourceType();
		Image image = null;
		// Any source type other than 1 or 2 leaves the image null, so nothing is drawn.
		if (imageSourceType == 2) {
			String imgUrl = cell.getImageURL();			
			if (imgUrl != null && imgUrl.length() > 0 && needOutput) {
				image = loadImage(resolver, imgUrl, imageSourceType);
			}
		} else if (imageSourceType == 1) {
			String imgUrl = cell.getText();
			image = needOutput ? loadImage(resolver, imgUrl,  cell.getImageSourceType()) : null;
		}
		if (image != null) {
			int imageScaleType = cell.getImageScaleType();
			
			int imgWidth = image.getWidth(null);
			int imgHeight = image.getHeight(null);
			boolean outX = imgWidth > width;// 是否超过单元格宽度
			boolean outY = imgHeight > height;// 是否超过单元格高度
			
			// Type 0 centres the image at its natural size and crops each overflowing axis to the
			// cell. For example, a 160-pixel-wide image in a 100-pixel cell gives offX1 = x-30, so
			// the destination spans x..x+100 and the source spans 30..130, the middle 100 pixels.
			// A 60-pixel image gives destination x+20..x+80 and the whole source 0..60.
			if (imageScaleType == 0){				
				int offX1 = x + (width - imgWidth) / 2;
				int offY1 = y + (height - imgHeight) / 2;
				int offX2 = x + (width + imgWidth) / 2;
				int offY2 = y + (height + imgHeight) / 2;
				
				int dx1 = outX ? x : offX1;
				int dy1 = outY ? y : offY1;

				int dx2 = outX ? x + width : offX2;
				int dy2 = outY ? y + height : offY2;

				// 取原图坐标
				int sx1 = outX ? x - offX1 : 0;
				int sy1 = outY ? y - offY1 : 0;
				int sx2 = outX ? sx1 + width : imgWidth;
				int sy2 = outY ? sy1 + height : imgHeight;
				g2d.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
			} else if (imageScaleType == 6) {
				int dx2 = outX ? x + width : x + imgWidth;
				int dy2 = outY ? y + height : y + imgHeight;
				int sx2 = outX ? width : imgWidth;
				int sy2 = outY ? height : imgHeight;
				g2d.drawImage(image, x, y, dx2, dy2, 0, 0, sx2, sy2, null);
			} else {
				// Any other scale type stretches the image to fill the whole cell, ignoring its
				// aspect ratio.
				g2d.drawImage(image, x, y, width, height, null);
			}
		}

	}
	
	/**
	 * Returns null for a blank key, a missing stream or a read failure; ImageIO.read also returns
	 * null when no registered reader recognises the data. Source type 1 reads through the
	 * data-resource lookup, and any other type reads through the plain resource lookup.
	 */
	private Image loadImage(IResourceResolver resolver, String imgUrl, int sourceType) { 
		if (StringUtil.isBlankOrNull(imgUrl))
			return null;
		InputStream in = sourceType == 1 ?  resolver.loadDataResource(imgUrl) : resolver.loadResource(imgUrl);
		if (in == null)
			return null;
		Image image = null;
		try {
			image = ImageIO.read(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

}
