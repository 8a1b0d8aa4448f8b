/*
 * Draws a 12-by-8 triangular marker from SVG path data and passes presses to a click handler given
 * this mark and its context object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import javafx.scene.paint.Color;
import javafx.scene.shape.SVGPath;

public class impl_OverlapMark extends SVGPath {
	/**
	 * Static, so every mark shares one fill colour.
	 */
	private static Color color = Color.web("#2288f5");
	private Object context = null;
	
	IOverlapMarkListener listener = null;
	
	public impl_OverlapMark(IOverlapMarkListener listener, Object context) {
		this.listener = listener;
		this.context = context;
		
		this.setContent("M 0 0 h 12 l -6 8 z");
		this.setFill(color);
		
		this.setOnMousePressed(new OverlapMarkClickHandler(this, context));
	}

	public Object getContext() {
		return this.context;
	}
}
