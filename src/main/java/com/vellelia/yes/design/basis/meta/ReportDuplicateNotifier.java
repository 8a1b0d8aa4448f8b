/*
 * Runnable that shows a prompt dialog naming the project key, the report key and two localized
 * "Common" strings, used when a report key repeats.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.i18n.StringTable;
import com.vellelia.yigo.meta.report.MetaReportProfile;

class ReportDuplicateNotifier implements Runnable {
	final MetaReportProfile profile;
	final ReportSAXListener listener;

	ReportDuplicateNotifier(ReportSAXListener listener, MetaReportProfile profile) {
		this.listener = listener;
		this.profile = profile;
	}

	@Override
	public void run() {
		// The text is built as project key, ProjectReport text, report key and Repeate text,
		// joined by single spaces.
		String projectReportStr = StringTable.getString("Common", "ProjectReport");
		String repeatStr = StringTable.getString("Common", "Repeate");
		DialogUtil.showPromptDialog(
				listener.loader.getMetaProject().getKey() + " " + projectReportStr + " " + this.profile.getKey() + " " + repeatStr);
	}
}
