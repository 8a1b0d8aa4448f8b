/*
 * Holds static drawing helpers for the report canvas: vertical border strips, horizontal and
 * vertical lines in several styles, and a column-expansion bracket.
 */
package com.vellelia.yes.dev.report.body;

import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;

public class ReportDrawUtil {
	private final static int TOP_MARGIN = 5;
	
	/**
	 * Each handled edge code fills a one-pixel-wide strip at x = offset, running from top to
	 * bottom. Code 0 is light gray, codes 1 and 2 use the given color, and any other code draws
	 * nothing.
	 */
	public static void drawBorder(GraphicsContext gc, int edge, int offset, int top, int middle, int bottom, Color color) {
		switch (edge) {
			case 0: {
				gc.setFill(Color.LIGHTGRAY);
				gc.fillRect(offset, top, 1d, bottom - top); 
				break;
			}
			case 1: {
				gc.setLineWidth(1d);
				gc.setFill(color);
				gc.fillRect(offset, top, 1d, bottom - top); 
				break;
			}
			case 2: {
				gc.setLineWidth(2d);
				gc.setFill(color);
				gc.fillRect(offset, top, 1d, bottom - top); 
				break;
			}
			default: {
				break;
			}
		}
	}
	
	/**
	 * Uses the caller's current fill. Style 0 draws nothing, 1 draws a one-pixel line, 2 draws
	 * dots at even offsets and 3 draws a two-pixel line.
	 */
	public static void drawHLine(GraphicsContext g, double left, double top, double width, int border) {
		switch (border) {
			case 0: {
				break;
			}
			case 1: {
				g.fillRect(left, top, width, 1d);
				break;
			}
			case 2:
				// dashed: every other pixel
				for (int i = 0; i < width; i++) {
					if (i % 2 == 0) {
						g.fillRect(left + (double)i, top, 1d, 1d);
					}
				}
				break;
			case 3: {
				g.fillRect(left, top, width, 2d);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Uses the same style codes as drawHLine, laid out downward from top.
	 */
	public static void drawVLine(GraphicsContext g, double left, double top, double height, int border) {
		switch (border) {
			case 0: {
				break;
			}
			case 1: {
				g.fillRect(left, top, 1d, height);
				break;
			}
			case 2:
				// dashed: every other pixel
				for (int i = 0; i < height; i++) {
					if (i % 2 == 0) {
						g.fillRect(left, top + (double)i, 1d, 1d);
					}
				}
				break;
			case 3: {
				g.fillRect(left, top, 2d, height);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Draws a bar 5 pixels below startY, inset 2 pixels at each end, with 4-pixel ticks hanging
	 * down. For startX 10 and endX 50, the bar covers x 12 to 47 and the ticks sit at 12 and 48.
	 */
	public static void drawColumnExpand(GraphicsContext gc, double startX, double startY, double endX, double endY) {
		gc.setFill(Color.BLUEVIOLET);
		gc.fillRect(startX + 2d, startY + 5d, endX - startX - 4d, 1d);
		gc.fillRect(startX + 2d, startY + 5d, 1d, 4d);
		gc.fillRect(endX - 2d, startY + 5d, 1d, 4d);
	}
}
