package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.cmd.ChangeReportPaperInfoCmd;
import com.vellelia.yes.dev.report.dlg.ReportPaperSettingDialog;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

/**
 * The paper menu item of a virtual-page report: edits the printed paper (size, orientation).
 */
final class PaperSettingHandler implements EventHandler<ActionEvent> {
	private ReportBodyAspect aspect;

	PaperSettingHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// A new dialog is made on each click, so nothing carries over from an earlier opening.
		ReportPaperSettingDialog dlg = new ReportPaperSettingDialog(null, StringTable.getString("Report", "PaperSetting"));
		// The dialog starts from the report's current paper values.
		dlg.updateInfo(this.aspect.metaReport);
		Optional<ButtonType> optional = dlg.showAndWait();
		// Cancel or closing leaves the paper as it is.
		if (optional.isPresent() && optional.get() == ButtonType.OK) {
			// The dialog's values are read from its controls only by flush.
			dlg.flush();
			// No margins or virtual-page flag are passed here, unlike the page setting command.
			this.aspect.doCmd(new ChangeReportPaperInfoCmd(this.aspect.designBodyPane, this.aspect.metaReport, dlg.getPaperID(),
					dlg.getPaperWidth(), dlg.getPaperHeight(), dlg.getOrientation()));
		}
	}
}
