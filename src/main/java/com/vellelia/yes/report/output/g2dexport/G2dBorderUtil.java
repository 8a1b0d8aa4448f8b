/*
 * Maps border style codes to shared Java2D strokes and draws a cell's four border edges, each with
 * its own colour and style. The Graphics2D paint and stroke are restored after every edge, so the
 * caller's drawing state is unchanged.
 */
package com.vellelia.yes.report.output.g2dexport;

import com.vellelia.yes.report.output.OutputBorder;
import com.vellelia.yes.report.output.OutputColor;
import com.vellelia.yes.report.output.transform.PrinterColor;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;

public class G2dBorderUtil {
	private final static BasicStroke SolidNormalStroke = new BasicStroke(1f);
	private final static BasicStroke BoldStroke = new BasicStroke(2f);//加粗线
	/**
	 * A dash pattern of one unit on and one unit off gives a dotted one-pixel line.
	 */
	private final static BasicStroke DottedlStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,0f,new float[]{1f,1f},0f); 

	// 0: 无边框, 2: 点线, 3: 粗线, 其他: 实线
	public static BasicStroke getStroke(int borderStyle){
		switch(borderStyle){
			case 0:
				return null;
			case 2:
				return DottedlStroke;
			case 3:
				return BoldStroke;
			default:
				return SolidNormalStroke;
		}
	}
	
	/**
	 * Gives the inset, in pixels, that background fills leave inside each border edge; each style
	 * yields 1 here, so fills sit one pixel inside every edge even where no border is drawn.
	 */
	public static int getStrokeWidth(int strokeStyle){
		switch(strokeStyle){
		case 0:
			return 1;
		case 2:
			return (int)DottedlStroke.getLineWidth();
		case 3:
			return (int)DottedlStroke.getLineWidth();
		default:
			return (int)SolidNormalStroke.getLineWidth();
		}
	}


	/**
	 * Coordinates are truncated to int before drawing, so a box at x=10.7 with width 20.6 gets
	 * vertical edges at 10 and 31.
	 */
	public static void drawRectLines(G2dTransContext context, double x, double y, double width, double height, OutputBorder border) {
		int x1 = (int) x;
		int y1 = (int) y;
		int x2 = (int) (x + width);
		int y2 = (int) (y + height);
		drawLine(context, x1, y1, x1, y2, border.getLeftColor(), border.getLeftStyle());
		drawLine(context, x1, y1, x2, y1, border.getTopColor(), border.getTopStyle());
		drawLine(context, x2, y1, x2, y2, border.getRightColor(), border.getRightStyle());
		drawLine(context, x1, y2, x2, y2, border.getBottomColor(), border.getBottomStyle());
	}
	
	private static void drawLine(G2dTransContext context, int x1, int y1, int x2, int y2, OutputColor borderColor, int borderStyle) {
		// A null colour skips the edge entirely; style 0 sets and restores the paint but draws
		// nothing, because getStroke returns null for it.
		if (borderColor == null) return;
		Graphics2D g2d = context.getG2d();
		Paint oldPaint = g2d.getPaint();
		PrinterColor printerBorderColor = new PrinterColor(borderColor);
		g2d.setPaint(printerBorderColor);
		
		BasicStroke stroke = getStroke(borderStyle);
		if (stroke != null){
			Stroke oldStroke = g2d.getStroke();
			g2d.setStroke(stroke);
			g2d.drawLine(x1, y1, x2, y2);
			g2d.setStroke(oldStroke);
		}
		g2d.setPaint(oldPaint);
	}
	
}
