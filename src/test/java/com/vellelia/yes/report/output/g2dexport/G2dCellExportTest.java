/*
 * Renders one cell through G2dCellExport onto a 10 by 10 page image, with the context set to fill
 * only empty content. The resolver's data resources all return a solid red PNG. The page's centre
 * pixel is then read to see whether anything was painted.
 */
package com.vellelia.yes.report.output.g2dexport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputDisplay;
import com.vellelia.yes.report.output.transform.IResourceResolver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * In fill-empty-only mode an image cell of source type 1 that is not marked for filling is not
 * drawn.
 */
class G2dCellExportTest {

	@Test
	void dataImageNotDrawnWhenOnlyFillingEmptyContent() throws Exception {
		BufferedImage red = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D rg = red.createGraphics();
		rg.setColor(Color.RED);
		rg.fillRect(0, 0, 10, 10);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(red, "png", png);
		// loadResource returns null and loadDataResource returns the red PNG for any key, so only
		// the data path can yield an image.
		IResourceResolver resolver = new IResourceResolver() {
			public InputStream loadResource(String key) { return null; }
			public InputStream loadDataResource(String key) { return new ByteArrayInputStream(png.toByteArray()); }
		};

		// A new TYPE_INT_RGB image starts with every pixel zero, which reads back as black, the
		// colour checked at the end.
		BufferedImage page = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		G2dTransContext context = new G2dTransContext(resolver, page.createGraphics());
		context.setOnlyFillEmptyContent(true);
		OutputCell cell = new OutputCell();
		cell.setType(1);
		cell.setImageSourceType(1);
		cell.setText("img");
		cell.setDisplay(new OutputDisplay());
		// The cell is exported at 0,0 over a 10 by 10 area, so pixel 5,5 lies inside it.
		new G2dCellExport(new G2DUnitTrans()).export(context, null, cell, 0, 0, 0, 0, 10, 10);
		// Black means neither the red image nor any fill reached the page.
		assertEquals(Color.BLACK.getRGB(), page.getRGB(5, 5));
	}
}
