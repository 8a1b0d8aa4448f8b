package com.vellelia.yes.fxapp.report.preview;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.print.g2dexport.G2DUnitTrans;
import com.vellelia.yes.report.print.g2dexport.G2dReportExport;
import com.vellelia.yes.report.print.g2dexport.G2dTransContext;
import com.vellelia.yes.report.print.paper.PrintPaper;
import com.vellelia.yes.report.print.transform.ReportTransform;
import com.vellelia.yigo.report.delegate.IResourceResolver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Swing panel that draws one OutputPage through the G2D report exporter, scaled by HARD_RATIO.
 */
public class ContentPreviewPane extends JPanel {
	private static final long serialVersionUID = 1L;
	private OutputPage	outputPage;
	
	/**
	 * Scale from page units to preview pixels; PreviewPanel reuses it so both sizes agree.
	 * Example: width 595 gives (int)(1.3472... * 595) = 801 pixels.
	 */
	public static double HARD_RATIO = 1.3472222222222223;
	
	public ContentPreviewPane(IResourceResolver resourceResolver) {
		this.resourceResolver = resourceResolver;
		setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 3));
	}
	
	public void setOutputPage(OutputPage outputPage) {
		int width = 0;
		int height = 0;
		int orientation = outputPage.getPaperOrientation();
		// Orientation 0 keeps width and height as given; any other value swaps them.
		if (orientation == 0) {
			width = (int)(HARD_RATIO * outputPage.getPageWidth());
			height = (int)(HARD_RATIO * outputPage.getPageHeight());
		} else {
			width = (int)(HARD_RATIO * outputPage.getPageHeight());
			height = (int)(HARD_RATIO * outputPage.getPageWidth());
		}
		// The extra 6 pixels cover the 3-pixel border on each side.
		setSize(width + 6, height + 6);
		this.outputPage = outputPage;
		this.repaint();
	}
	
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);		
		Graphics2D g2d = (Graphics2D)g;
		// Combines the scale with the transform already set on g, keeping any offset the caller set
		// and the device scaling.
		g2d.transform(AffineTransform.getScaleInstance(HARD_RATIO, HARD_RATIO));
		G2dTransContext context = new G2dTransContext(resourceResolver, g2d);
		G2dReportExport export = new G2dReportExport(new G2DUnitTrans());

		ReportTransform<G2dTransContext> transform = new ReportTransform<>(export);
	
		// outputPage is null until setOutputPage runs, and it is still passed to the exporter, as
		// the one page of a print paper.
		PrintPaper paper = new PrintPaper();
		paper.add(this.outputPage);
		transform.export(context, paper);
	}

	private IResourceResolver	resourceResolver	= null;	// 报表打印解析器
}
