/*
 * Checks the grid's selection, then opens the section dialog on the selected section alone. On OK
 * it applies the section's key, caption, type, minimum fill row count, page break policy and row
 * splitting as one command. The cell bounds serve only the grid check, and the command receives
 * the section index alone.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportGridSelectionModel;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.dev.report.cmd.GridChangeSectionInfoCmd;
import com.vellelia.yes.dev.report.cmd.ReportSectionInfo;
import com.vellelia.yes.dev.report.dlg.ReportSectionDialog;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

/**
 * The section menu item: edits the selected section's key, caption, type, rows to fill, page break policy and row splitting.
 */
final class SectionSettingHandler implements EventHandler<ActionEvent> {
	private ReportBodyAspect aspect;

	SectionSettingHandler(ReportBodyAspect aspect) {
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
		ReportSectionDialog dlg = new ReportSectionDialog(null, StringTable.getString("Report", "GridSectionSetting"));
		// setRowInfo fills the dialog from the whole section object.
		dlg.setRowInfo(sectionObj);
		Optional<ButtonType> optional = dlg.showAndWait();
		// Cancel or closing the dialog leaves the section unchanged.
		if (optional.isPresent() && optional.get() == ButtonType.OK) {
			ReportSectionInfo info = new ReportSectionInfo();
			info.setKey(dlg.getSectionKey());
			info.setCaption(dlg.getSectionCaption());
			info.setType(dlg.getSectionType());
			info.setMinFillRowCount(dlg.getMinFillRowCount());
			info.setPageBreakPolicy(dlg.getPageBreakPolicy());
			info.setSplitRow(dlg.getSplitRow());
			// Left, top, right and bottom are dropped here, so any selection inside a section
			// edits that same section.
			this.aspect.doCmd(new GridChangeSectionInfoCmd(canvas, section, info));
		}
	}
}
