/*
 * Describes a text embedded object of type 0 with its own font, colors, display and alignments.
 * The text starts as an empty string rather than null, while the font, colors and display start as
 * null. The alignments here are fields of this object, separate from those inside its display, so
 * a setter on one leaves the other unchanged.
 */
package com.vellelia.yes.report.output;

public class OutputEmbedText extends OutputEmbedObject {
	private String text = "";

	/**
	 * Held apart from any font inside display; setting one does not change the other.
	 */
	private OutputFont font = null;

	private OutputColor backColor = null;
	private OutputColor foreColor = null;
	private OutputDisplay display = null;

	/**
	 * Both start at 1, the same defaults as in OutputDisplay.
	 */
	private int verticalAlignment = 1;
	private int horizontalAlignment = 1;

	public OutputEmbedText() {
	}

	@Override
	public int getType() {
		// text embed object
		return 0;
	}

	/**
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return text
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * @param font
	 */
	public void setFont(OutputFont font) {
		this.font = font;
	}

	/**
	 * @return the font
	 */
	public OutputFont getFont() {
		return this.font;
	}

	/**
	 * @param backColor
	 */
	public void setBackColor(OutputColor backColor) {
		this.backColor = backColor;
	}

	/**
	 * @return backColor
	 */
	public OutputColor getBackColor() {
		return this.backColor;
	}

	/**
	 * @param foreColor
	 */
	public void setForeColor(OutputColor foreColor) {
		this.foreColor = foreColor;
	}

	/**
	 * @return foreColor
	 */
	public OutputColor getForeColor() {
		return this.foreColor;
	}

	/**
	 * @param display
	 */
	public void setDisplay(OutputDisplay display) {
		this.display = display;
	}

	/**
	 * @return display
	 */
	public OutputDisplay getDisplay() {
		return this.display;
	}

	/**
	 * @param verticalAlignment
	 */
	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	/**
	 * @return verticalAlignment
	 */
	public int getVerticalAlignment() {
		return this.verticalAlignment;
	}

	/**
	 * @param horizontalAlignment
	 */
	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	/**
	 * @return horizontalAlignment
	 */
	public int getHorizontalAlignment() {
		return this.horizontalAlignment;
	}
}
