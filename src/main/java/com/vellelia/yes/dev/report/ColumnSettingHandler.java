/*
 * Reads the grid's selection, collects the selected section's columns from left to right, and
 * opens the column dialog on them together with the grid and the section's type. On OK, the
 * dialog's width, type, visibility, expand key and lock go into one info object. That object is
 * applied to the columns left through right as a single command. The selected rows count only for
 * the grid check.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportGridSelectionModel;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.dev.report.body.grid.DesignReportColumn;
import com.vellelia.yes.dev.report.cmd.GridChangeColumnInfoCmd;
import com.vellelia.yes.dev.report.cmd.ReportColumnInfo;
import com.vellelia.yes.dev.report.dlg.ReportColumnDialog;

import java.util.ArrayList;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

/**
 * The column menu item: edits the selected columns (width, type, visibility, expand key, lock) in the column dialog and applies them to all of them as one command.
 */
final class ColumnSettingHandler implements EventHandler<ActionEvent> {
	private ReportBodyAspect aspect;

	ColumnSettingHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		DesignReportCanvas canvas = this.aspect.designBodyPane.getBodyPane().getCanvas();
		DesignReportGrid grid = canvas.getGrid();
		DesignReportGridSelectionModel selectionModel = grid.getSelectionModel();
		int section = selectionModel.getSelectedSection();
		int left = selectionModel.getSelectedLeft();
		int top = selectionModel.getSelectedTop();
		int right = selectionModel.getSelectedRight();
		int bottom = selectionModel.getSelectedBottom();
		// Nothing happens unless the selection passes the grid check.
		if (!grid.check(section, left, top, right, bottom)) {
			return;
		}
		DesignReportSection sectionObj = grid.getSection(section);
		ArrayList<DesignReportColumn> columns = new ArrayList<DesignReportColumn>();
		// Both bounds are inclusive: a selection with left 2 and right 4 gives columns 2, 3 and 4.
		for (int col = left; col <= right; col++) {
			columns.add(sectionObj.getColumn(col));
		}
		ReportColumnDialog dlg = new ReportColumnDialog(null, StringTable.getString("Report", "GridColumnSetting"), grid,
				sectionObj.getMetaObject().getType());
		// The dialog gets the whole list at once, so a single edit applies to every selected
		// column.
		dlg.setColumnInfo(columns);
		Optional<ButtonType> optional = dlg.showAndWait();
		if (optional.isPresent() && optional.get() == ButtonType.OK) {
			ReportColumnInfo info = new ReportColumnInfo();
			info.setWidth(dlg.getColumnWidth());
			info.setType(dlg.getColumnType());
			info.setVisible(dlg.getColumnVisible());
			info.setExpandKey(dlg.getColumnExpandKey());
			info.setLock(dlg.getColumnLock());
			// Top and bottom are not passed, so the command spans only the column range.
			this.aspect.doCmd(new GridChangeColumnInfoCmd(canvas, section, left, right, info));
		}
	}
}
