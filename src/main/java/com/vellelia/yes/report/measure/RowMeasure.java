/*
 * Fits rows to their text using AWT font metrics: measureHeight finds the height a row needs for
 * cells that grow it, and shrinkToSize lowers the font size of cells that must fit it. Both walk
 * the cells by index and take the width of the same-indexed column from the section. They convert
 * sizes through IUnitTrans and measure wrapped text with TextMeasure.measureHeight. Only
 * shrinkToSize changes state, by writing the reduced size into the cell's OutputFont.
 */
package com.vellelia.yes.report.measure;

import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputColumn;
import com.vellelia.yes.report.output.OutputDisplay;
import com.vellelia.yes.report.output.OutputFont;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.output.transform.IUnitTrans;
import com.vellelia.yes.report.util.FontFactory;

import java.awt.Font;
import java.awt.Graphics;

public class RowMeasure {

	/**
	 * Adds the widths of span columns starting at index. For widths 30 and 40 at index 0 with span
	 * 2 the result is 70; span 0 gives 0.
	 */
	private static int getCellWidth(OutputSection section, int index, int span) {
		int cellWidth = 0;
		OutputColumn temp_col = null;
		for (int i = 0; i < span; i++) {
			temp_col = section.getColumn(index + i);
			cellWidth += temp_col.getWidth();
		}

		return cellWidth;
	}

	/**
	 * Measures the height a row needs so that the text of its extending cells fits.
	 */
	public static int measureHeight(Graphics g, IUnitTrans unitTrans, OutputSection section, OutputRow row) {
		int iHeight = row.getHeight();

		OutputCell temp_cell = null;
		String temp_text = null;
		OutputDisplay temp_display = null;
		OutputFont temp_font = null;
		Font temp_2d_font = null;
		int iFontSize = 0;
		int iUnitHeight = unitTrans.transSize(row.getHeight());
		int temp_width = 0;
		int temp_height = 0;
		int temp_colSpan = 0;

		int size = row.size();
		for (int i = 0; i < size; i++) {
			temp_cell = row.get(i);
			// overflow type 2: the row extends to fit the text
			if (temp_cell.getOverflowType() == 2) {
				temp_text = temp_cell.getText();
				if (temp_text != null && !temp_text.isEmpty()) {
					temp_display = temp_cell.getDisplay();
					// A cell with overflow type 2 and text must have a display with a font, since
					// both are dereferenced.
					temp_font = temp_display.getFont();
					iFontSize = unitTrans.transFontSize(temp_font.getSize());

					temp_2d_font = FontFactory.getFont(temp_font, iFontSize);

					temp_width = 0;
					// Only the head of a merged area is measured, across all its columns. Other
					// merged cells keep width 0 and are skipped below.
					if (temp_cell.isMerged()) {
						if (temp_cell.isMergedHead()) {
							temp_colSpan = temp_cell.getMergedColumnSpan();
							temp_width = getCellWidth(section, i, temp_colSpan);
							temp_width = unitTrans.transSize(temp_width);
						}
					} else {
						temp_width = section.getColumn(i).getWidth();
						temp_width = unitTrans.transSize(temp_width);
					}

					if (temp_width > 0) {
						temp_height = TextMeasure.measureHeight(g, temp_width, temp_text, temp_2d_font);

						iUnitHeight = Math.max(iUnitHeight, temp_height);
					}

				}
			}
		}

		// The result is the larger of the stored row height and the tallest of the transformed row
		// height and the text heights. For example, stored 20, transformed 40 and text 52 give 52.
		iHeight = Math.max(iHeight, iUnitHeight);

		return iHeight;
	}

	/**
	 * Reduces the font size of shrinking cells until their text fits into the row height.
	 */
	public static void shrinkToSize(Graphics g, IUnitTrans unitTrans, OutputSection section, OutputRow row) {
		OutputCell temp_cell = null;
		String temp_text = null;
		OutputDisplay temp_display = null;
		OutputFont temp_font = null;
		Font temp_2d_font = null;
		int iFontSize = 0;
		int iUnitHeight = unitTrans.transSize(row.getHeight());
		int temp_width = 0;
		int temp_height = 0;

		int size = row.size();
		for (int i = 0; i < size; i++) {
			temp_cell = row.get(i);
			// overflow type 1: the text shrinks to fit the row
			if (temp_cell.getOverflowType() == 1) {
				temp_text = temp_cell.getText();
				if (temp_text != null && !temp_text.isEmpty()) {
					temp_display = temp_cell.getDisplay();
					temp_font = temp_display.getFont();
					// The stored font size is shrunk; each measurement converts it with transFontSize.
					iFontSize = temp_font.getSize();

					temp_width = section.getColumn(i).getWidth();
					temp_width = unitTrans.transSize(temp_width);
					temp_2d_font = FontFactory.getFont(temp_font, unitTrans.transFontSize(iFontSize));

					temp_height = TextMeasure.measureHeight(g, temp_width, temp_text, temp_2d_font);
					// Lowers the size by one per step until the text fits. A size 12 that is too
					// tall is tried at 11, then 10, and so on, stopping at the first fit or at 0.
					while (temp_height > iUnitHeight && iFontSize > 0) {
						iFontSize--;
						temp_2d_font = FontFactory.getFont(temp_font, unitTrans.transFontSize(iFontSize));
						temp_height = TextMeasure.measureHeight(g, temp_width, temp_text, temp_2d_font);
					}

					// Writes into the font object held by the display, so every cell sharing that
					// display, such as a copy from OutputCell.clone, gets the smaller size.
					temp_font.setSize(iFontSize);
				}
			}
		}
	}
}
