/*
 * Turns an action identifier plus an optional payload into a command object bound to the given
 * grid. Each recognized identifier picks one command class. Some of those classes take the payload
 * cast to a specific type, while others ignore it. Identifiers the switch does not know yield
 * null, so callers must check the result before using it.
 */
package com.vellelia.yes.design.template.excel.util;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.cmd.AppendRowCmd;
import com.vellelia.yes.design.template.base.grid.cmd.ClearCellCmd;
import com.vellelia.yes.design.template.base.grid.cmd.InsertColumnCmd;
import com.vellelia.yes.design.template.base.grid.cmd.InsertRowCmd;
import com.vellelia.yes.design.template.base.grid.cmd.MergeCellCmd;
import com.vellelia.yes.design.template.base.grid.cmd.RemoveColumnCmd;
import com.vellelia.yes.design.template.base.grid.cmd.RemoveRowCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetAlignCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetBackColorCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetBorderCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetBorderColorCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetFontBoldCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetFontItalicCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetFontNameCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetFontSizeCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetForeColorCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetRowAndColumnSizeCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetWrapTextCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SplitCellCmd;
import com.vellelia.yes.design.template.base.grid.struct.BorderActionData;
import com.vellelia.yes.design.template.excel.cmd.ChangeSheetNameCmd;
import com.vellelia.yes.design.template.excel.cmd.ExpandColumnCmd;
import com.vellelia.yes.design.template.excel.cmd.SetCellTypePropertiesCmd;

import javafx.scene.paint.Color;

public class ExcelCmdFactory {
	/**
	 * The caller must pass data of the type the chosen case casts to. That is String for font and
	 * sheet names, Integer for font size, and Boolean for bold, italic and wrap. The three color
	 * actions need a JavaFX Color, and borders need BorderActionData. Any other type fails with a
	 * ClassCastException, while a null payload passes the cast unchanged.
	 */
	public static ICmd createCmd(String actionID, Object data, BaseGrid grid) {
		ICmd cmd = null;
		switch (actionID) {
			case "set-font-name":
				cmd = new SetFontNameCmd(grid, (String)data);
				break;
			case "set-font-size":
				cmd = new SetFontSizeCmd(grid, (Integer)data);
				break;
			case "set-font-bold":
				cmd = new SetFontBoldCmd(grid, (Boolean)data);
				break;
			case "set-font-italic":
				cmd = new SetFontItalicCmd(grid, (Boolean)data);
				break;
			case "set-warptext":
				cmd = new SetWrapTextCmd(grid, (Boolean)data);
				break;
			case "set-forecolor":
				cmd = new SetForeColorCmd(grid, (Color)data);
				break;
			case "set-backcolor":
				cmd = new SetBackColorCmd(grid, (Color)data);
				break;
			case "set-bordercolor":
				cmd = new SetBorderColorCmd(grid, (Color)data);
				break;
			case "append-row":
				cmd = new AppendRowCmd(grid);
				break;
			case "delete-row":
				cmd = new RemoveRowCmd(grid);
				break;
			case "insert-row":
				cmd = new InsertRowCmd(grid);
				break;
			case "append-column":
				// Appending reuses the insert-column command with -1 as its argument, while
				// insert-column below uses the constructor without it.
				cmd = new InsertColumnCmd(grid, -1);
				break;
			case "insert-column":
				cmd = new InsertColumnCmd(grid);
				break;
			case "delete-column":
				cmd = new RemoveColumnCmd(grid);
				break;
			case "merge-cell":
				cmd = new MergeCellCmd(grid);
				break;
			case "split-cell":
				cmd = new SplitCellCmd(grid);
				break;
			// The six alignment actions share one command and differ only in the code passed.
			// Codes 0 to 2 are used for left, center and right, and codes 3 to 5 for top, vertical
			// center and bottom.
			case "left-align":
				cmd = new SetAlignCmd(grid, 0);
				break;
			case "center-align":
				cmd = new SetAlignCmd(grid, 1);
				break;
			case "right-align":
				cmd = new SetAlignCmd(grid, 2);
				break;
			case "top-align":
				cmd = new SetAlignCmd(grid, 3);
				break;
			case "vcenter-align":
				cmd = new SetAlignCmd(grid, 4);
				break;
			case "bottom-align":
				cmd = new SetAlignCmd(grid, 5);
				break;
			case "set-border":
				cmd = new SetBorderCmd(grid, (BorderActionData)data);
				break;
			case "clear-cell":
				cmd = new ClearCellCmd(grid);
				break;
				
			// The remaining cases build commands from the Excel-specific command package. Apart
			// from the sheet rename, they take no payload.
			case "change-sheet-name":
				cmd = new ChangeSheetNameCmd(grid, (String)data);
				break;
			case "set-cell-prop":
				cmd = new SetCellTypePropertiesCmd(grid);
				break;
			case "set-expand-column":
				cmd = new ExpandColumnCmd(grid);
				break;
			case "set-row-column-size":
				cmd = new SetRowAndColumnSizeCmd(grid);
				break;
			// Unknown identifiers fall through here and leave cmd null.
			default:
				break;
		}

		return cmd;
	}
}
