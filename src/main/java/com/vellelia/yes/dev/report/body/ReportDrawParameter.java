package com.vellelia.yes.dev.report.body;

import javafx.scene.text.Font;

/**
 * What one repaint of the report canvas hands to every element it draws: the font texts start
 * from, taken from the graphics context before the grid draws.
 */
public class ReportDrawParameter {

	/**
	 * Stays null until setFont, and readers get null before then.
	 */
	private Font font = null;

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}
}
