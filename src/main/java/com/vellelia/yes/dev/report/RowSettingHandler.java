/*
 * Reads the grid's selection, gathers the selected section's rows from top to bottom, and opens
 * the row dialog on them with the report, the grid and the section type. On OK, the dialog's nine
 * row values go into one info object: height, type, back colour, table key, line break, page
 * break, group key, group level and the detail-count-every-page flag. That object is applied to
 * the rows top through bottom as a single command, and closing without OK changes nothing.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportGridSelectionModel;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.dev.report.body.grid.DesignReportRow;
import com.vellelia.yes.dev.report.cmd.GridChangeRowInfoCmd;
import com.vellelia.yes.dev.report.cmd.ReportRowInfo;
import com.vellelia.yes.dev.report.dlg.ReportRowDialog;

import java.util.ArrayList;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

/**
 * The row menu item: edits the selected rows (height, type, colour, table, breaks, group) in the row dialog and applies them to all of them as one command.
 */
final class RowSettingHandler implements EventHandler<ActionEvent> {
	private ReportBodyAspect aspect;

	RowSettingHandler(ReportBodyAspect aspect) {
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
		ArrayList<DesignReportRow> rows = new ArrayList<DesignReportRow>();
		// Both bounds are inclusive: top 1 and bottom 3 give rows 1, 2 and 3.
		for (int row = top; row <= bottom; row++) {
			rows.add(sectionObj.getRow(row));
		}
		// Unlike the column dialog, this dialog also receives the report's meta object.
		ReportRowDialog dlg = new ReportRowDialog(null, StringTable.getString("Report", "GridRowSetting"), this.aspect.metaReport,
				grid, sectionObj.getMetaObject().getType());
		// All selected rows go to the dialog at once, so a single edit applies to the whole range.
		dlg.setRowInfo(rows);
		Optional<ButtonType> optional = dlg.showAndWait();
		if (optional.isPresent() && optional.get() == ButtonType.OK) {
			ReportRowInfo info = new ReportRowInfo();
			info.setHeight(dlg.getRowHeight());
			info.setType(dlg.getRowType());
			info.setBackColor(dlg.getRowBackColor());
			info.setTableKey(dlg.getRowTableKey());
			info.setLineBreak(dlg.getRowLineBreak());
			info.setPageBreak(dlg.getRowPageBreak());
			info.setGroupKey(dlg.getRowGroupKey());
			info.setGroupLevel(dlg.getRowGroupLevel());
			info.setDtlCountEveryPage(dlg.getDtlCountEveryPage());
			// Left and right are not passed, so the command spans only the row range.
			this.aspect.doCmd(new GridChangeRowInfoCmd(canvas, section, top, bottom, info));
		}
	}
}
