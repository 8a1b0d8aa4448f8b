/*
 * Draws a ruler strip as a white background with one major tick per centimetre, a minor tick
 * halfway between each pair, and a number at each centimetre after zero. Orientation 0 draws a
 * horizontal ruler with ticks on the bottom edge; any other value draws a vertical ruler with
 * ticks on the right edge. The canvas width and height must be set before draw is called.
 */
package com.vellelia.yes.dev.report.body;

import javafx.geometry.VPos;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;

public class DesignReportRubber extends Canvas {
	private int orientation = -1;
	
	/**
	 * ReportRubber构造函数
	 * @param orientation
	 */
	public DesignReportRubber(int orientation) {
		this.orientation = orientation;
	}
	
	public void draw() {
		GraphicsContext g = this.getGraphicsContext2D();
		double width = this.getWidth();
		double height = this.getHeight();
		
		g.setFill(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setFont(Font.font(8));

		if (orientation == 0) {       // 上
			g.setTextAlign(TextAlignment.CENTER);
			g.setTextBaseline(VPos.CENTER);
			int lastValue = 0;
			// 每厘米一个刻度：72像素每英寸，2.54厘米每英寸
			for (int i = 0, value = 0; value <= width; i++, value = (int)(i * 72 / 2.54)) {
				g.setFill(Color.BLACK);
				g.fillRect(value, height - 4, 1, 4);
				if (i > 0) {
					g.fillRect((value + lastValue) / 2, height - 2, 1, 2);
				}
				if (i > 0) {
					g.fillText(String.valueOf(i), value, 8);
				}
				lastValue = value;
			}
		} else { // 左 
			g.setTextAlign(TextAlignment.CENTER);
			g.setTextBaseline(VPos.CENTER);
			int lastValue = 0;
			for (int i = 0, value = 0; value <= height; i++, value = (int)(i * 72 / 2.54)) {
				g.setFill(Color.BLACK);
				g.fillRect(width - 4, value, 4, 1);
				if (i > 0) {
					g.fillRect(width - 2, (value + lastValue) / 2, 2, 1);
				}
				if (i > 0) {
					g.fillText(String.valueOf(i), 6, value);
				}
				lastValue = value;
			}
		}
	}
}
