/*
 * Draws a page's watermark by loading its image through the context's resource resolver and tiling
 * it at its configured size across the area inside the page margins. All page and tile sizes pass
 * through the unit translator first. A page without a watermark, or an image that cannot be
 * loaded, draws nothing.
 */
package com.vellelia.yes.report.output.g2dexport;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputWaterprint;
import com.vellelia.yes.report.output.transform.IPageExport;
import com.vellelia.yes.report.output.transform.IResourceResolver;
import com.vellelia.yes.report.output.transform.IUnitTrans;

import java.awt.Graphics2D;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class G2dPageExport implements IPageExport<G2dTransContext> {

	private IUnitTrans unitTrans = null;

	public G2dPageExport(IUnitTrans unitTrans) {
		this.unitTrans = unitTrans;
	}

	@Override
	public void export(G2dTransContext context, OutputPage page) {
		Graphics2D g2d = context.getG2d();
		

		OutputWaterprint waterprint = page.getWaterprint();
		if (waterprint != null) {
			String imgUrl = waterprint.getSource();
			
			IResourceResolver resolver = context.getResourceResolver();
			// The watermark source goes to the plain resource lookup, never to the data-resource
			// one.
			InputStream in = resolver.loadResource(imgUrl);
			Image image = null;
			if (in != null) {
				try {
					image = ImageIO.read(in);
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			if (image != null) {
				int leftMargin = unitTrans.transSize(page.getLeftMargin());
				int topMargin = unitTrans.transSize(page.getTopMargin());
				int rightMargin = unitTrans.transSize(page.getRightMargin());
				int bottomMargin = unitTrans.transSize(page.getBottomMargin());
				int pageWidth = unitTrans.transSize(page.getPageWidth());
				int pageHeight = unitTrans.transSize(page.getPageHeight());
				// Tiles are placed only where a whole tile fits inside the margins, so partial
				// tiles are never drawn. A width or height of 0 or less draws nothing.
				int xPos, yPos = topMargin;
				int cWidth = unitTrans.transSize(waterprint.getWidth());
				int cHeight = unitTrans.transSize(waterprint.getHeight());

				// Tiles must end at or before these limits. Example: with page width 600, left and
				// right margins of 50 and tile width 100, mostRight is 550, so columns start at
				// 50, 150, 250, 350 and 450, five in all, the last ending exactly at 550.
				int mostRight = pageWidth - rightMargin;
				int mostBottom = pageHeight - bottomMargin;
				xPos = leftMargin;
				yPos = topMargin;

				// 在页边距范围内平铺水印图片
				for (; cWidth > 0 && xPos + cWidth <= mostRight; xPos += cWidth)
				{
					// Reset for every column so that each column is filled from the top margin
					// down.
					yPos = topMargin;
					for (; cHeight > 0 && yPos + cHeight <= mostBottom; yPos += cHeight)
					{
						g2d.drawImage(image, xPos, yPos, cWidth, cHeight, null);
					}
				}
			}
		}

	}

}
