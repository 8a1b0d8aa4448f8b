/*
 * Static helpers that paint grid decorations on a canvas GraphicsContext, using only fillRect for
 * every shape. They draw a border strip chosen by a flag, solid, dotted or two-pixel lines, and a
 * bracket marker above a column.
 */
package com.vellelia.yes.design.grid.dlg;

import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;

public class ReportDrawUtil {
	/**
	 * Vertical offset of the bracket drawn by drawColumnExpand.
	 */
	private static final int TOP_MARGIN = 5;
	
	// draw utils
	public static void drawBorder(GraphicsContext gc, int flag, int startX, int startY, 
			int endX, int endY, Color color) {
		// Flag 0 paints the strip light gray whatever color is passed; flags 1 and 2 use the given
		// color. Any other flag draws nothing.
		switch (flag) {
		case 0: 
			gc.setFill(Color.LIGHTGRAY);
			gc.fillRect(startX, startY, 1, endY - startY);
			break;
		case 1:
			gc.setLineWidth(1);
			gc.setFill(color);
			gc.fillRect(startX, startY, 1, endY - startY);
			break;
		case 2:
			gc.setLineWidth(2);
			gc.setFill(color);
			gc.fillRect(startX, startY, 1, endY - startY);
			break;
		}
	}

	/**
	 * The fill is not set here, so the caller must choose the color first. Flag 2 fills every even
	 * offset, so a width of 5 paints pixels 0, 2 and 4. Flags other than 1 to 3 draw nothing.
	 */
	public static void drawHLine(GraphicsContext gc, double x, double y, double width, int flag) {
		int line_width = 1;
		switch (flag) {
		case 1:
			line_width = 1;
			gc.fillRect(x, y, width, line_width);
			break;
		case 2:
			line_width = 1;
			for (int i = 0; i < width; i++) {
				if (i % 2 == 0) {
					gc.fillRect(i + x, y, 1, line_width);
				}
			}
			break;
		case 3:
			line_width = 2;
			gc.fillRect(x, y, width, line_width);
			break;
		}
		
	}

	/**
	 * This is the vertical counterpart of drawHLine, with the same flag codes, dot spacing and
	 * reliance on the caller's fill color.
	 */
	public static void drawVLine(GraphicsContext gc, double x, double y, double height, int flag) {
		int line_width = 1;
		switch (flag) {
		case 1:
			line_width = 1;
			gc.fillRect(x, y, line_width, height);
			break;
		case 2:
			line_width = 1;
			for (int i = 0; i < height; i++) {
				if (i % 2 == 0) {
					gc.fillRect(x, i + y, line_width, 1);
				}
			}
			break;
		case 3:
			line_width = 2;
			gc.fillRect(x, y, line_width, height);
			break;
		}
		
	}
	
	public static void drawColumnExpand(GraphicsContext gc, double x1, double y1, double x2, double y2) {
		gc.setFill(Color.BLUEVIOLET);
		// With x1 = 0 and x2 = 20, the bar starts at x 2 with width 16, and the 4-pixel ticks
		// below sit at x 2 and x 18.
		gc.fillRect(x1 + 2, y1 + TOP_MARGIN, x2 - x1 - 4, 1);
		gc.fillRect(x1 + 2, y1 + TOP_MARGIN, 1, 4);
		gc.fillRect(x2 - 2, y1 + TOP_MARGIN, 1, 4);
	}
	
}
