/*
 * Builds the starting look of a printed grid cell; each call makes a new cell with its own
 * display, font and border objects.
 */
package com.vellelia.yes.report.gridreport;

import com.vellelia.yes.report.output.OutputBorder;
import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputColor;
import com.vellelia.yes.report.output.OutputDisplay;
import com.vellelia.yes.report.output.OutputFont;
import com.vellelia.yes.report.template.ReportFont;

/**
 * The look of the cells of a grid's print.
 */
public class GridReportFillUtil {

	/**
	 * A text cell in the report's default font, vertically centred, with a thin black border.
	 */
	public static OutputCell initOutCell() {
		OutputCell cell = new OutputCell();
		cell.setType(OutputCell.Text);
		OutputDisplay display = new OutputDisplay();
		ReportFont font = ReportFont.getDefaultReportFont();
		// The default report font's fields are copied into a new OutputFont, so the cell does not
		// hold the template's font object.
		display.setFont(new OutputFont(font.getName(), font.getSize(), font.isBold(), font.isItalic(), font.getUnderlineStyle()));
		display.setVerticalAlignment(1);
		display.setHorizontalAlignment(0);
		OutputBorder border = new OutputBorder();
		// One black color, made anew on each call, serves all four border sides.
		OutputColor black = new OutputColor(0, 0, 0);
		border.setLeftStyle(1);
		border.setTopStyle(1);
		border.setRightStyle(1);
		border.setBottomStyle(1);
		border.setLeftColor(black);
		border.setTopColor(black);
		border.setRightColor(black);
		border.setBottomColor(black);
		display.setBorder(border);
		cell.setDisplay(display);
		return cell;
	}
}
