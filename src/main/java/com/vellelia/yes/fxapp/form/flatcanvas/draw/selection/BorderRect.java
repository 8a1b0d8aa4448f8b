/*
 * White 5-by-5 square centred on a point; for (10, 20) it spans from (7.5, 17.5) to (12.5, 22.5).
 */
package com.vellelia.yes.fxapp.form.flatcanvas.draw.selection;

import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class BorderRect extends Rectangle {
	private double x = 0;
	private double y = 0;

	public BorderRect(double x, double y) {
		this.x = x;
		this.y = y;
		init();
	}

	private void init() {
		this.setFill(Color.WHITE);
		this.setX(x - 2.5);
		this.setY(y - 2.5);
		this.setWidth(5);
		this.setHeight(5);
		eventHandler();
	}

	private void eventHandler() {

	}
}
