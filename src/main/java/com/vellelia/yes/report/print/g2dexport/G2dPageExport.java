/*
 * Adds page-level drawing to the Graphics2D export. preExport clips output to the page's content
 * area when the page forces clipping, and export tiles a watermark image over the printable area.
 * The watermark is read through the context's resource resolver with ImageIO. Page size, margins
 * and tile size are converted by the IUnitTrans from the constructor before tiling, so the tiles
 * are laid out in output units.
 */
package com.vellelia.yes.report.print.g2dexport;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputWaterprint;
import com.vellelia.yes.report.print.IUnitTrans;
import com.vellelia.yes.report.print.transform.IPageExport;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class G2dPageExport implements IPageExport<G2dTransContext>{
	private IUnitTrans unitTrans = null;
	public G2dPageExport(IUnitTrans unitTrans) {
		this.unitTrans = unitTrans;
	}
	
	@Override
	public void preExport(G2dTransContext transContext, OutputPage outputPage, int pageHeight) {
		if(outputPage.isForceClip()){
			Graphics2D g2d = transContext.getG2d();
			// The clip starts pageHeight below the top margin and is one unit wider and taller
			// than the content, so a line drawn on the right or bottom content edge still shows.
			g2d.setClip(
					outputPage.getLeftMargin(), 
					outputPage.getTopMargin() + pageHeight, 
					outputPage.getContentWidth() + 1, 
					outputPage.getContentHeight() + 1);
		}
	}
	
	@Override
	public void export(G2dTransContext transContext, OutputPage outputPage, int pageHeight) {
		Graphics2D g2d = transContext.getG2d();
		
		OutputWaterprint waterprint = outputPage.getWaterprint();
		if (waterprint != null) {
			String reportUrl = waterprint.getSource();

			// A null stream, an unreadable file, or a format ImageIO does not recognise (read
			// returns null) leaves bi null, and then no watermark is drawn.
			InputStream is = transContext.getResourceResolver().loadResource(reportUrl);
			BufferedImage bi = null;
			
			if (is != null) {
				try {
					bi = ImageIO.read(is);
					is.close();

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if(is != null){
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
			}

			if (bi != null) {
				int left_margin = unitTrans.transSize(outputPage.getLeftMargin());
				int top_margin = unitTrans.transSize(outputPage.getTopMargin());
				int right_margin = unitTrans.transSize(outputPage.getRightMargin());
				int bootom_margin = unitTrans.transSize(outputPage.getBottomMargin());
				int page_width = unitTrans.transSize(outputPage.getPageWidth());
				int page_height = unitTrans.transSize(outputPage.getPageHeight());
				unitTrans.transSize(pageHeight);
				int waterprintWidth = unitTrans.transSize(waterprint.getWidth());
				int waterprintHeight = unitTrans.transSize(waterprint.getHeight());

				// Tile the watermark image across the printable area
				int end_x = page_width - right_margin;
				int end_y = page_height - bootom_margin;
				// Only whole tiles are drawn, so a strip narrower than one tile may stay blank at
				// the right and bottom; a zero tile width or height draws nothing.
				for (int x = left_margin; waterprintWidth > 0 && x + waterprintWidth <= end_x; x += waterprintWidth) {
					for (int y = top_margin; waterprintHeight > 0 && y + waterprintHeight <= end_y; y += waterprintHeight) {
						g2d.drawImage(bi, x, y, waterprintWidth, waterprintHeight, null);
					}
				}
			}
		}
	}

	@Override
	public void postExport(G2dTransContext transContext, OutputPage outputPage, int pageHeight) {
		
	}
	
}
