/*
 * Draws a white preview box showing which of six report cell border lines are set: top, middle
 * horizontal, bottom, left, middle vertical and right. Each line keeps a style and a color, and a
 * style of 0 means the line is absent. The setters only store values, so draw must be called
 * afterward to repaint. draw clears the whole surface, paints gray corner ticks at nine guide
 * points, then hands each set line to ReportDrawUtil with the fill set to that line's color.
 */
package com.vellelia.yes.design.grid.dlg;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;

public class ReportBorderPreviewCanvas extends Canvas{

	/**
	 * A no-argument Canvas starts at 0 by 0, so this first draw paints nothing visible until a
	 * size is set and draw runs again.
	 */
	public ReportBorderPreviewCanvas() {
		this.draw();
	}

	private Color topColor = null;
	/**
	 * Style 0 means no top line and skips drawing it; any other value is passed to ReportDrawUtil
	 * as the line style.
	 */
	private int topStyle = 0;

	/**
	 * The vCenter line is the horizontal line drawn at half the height.
	 */
	private Color vCenterColor = null;
	private int vCenterStyle = 0;
	
	private Color bottomColor = null;
	private int bottomStyle = 0;
	
	private Color leftColor = null;
	private int leftStyle = 0;
	
	/**
	 * The center line is the vertical line drawn at half the width.
	 */
	private Color centerColor = null;
	private int centerStyle = 0;
	
	private Color rightColor = null;
	private int rightStyle = 0;

	/**
	 * Margin in pixels between the canvas edge and the border lines; integer division gives
	 * HALF_CORNER_1 = 4, CORNER_L = 5 and CORNER_L_1 = 2.
	 */
	private static final int CORNER = 9;
	private static final int HALF_CORNER_1 = CORNER/2;
	private static final int CORNER_L = CORNER/2 + 1;
	private static final int CORNER_L_1 = CORNER/4;
	/**
	 * Only stores the values; call draw to show the change.
	 */
	public void setHasTop(int style, Color color) {
		this.topColor = color;
		this.topStyle = style;
	}
	
	public Color getTopColor() {
		return this.topColor;
	}

	public int getTopStyle() {
		return this.topStyle;
	}	

	public void setHasVCenter(int style, Color color) {
		this.vCenterColor = color;
		this.vCenterStyle = style;
	}
	
	public Color getVCenterColor() {
		return this.vCenterColor;
	}

	public int getVCenterStyle() {
		return this.vCenterStyle;
	}
	
	public void setHasBottom(int style, Color color) {
		this.bottomColor = color;
		this.bottomStyle = style;
	}

	public Color getBottomColor() {
		return this.bottomColor;
	}

	public int getBottomStyle() {
		return this.bottomStyle;
	}

	public void setHasLeft(int style, Color color) {
		this.leftColor = color;
		this.leftStyle = style;
	}

	public Color getLeftColor() {
		return this.leftColor;
	}

	public int getLeftStyle() {
		return this.leftStyle;
	}

	public void setHasCenter(int style, Color color) {
		this.centerColor = color;
		this.centerStyle = style;
	}

	public Color getCenterColor() {
		return this.centerColor;
	}

	public int getCenterStyle() {
		return this.centerStyle;
	}
	
	public void setHasRight(int style, Color color) {
		this.rightColor = color;
		this.rightStyle = style;
	}

	public Color getRightColor() {
		return this.rightColor;
	}

	public int getRightStyle() {
		return this.rightStyle;
	}
	
	public void draw() {

		double width = this.getWidth();
		double height = this.getHeight();
		double width_2 = width / 2;
		double height_2 = height / 2;
		double pt1 = 0;
		double pt2 = 0;
		GraphicsContext gc = this.getGraphicsContext2D();
		gc.setFill(Color.WHITE);
		gc.fillRect(pt1, pt2, width, height);
		gc.setStroke(Color.LIGHTCYAN);
		gc.setLineWidth(1);
		gc.strokeRect(pt1, pt2, width, height);
		
		// Each guide point gets a 5-pixel horizontal and a 5-pixel vertical gray tick; at top-left
		// one spans x 4 to 9 at y 9 and the other y 4 to 9 at x 9, meeting where the top and left
		// lines start.
		gc.setFill(Color.GRAY);
		gc.fillRect(HALF_CORNER_1, CORNER, CORNER_L, 1);					//top_left
		gc.fillRect(CORNER, HALF_CORNER_1, 1, CORNER_L);
		gc.fillRect(HALF_CORNER_1, height_2, CORNER_L, 1);					//left
		gc.fillRect(CORNER, height_2 - CORNER_L_1, 1, CORNER_L);
		gc.fillRect(HALF_CORNER_1, height - CORNER, CORNER_L, 1);			//bottom_left
		gc.fillRect(CORNER, height - CORNER, 1, CORNER_L);
		
		gc.fillRect(width_2 - CORNER_L_1, CORNER, CORNER_L, 1);				//top_center
		gc.fillRect(width_2, HALF_CORNER_1, 1, CORNER_L);
		gc.fillRect(width_2 - CORNER_L_1, height - CORNER, CORNER_L, 1);	//bottom_center
		gc.fillRect(width_2, height - CORNER, 1, CORNER_L);

		gc.fillRect(width - CORNER, HALF_CORNER_1, 1, CORNER_L);			//top_right
		gc.fillRect(width - CORNER, CORNER, CORNER_L, 1);
		gc.fillRect(width - CORNER, height_2 - CORNER_L_1, 1, CORNER_L);	//right
		gc.fillRect(width - CORNER, height_2, CORNER_L, 1);
		gc.fillRect(width - CORNER, height - CORNER, 1, CORNER_L);			//bottom_right
		gc.fillRect(width - CORNER, height - CORNER, CORNER_L, 1);
		
		// Lines run from CORNER to width minus CORNER; at width 100 the top line starts at x 9
		// with length 82, ending at 91.
		if (this.topStyle != 0) {
			gc.setFill(this.topColor);
			ReportDrawUtil.drawHLine(gc, CORNER, CORNER, width - CORNER - CORNER, this.topStyle);
		}
		if (this.vCenterStyle != 0) {
			gc.setFill(this.vCenterColor);
			ReportDrawUtil.drawHLine(gc, CORNER, height_2, width - CORNER - CORNER, this.vCenterStyle);
		}
		if (this.bottomStyle != 0) {
			gc.setFill(this.bottomColor);
			ReportDrawUtil.drawHLine(gc, CORNER, height - CORNER, width - CORNER - CORNER, this.bottomStyle);
		}
		if (this.leftStyle != 0) {
			gc.setFill(this.leftColor);
			ReportDrawUtil.drawVLine(gc, CORNER, CORNER, height - CORNER - CORNER, this.leftStyle);
		}

		if (this.centerStyle != 0) {
			gc.setFill(this.centerColor);
			ReportDrawUtil.drawVLine(gc, width_2, CORNER, height - CORNER - CORNER, this.centerStyle);
		}

		if (this.rightStyle != 0) {
			gc.setFill(this.rightColor);
			ReportDrawUtil.drawVLine(gc, width - CORNER, CORNER, height - CORNER - CORNER, this.rightStyle);
		}
	}
}
