/*
 * Draws an embedded report object onto the Graphics2D held by a G2dTransContext, inside a box
 * given as left, top, width and height. export picks a path by type code: 0 goes to exportText, 2
 * to exportChart, and any other code draws nothing. exportText fills the background, draws the
 * border, then draws one line of text placed by the display's horizontal alignment. exportChart
 * hands the box to a chart built by ReportChartFactory.
 */
package com.vellelia.yes.report.print.g2dexport;

import com.vellelia.yes.report.output.OutputBorder;
import com.vellelia.yes.report.output.OutputColor;
import com.vellelia.yes.report.output.OutputDisplay;
import com.vellelia.yes.report.output.OutputEmbedChart;
import com.vellelia.yes.report.output.OutputEmbedObject;
import com.vellelia.yes.report.output.OutputEmbedText;
import com.vellelia.yes.report.output.OutputFont;
import com.vellelia.yes.report.print.IUnitTrans;
import com.vellelia.yes.report.print.transform.IEmbedExport;
import com.vellelia.yes.report.print.transform.PrinterColor;
import com.vellelia.yes.report.util.FontFactory;
import com.vellelia.yes.report.util.ReportUtil;
import com.vellelia.yigo.report.print.chart.ReportChartFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

public class G2dEmbedExport implements IEmbedExport<G2dTransContext>{
	private IUnitTrans unitTrans = null;
	public G2dEmbedExport(IUnitTrans unitTrans){
		this.unitTrans = unitTrans;
	}

	@Override
	public void export(G2dTransContext transContext,OutputEmbedObject embedObj, int left, int top, int width, int height) {
		// Each case casts embedObj to the subclass for its type code, so an object whose code and
		// class disagree throws ClassCastException.
		switch(embedObj.getType()) {
			case 0: { // text
				this.exportText(transContext, (OutputEmbedText)embedObj, left, top, width, height);
				break;
			}
			case 2: { // chart
				this.exportChart(transContext, (OutputEmbedChart)embedObj, left, top, width, height);
				break;
			}
		}
	}

	private void exportChart(G2dTransContext transContext, OutputEmbedChart embedObject, int left, int top, int width, int height) {
		Graphics2D g2d = transContext.getG2d();
		// Charts skip the ReportUtil.isNeedOutput check that exportText makes and draw no
		// background or border, only the chart over the whole box.
		ReportChartFactory.createChart(embedObject).draw(g2d, new Rectangle2D.Double(left, top, width, height));		
	}

	private void exportText(G2dTransContext transContext,OutputEmbedText embedObj, int left, int top, int width, int height) {
		// When ReportUtil.isNeedOutput is false nothing is drawn, not even the background or
		// border.
		if(!ReportUtil.isNeedOutput(transContext, embedObj)){
			return;
		}
		
		Graphics2D g2d = transContext.getG2d();
		
		OutputDisplay display = embedObj.getDisplay();
		OutputBorder border = display.getBorder();
		OutputColor backColor = embedObj.getBackColor();
		PrinterColor backPaint = null;
		if(backColor != null){
			backPaint = new PrinterColor(backColor);
		}
		
		if(backPaint != null){
			Paint oldPaint = g2d.getPaint();
			g2d.setPaint(backPaint);
			// Each side of the fill is pulled in by the value G2dBorderUtil.getStrokeWidth gives
			// for that side's border style, so the fill stays inside the border strokes drawn
			// next.
			g2d.fillRect(
				left + G2dBorderUtil.getStrokeWidth(border.getLeftStyle()),
				top + G2dBorderUtil.getStrokeWidth(border.getTopStyle()),
				width - G2dBorderUtil.getStrokeWidth(border.getLeftStyle()) - G2dBorderUtil.getStrokeWidth(border
						.getRightStyle()),
				height - G2dBorderUtil.getStrokeWidth(border.getTopStyle()) - G2dBorderUtil.getStrokeWidth(border
						.getBottomStyle()));
			// The caller's paint is put back so the border step does not draw in the background
			// colour.
			g2d.setPaint(oldPaint);
		}
		
		G2dBorderUtil.drawRectLines(transContext, left, top, width, height, border);
		
		String text = embedObj.getText();
		// A null or empty text still leaves the background and border drawn, since those steps run
		// first.
		if(text == null) {
			return;
		}
		if(text.length() == 0){
			return;
		}
		
		OutputFont outputFont = display.getFont();
		// The report font size goes through unitTrans.transFontSize before the AWT font is built;
		// this font stays set on g2d after the method returns.
		Font font = FontFactory.getFont(outputFont, unitTrans.transFontSize(outputFont.getSize()));
		g2d.setFont(font);
		
		FontMetrics metrics = g2d.getFontMetrics();
		Rectangle2D strb = metrics.getStringBounds(text, g2d);
		double strHeight = strb.getHeight();
		double strWidth = strb.getWidth();

		// Alignment 1 centres on both axes using ascent and descent; alignment 0 only moves the
		// baseline down; other values right-align and move the baseline down like alignment 0.
		if(1 == display.getHorizontalAlignment()){
			// Example: width 100 and string width 40 move left by 30; height 20, ascent 12 and
			// descent 4 move top by (20 - 16) / 2 + 12 = 14, the baseline.
			left = (int) (left + (width - strWidth) / 2D);
			int height1 = metrics.getAscent();
			top += (height - (height1 + metrics.getDescent())) / 2 + height1;
		}else if(0 == display.getHorizontalAlignment()){
			// Example: height 20 and string height 16 put the baseline at top + 18.
			top = (int) (top + (height + strHeight) / 2D);
		}else{
			left = (int) (left + width - strWidth);
			top = (int) (top + (height + strHeight) / 2D);
		}

		OutputColor foreColor = embedObj.getForeColor();
		Paint foregPaint = new PrinterColor(foreColor);
		g2d.setColor((Color) foregPaint);
		g2d.drawString(text, (float) left, (float) top);
	}


}
