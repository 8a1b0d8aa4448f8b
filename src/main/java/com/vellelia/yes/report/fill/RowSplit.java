/*
 * Splits one output row at a given height, so the part that fits stays in the row and the rest
 * moves to a new row. split measures each splittable text cell with the cell's font, sized through
 * the unit transformer. If at least one cell breaks, the original row keeps the first part of each
 * broken text, and getSplitRow returns a row of cloned cells holding the remainder. getSplitRow
 * returns null until split has returned true.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.measure.RowMeasure;
import com.vellelia.yes.report.measure.TextMeasure;
import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputDisplay;
import com.vellelia.yes.report.output.OutputFont;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.output.transform.IUnitTrans;
import com.vellelia.yes.report.util.FontFactory;

import java.awt.Font;
import java.awt.Graphics;

public class RowSplit {
	private IUnitTrans unitTrans = null;
	private Graphics g = null;
	private OutputSection section = null;
	private OutputRow row = null;
	private OutputRow splitRow = null;

	public RowSplit(Graphics _g, IUnitTrans _unitTrans, OutputSection sec, OutputRow _row) {
		g = _g;
		unitTrans = _unitTrans;
		section = sec;
		row = _row;
	}

	/**
	 * Returns false and changes nothing when no cell can be split. cellSplitPoses holds -1 for
	 * cells that stay whole, and otherwise the character index where the cell's text is cut.
	 */
	public boolean split(int height) {
		int size = row.size();
		int[] cellSplitPoses = new int[size];
		for (int i = 0; i < size; i++) {
			cellSplitPoses[i] = -1;
		}
		boolean hasSplit = false;
		OutputCell cell = null;
		for (int i = 0; i < size; i++) {
			cell = row.get(i);
			// only cells whose overflow type allows splitting
			if (cell.getOverflowType() == 2) {
				String text = cell.getText();
				if (text != null && !text.isEmpty()) {
					OutputDisplay display = cell.getDisplay();
					OutputFont font = display.getFont();
					int fontSize = unitTrans.transFontSize(font.getSize());
					Font font2d = FontFactory.getFont(font, fontSize);
					int cellWidth = unitTrans.transSize(section.getColumn(i).getWidth());
					// A result of -1 leaves the cell whole; any other value is used below as the
					// character index where the text is cut.
					int splitPos = TextMeasure.splitText(g, text, font2d, cellWidth, height);
					if (splitPos != -1) {
						cellSplitPoses[i] = splitPos;
						hasSplit = true;
					}
				}
			}
		}

		if (hasSplit) {
			splitRow = new OutputRow();
			// Provisional height: a row 100 high split at 60 starts the new row at 40, and it is
			// remeasured once the cells are added.
			splitRow.setHeight(row.getHeight() - height);
			
			row.setHeight(height);
			
			OutputCell oldCell = null;
			OutputCell newCell = null;
			int splitPos = -1;
			for (int i = 0; i < size; i++) {
				oldCell = row.get(i);
				// Every cell is cloned so the new row has the same column layout; cells that were
				// not split get empty text so their content is not repeated after the break.
				newCell = oldCell.clone();
				splitPos = cellSplitPoses[i];
				if (splitPos != -1) {
					String text = oldCell.getText();
					// Example: text "abcdef" with split position 4 keeps "abcd" in the original
					// row and moves "ef" to the new row.
					String first = text.substring(0, splitPos);
					String second = text.substring(splitPos);
					oldCell.setText(first);
					newCell.setText(second);
				}else{
					newCell.setText("");
				}
				splitRow.add(newCell);
			}
			
			// The remainder row's height is replaced by a measurement of its actual text, since
			// the leftover text can need more or less than the arithmetic difference.
			int measureRowHeight = RowMeasure.measureHeight(g, unitTrans, section, splitRow);
			splitRow.setHeight(measureRowHeight);
		}

		return hasSplit;
	}

	public OutputRow getSplitRow() {
		return splitRow;
	}
}
