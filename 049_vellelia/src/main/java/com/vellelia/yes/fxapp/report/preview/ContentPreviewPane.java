/*
 * Swing panel that draws one print paper as a preview. setOutputPaper sizes the panel to the
 * paper's scaled size, stores the paper and asks for a repaint. Each paint then scales the
 * graphics by HARD_RATIO and runs the report transform over the stored paper through a Graphics2D
 * export.
 */
package com.vellelia.yes.fxapp.report.preview;

import com.vellelia.yes.report.print.g2dexport.G2DUnitTrans;
import com.vellelia.yes.report.print.g2dexport.G2dReportExport;
import com.vellelia.yes.report.print.g2dexport.G2dTransContext;
import com.vellelia.yes.report.print.paper.IPrintPaper;
import com.vellelia.yes.report.print.transform.ReportTransform;
import com.vellelia.yigo.report.delegate.IResourceResolver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ContentPreviewPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private IPrintPaper printPaper;

	// 将打印设备尺寸变换为java绘制尺寸的系数
	public static double HARD_RATIO = 1.3472222222222223;

	private IResourceResolver resourceResolver = null;

	public ContentPreviewPane(IResourceResolver resourceResolver) {
		this.resourceResolver = resourceResolver;
		setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 3));
	}

	public void setOutputPaper(IPrintPaper printPaper) {
		int w;
		int h;
		// 方向为0时按纸张原始宽高，否则宽高互换
		if (printPaper.getOrientation() == 0) {
			w = (int) (HARD_RATIO * printPaper.getWidth());
			h = (int) (HARD_RATIO * printPaper.getHeight());

		} else {
			w = (int) (HARD_RATIO * printPaper.getHeight());
			h = (int) (HARD_RATIO * printPaper.getWidth());
		}
		// The extra 6 covers the 3-pixel border from the constructor on both sides; e.g. a 100 x
		// 200 paper in orientation 0 gives (int)134.7 = 134 and (int)269.4 = 269, so the size is
		// 140 x 275.
		this.setSize(w + 6, h + 6);

		this.printPaper = printPaper;
		repaint();
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		// Replacing the transform lets the export draw in paper units while it appears at
		// HARD_RATIO scale; printPaper is passed as stored, which is null until setOutputPaper
		// runs.
		g2d.setTransform(AffineTransform.getScaleInstance(HARD_RATIO,
				HARD_RATIO));

		G2dTransContext context = new G2dTransContext(resourceResolver, g2d);
		G2dReportExport export = new G2dReportExport(new G2DUnitTrans());
		ReportTransform transform = new ReportTransform(export);
		transform.export(context, printPaper);
	}

}
