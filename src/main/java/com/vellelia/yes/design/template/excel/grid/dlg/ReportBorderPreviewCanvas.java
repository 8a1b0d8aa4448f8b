/*
 * Canvas that previews the border lines chosen for a cell range: a white area with gray corner and
 * midpoint marks, plus up to six lines (top, middle horizontal, bottom, left, middle vertical,
 * right). Each line keeps a style code and colour set through the setHas methods, and draw
 * repaints from those fields using ExcelDrawUtil. The setters do not repaint, so draw must be
 * called after changing them. Size comes from the enclosing pane, which resizes the canvas and
 * calls draw on layout.
 */
package com.vellelia.yes.design.template.excel.grid.dlg;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;

public class ReportBorderPreviewCanvas extends Canvas {
	
	/**
	 * A Canvas made this way starts at 0 by 0 pixels, so this first draw has no visible effect
	 * until the canvas is given a size.
	 */
	public ReportBorderPreviewCanvas() {
		this.draw();
	}
	
	private Color topColor=null;
	/**
	 * Style 0 means the line is not drawn; the other sides use the same rule.
	 */
	private int topStyle=0;
	
	private Color vCenterColor=null;
	private int vCenterStyle=0;
	
	private Color bottomColor=null;
	private int bottomStyle=0;
	
	private Color leftColor=null;
	private int leftStyle=0;
	
	private Color centerColor=null;
	private int centerStyle=0;
	
	private Color rightColor=null;
	private int rightStyle=0;
	

	public void setHasTop(int style,Color color) {
		this.topColor=color;
		this.topStyle=style;
	}
	
	public Color getTopColor() {
		return this.topColor;
	}
	
	public int getTopStyle() {
		return this.topStyle;
	}
	
	public void setHasVCenter(int style,Color color) {
		this.vCenterColor=color;
		this.vCenterStyle=style;
	}
	
	public Color getVCenterColor() {
		return this.vCenterColor;
	}
	
	public int getVCenterStyle() {
		return this.vCenterStyle;
	}
	
	public void setHasBottom(int style,Color color) {
		this.bottomColor=color;
		this.bottomStyle=style;
	}
	
	public Color getBottomColor() {
		return this.bottomColor;
	}
	
	public int getBottomStyle() {
		return this.bottomStyle;
	}
	
	
	public void setHasLeft(int style,Color color) {
		this.leftColor=color;
		this.leftStyle=style;
	}
	
	public Color getLeftColor() {
		return this.leftColor;
	}
	
	public int getLeftStyle() {
		return this.leftStyle;
	}
	
	
	public void setHasCenter(int style,Color color) {
		this.centerColor=color;
		this.centerStyle=style;
	}
	
	public Color getCenterColor() {
		return this.centerColor;
	}
	
	public int getCenterStyle() {
		return this.centerStyle;
	}

	public void setHasRight(int style,Color color) {
		this.rightColor=color;
		this.rightStyle=style;
	}
	
	public Color getRightColor() {
		return this.rightColor;
	}
	
	public int getRightStyle() {
		return this.rightStyle;
	}
	
	/**
	 * Clears to white first so lines removed since the last call disappear, then paints the marks
	 * and finally the lines, so lines cover the marks where they overlap.
	 */
	public void draw() {
		final double w = this.getWidth();
		final double h = this.getHeight();
		double half_w = w / 2;
		double half_h = h / 2;
		
		//画出一个有边框的区域
		GraphicsContext context = this.getGraphicsContext2D();
		context.setFill(Color.WHITE);
		context.fillRect(0, 0, w, h);
		context.setFill(Color.LIGHTCYAN);
		context.setLineWidth(1);
		context.strokeRect(0, 0, w, h);

		// 画出外围8个角的L标记
		context.setFill(Color.GRAY);
		
		// Each horizontal mark spans x 4 to 8, ending just before the inset line at x=9; vertical
		// marks mirror this.
		context.fillRect(HALF_CORNER_1, CORNER, 5, 1);
		context.fillRect(CORNER, HALF_CORNER_1, 1, 5);
		context.fillRect(HALF_CORNER_1, half_h, 5, 1);
		context.fillRect(CORNER, half_h - CORNER_L_1, 1, 5);
		context.fillRect(HALF_CORNER_1, h - CORNER, 5, 1);
		context.fillRect(CORNER, h - CORNER, 1, 5);

		context.fillRect(half_w - 2, CORNER, 5, 1);
		context.fillRect(half_w, HALF_CORNER_1, 1, 5);
		context.fillRect(half_w - 2, h - CORNER, 5, 1);
		context.fillRect(half_w, h - CORNER, 1, 5);

		context.fillRect(w - CORNER, HALF_CORNER_1, 1, 5);
		context.fillRect(w - CORNER, CORNER, 5, 1);
		context.fillRect(w - CORNER, half_h - CORNER_L_1, 1, 5);
		context.fillRect(w - CORNER, half_h, 5, 1);
		context.fillRect(w - CORNER, h - CORNER, 1, 5);
		context.fillRect(w - CORNER, h - CORNER, 5, 1);
		
		// 画出六条线
		if (topStyle != 0) {
			context.setFill(topColor);
			ExcelDrawUtil.drawHLine(context, CORNER, CORNER, w - CORNER - CORNER, topStyle);
		}
		if (vCenterStyle != 0) {
			context.setFill(vCenterColor);
			ExcelDrawUtil.drawHLine(context, CORNER, half_h, w - CORNER - CORNER, vCenterStyle);
		}
		if (bottomStyle != 0) {
			context.setFill(bottomColor);
			ExcelDrawUtil.drawHLine(context, CORNER, h - CORNER, w - CORNER - CORNER, bottomStyle);
		}
		if (leftStyle != 0) {
			context.setFill(leftColor);
			ExcelDrawUtil.drawVLine(context, CORNER, CORNER, h - CORNER - CORNER, leftStyle);
		}
		if (centerStyle != 0) {
			context.setFill(centerColor);
			ExcelDrawUtil.drawVLine(context, half_w, CORNER, h - CORNER - CORNER, centerStyle);
		}
		if (rightStyle != 0) {
			context.setFill(rightColor);
			ExcelDrawUtil.drawVLine(context, w - CORNER, CORNER, h - CORNER - CORNER, rightStyle);
		}
	}
	
	/**
	 * Inset in pixels from each edge where the border lines sit.
	 */
	private static final int CORNER = 9;
	private static final int HALF_CORNER_1 = 4;
	private static final int CORNER_L = 5;
	private static final int CORNER_L_1 = 2;
}
