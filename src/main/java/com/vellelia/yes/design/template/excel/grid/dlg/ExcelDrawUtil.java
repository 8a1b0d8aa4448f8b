/*
 * Static helpers that paint border strokes, styled horizontal and vertical lines and a
 * column-expand bracket onto a JavaFX GraphicsContext. Every shape is made of filled rectangles,
 * so all except drawColumnExpand and the type 0 case of drawBorder use whatever fill colour the
 * caller set beforehand.
 */
package com.vellelia.yes.design.template.excel.grid.dlg;

import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;

public class ExcelDrawUtil {
	private static final int TOP_MARGIN = 5;

	/**
	 * Paints a 1-pixel-wide vertical strip at x1 from y1 down to y2; type 0 ignores color and uses
	 * light gray, types 1 and 4 use color, and other types paint nothing.
	 */
	public static void drawBorder(GraphicsContext gc, int type, int x1, int y1, int x2, int y2, Color color) {
		switch (type) {
			case 0:
				gc.setFill(Color.LIGHTGRAY);
				gc.fillRect(x1, y1, 1, y2 - y1);
				break;
			case 1:
				gc.setLineWidth(2);
				gc.setFill(color);
				gc.fillRect(x1, y1, 1, y2 - y1);
				break;
			case 4:
				gc.setLineWidth(1);
				gc.setFill(color);
				gc.fillRect(x1, y1, 1, y2 - y1);
				break;
			default:
				break;
		}
	}

	/**
	 * Draws a horizontal line starting at (x, y) in the current fill; type 1 is dotted, 4 is 1
	 * pixel thick, 5 is 2 pixels thick growing downward from y, and any other type draws nothing.
	 */
	public static void drawHLine(GraphicsContext gc, double x, double y, double width, int lineType) {
		int lineWidth = 1;
		switch (lineType) {
			case 1:
				// dotted line: one pixel on, one pixel off
				lineWidth = 1;
				// Example: width 5 fills the pixels at offsets 0, 2 and 4.
				for (int i = 0; i < width; ++i) {
					if (i % 2 == 0) {
						gc.fillRect(x + i, y, 1, lineWidth);
					}
				}
				break;
			case 4:
				lineWidth = 1;
				gc.fillRect(x, y, width, lineWidth);
				break;
			case 5:
				lineWidth = 2;
				gc.fillRect(x, y, width, lineWidth);
				break;
			default:
				break;
		}
	}

	/**
	 * Vertical counterpart of drawHLine with the same type codes; type 5 is 2 pixels wide growing
	 * rightward from x.
	 */
	public static void drawVLine(GraphicsContext gc, double x, double y, double height, int lineType) {
		int lineWidth = 1;
		switch (lineType) {
			case 1:
				// dotted line: one pixel on, one pixel off
				lineWidth = 1;
				for (int i = 0; i < height; ++i) {
					if (i % 2 == 0) {
						gc.fillRect(x, y + i, lineWidth, 1);
					}
				}
				break;
			case 4:
				lineWidth = 1;
				gc.fillRect(x, y, lineWidth, height);
				break;
			case 5:
				lineWidth = 2;
				gc.fillRect(x, y, lineWidth, height);
				break;
			default:
				break;
		}
	}

	/**
	 * Draws a bracket inset 2 pixels from each end: a line TOP_MARGIN below y with 4-pixel ticks
	 * hanging down at both ends. Example: x1=0 and x2=20 give a line from 2 to 18 with ticks at 2
	 * and 18.
	 */
	public static void drawColumnExpand(GraphicsContext gc, double x1, double y, double x2, double y2) {
		gc.setFill(Color.BLUEVIOLET);
		gc.fillRect(x1 + 2, y + TOP_MARGIN, x2 - x1 - 4, 1);
		gc.fillRect(x1 + 2, y + TOP_MARGIN, 1, 4);
		gc.fillRect(x2 - 2, y + TOP_MARGIN, 1, 4);
	}

}
