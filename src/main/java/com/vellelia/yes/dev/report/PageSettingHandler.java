/*
 * Opens the page dialog filled from the aspect's report. On OK it applies the paper id and size,
 * the virtual page flag, the four margins and the orientation as one command over the design body
 * pane and the report. Cancel leaves the report as it was.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.cmd.ChangeReportPageInfoCmd;
import com.vellelia.yes.dev.report.dlg.ReportPageSettingDialog;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

/**
 * The page menu item: edits the report page (size, virtual page, margins, orientation).
 */
final class PageSettingHandler implements EventHandler<ActionEvent> {
	private ReportBodyAspect aspect;

	PageSettingHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		ReportPageSettingDialog dlg = new ReportPageSettingDialog(null, StringTable.getString("Report", "PageSetting"));
		// The dialog starts from the report's current page values.
		dlg.updateInfo(this.aspect.metaReport);
		Optional<ButtonType> optional = dlg.showAndWait();
		if (optional.isPresent() && optional.get() == ButtonType.OK) {
			// The dialog's values are read from its controls only by flush.
			dlg.flush();
			// The margins are passed in the order left, top, right, bottom.
			this.aspect.doCmd(new ChangeReportPageInfoCmd(this.aspect.designBodyPane, this.aspect.metaReport, dlg.getPaperID(),
					dlg.getPaperWidth(), dlg.getPaperHeight(), dlg.isVirtualPage(), dlg.getLeftMargin(), dlg.getTopMargin(),
					dlg.getRightMargin(), dlg.getBottomMargin(), dlg.getOrientation()));
		}
	}
}
