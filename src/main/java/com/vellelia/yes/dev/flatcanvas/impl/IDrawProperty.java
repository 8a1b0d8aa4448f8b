/*
 * Supplies the stroke color, fill, stroke width and stroke opacity for drawing.
 */
package com.vellelia.yes.dev.flatcanvas.impl;

import javafx.scene.paint.Color;

public interface IDrawProperty {
	public Color getStrokeColor();

	public Color getFill();

	public double getStrokeWidth();

	public double getStrokeOpacity();
}
