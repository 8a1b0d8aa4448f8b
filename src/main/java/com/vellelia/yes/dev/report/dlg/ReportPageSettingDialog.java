/*
 * Fills the inherited page-setting form from a report's page settings. A page ID equal to "Custom"
 * in any letter case selects the custom button and loads the width and height; any other ID
 * selects that predefined paper.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yigo.meta.report.MetaReport;

public class ReportPageSettingDialog extends ReportBasePageSettingDialog {

	public ReportPageSettingDialog(Object owner, String title) {
		super(owner, title);
	}

	/**
	 * 初始化属性界面参数
	 * 
	 * @param metaReport
	 */
	public void updateInfo(MetaReport metaReport) {
		String pageID = metaReport.getPageID();
		if ("Custom".equalsIgnoreCase(pageID)) {
			this.customButton.setSelected(true);
			setPredefinedSizeSelected(false);
			setPaperSize(metaReport.getPageWidth(), metaReport.getPageHeight());
		} else {
			this.predefinedButton.setSelected(true);
			setPredefinedSizeSelected(true);
			setSelectedPaper(pageID);
		}
		// Virtual page, margins and orientation are applied in both branches.
		setVirtualPage(metaReport.isVirtualPage());
		setPaperMargin(metaReport.getLeftMargin(), metaReport.getTopMargin(), metaReport.getRightMargin(), metaReport.getBottomMargin());
		setOrientation(metaReport.getPageOrientation());
	}
}
