/*
 * Reads the current selection rectangle of the report grid and opens the border dialog on those
 * cells of the section. On OK it copies the dialog's twelve border values into one info object and
 * applies it through the aspect as a single command: a style and a colour for each of top, bottom,
 * left and right and the two centre lines. A selection that fails the grid check opens no dialog,
 * and Cancel or closing the dialog changes nothing.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportGridSelectionModel;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.dev.report.cmd.GridChangeCellBorderInfoCmd;
import com.vellelia.yes.dev.report.cmd.ReportTransCellBorderInfo;
import com.vellelia.yes.dev.report.dlg.ReportCellBorderDialog;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

/**
 * The cell border menu item: edits the borders of the selected cells (outer sides and the lines between them) in the border dialog and applies them as one command.
 */
final class CellBorderDialogHandler implements EventHandler<ActionEvent> {
	private ReportBodyAspect aspect;

	CellBorderDialogHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The canvas is looked up on each click, so the handler always acts on the body pane the
		// aspect holds at that moment.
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
		ReportCellBorderDialog dlg = new ReportCellBorderDialog(null, StringTable.getString("Report", "GridCellFormatBorderSetting"));
		// The dialog takes the bounds in the order top, bottom, left, right, while the command
		// below takes left, top, right, bottom.
		dlg.setCellInfo(sectionObj, top, bottom, left, right);
		Optional<ButtonType> optional = dlg.showAndWait();
		if (optional.isPresent() && optional.get() == ButtonType.OK) {
			ReportTransCellBorderInfo info = new ReportTransCellBorderInfo();
			// All six style and colour pairs are copied, so the command carries every side in one
			// go.
			info.setTopStyle(dlg.getTopStyle());
			info.setTopColor(dlg.getTopColor());
			info.setVCenterStyle(dlg.getVCenterStyle());
			info.setVCenterColor(dlg.getVCenterColor());
			info.setBottomStyle(dlg.getBottomStyle());
			info.setBottomColor(dlg.getBottomColor());
			info.setLeftStyle(dlg.getLeftStyle());
			info.setLeftColor(dlg.getLeftColor());
			info.setHCenterStyle(dlg.getHCenterStyle());
			info.setHCenterColor(dlg.getHCenterColor());
			info.setRightStyle(dlg.getRightStyle());
			info.setRightColor(dlg.getRightColor());
			// Sending all twelve values as one command makes the whole border change a single step
			// of the aspect's command handling.
			this.aspect.doCmd(new GridChangeCellBorderInfoCmd(canvas, section, left, top, right, bottom, info));
		}
	}
}
