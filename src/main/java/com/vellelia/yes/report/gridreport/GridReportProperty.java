package com.vellelia.yes.report.gridreport;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Map;

/**
 * The paper of a grid's print: its size and margins in points (A4 with half-inch margins unless
 * the print's parameters say otherwise: "PaperWidth", "PaperHeight", "LeftMargin", "TopMargin",
 * "RightMargin", "BottomMargin", and "Orientation" = "Landscape" to turn the paper).
 */
public class GridReportProperty {

	/**
	 * Sizes are in points: 595 by 842 is A4 portrait, and 36 is half an inch.
	 */
	private int paperWidth = 595;

	private int paperHeight = 842;

	private int leftMargin = 36;

	private int topMargin = 36;

	private int rightMargin = 36;

	private int bottomMargin = 36;

	private boolean landscape = false;

	public GridReportProperty() {
	}

	public GridReportProperty(Map<String, String> paras) {
		// A null map keeps every default, portrait included.
		if (paras == null) {
			return;
		}
		this.paperWidth = read(paras, "PaperWidth", this.paperWidth);
		this.paperHeight = read(paras, "PaperHeight", this.paperHeight);
		this.leftMargin = read(paras, "LeftMargin", this.leftMargin);
		this.topMargin = read(paras, "TopMargin", this.topMargin);
		this.rightMargin = read(paras, "RightMargin", this.rightMargin);
		this.bottomMargin = read(paras, "BottomMargin", this.bottomMargin);
		// Compared ignoring case; any other value, or none, gives portrait.
		this.landscape = "Landscape".equalsIgnoreCase(paras.get("Orientation"));
	}

	private static int read(Map<String, String> paras, String key, int defaultValue) {
		String value = paras.get(key);
		// A missing or blank value keeps the default; others are trimmed before conversion.
		return value == null || value.trim().isEmpty() ? defaultValue : TypeConvertor.toInteger(value.trim());
	}

	public boolean isLandscape() {
		return this.landscape;
	}

	/** The page's width, the paper turned when landscape. */
	public int getPageWidth() {
		// Only the paper turns: the four margins keep their sides whatever the orientation.
		return this.landscape ? this.paperHeight : this.paperWidth;
	}

	public int getPageHeight() {
		return this.landscape ? this.paperWidth : this.paperHeight;
	}

	public int getLeftMargin() {
		return this.leftMargin;
	}

	public int getTopMargin() {
		return this.topMargin;
	}

	public int getRightMargin() {
		return this.rightMargin;
	}

	public int getBottomMargin() {
		return this.bottomMargin;
	}

	/** The width within the margins. */
	public int getContentWidth() {
		// A4 portrait: 595 - 36 - 36 = 523; landscape: 842 - 72 = 770. Margins wider than the page
		// give a negative width.
		return getPageWidth() - this.leftMargin - this.rightMargin;
	}

	/** The height within the margins. */
	public int getContentHeight() {
		// A4 portrait: 842 - 36 - 36 = 770; landscape: 595 - 72 = 523.
		return getPageHeight() - this.topMargin - this.bottomMargin;
	}
}
