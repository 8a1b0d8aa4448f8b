/*
 * Runnable that shows a prompt about a report key repeated in a project, built as project key,
 * localized report label, report key and localized repeat label, joined by spaces;
 * ReportSaxListener posts it to the JavaFX thread.
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yes.dev.formdesign2.util.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.report.MetaReportProfile;

class ReportDuplicateNotifier implements Runnable {

	final MetaReportProfile profile;
	final ReportSaxListener listener;

	ReportDuplicateNotifier(ReportSaxListener listener, MetaReportProfile profile) {
		this.listener = listener;
		this.profile = profile;
	}

	@Override
	public void run() {
		String str = StringTable.getString("General", "ProjectReport");
		String str1 = StringTable.getString("General", "Repeate");
		DialogUtil.showPromptDialog(listener.scanLoad.getMetaProject().getKey()+" "+str+" "+profile.getKey()+" "+str1);
	}
}
