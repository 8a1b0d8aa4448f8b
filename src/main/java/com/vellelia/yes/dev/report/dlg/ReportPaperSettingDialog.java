/*
 * Fills the inherited page-setting form from a report's paper settings, choosing the custom or
 * predefined button by comparing the paper ID with "Custom" in any letter case.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yigo.meta.report.MetaReport;

/**
 * 打印页设置属性对话框
 */
public class ReportPaperSettingDialog extends ReportBasePageSettingDialog {
	
	public ReportPaperSettingDialog(Object owner, String title) {
		super(owner, title);
	}

	/**
	 * 初始化属性界面参数
	 * 
	 * @param metaReport
	 */
	public void updateInfo(MetaReport metaReport) {
		String paperID = metaReport.getPaperID();
		if ("Custom".equalsIgnoreCase(paperID)) {
			this.customButton.setSelected(true);
			setPredefinedSizeSelected(false);
		} else {
	        this.predefinedButton.setSelected(true);
	        setPredefinedSizeSelected(true);
	        setSelectedPaper(paperID);
		}

		setOrientation(metaReport.getPaperOrientation());
		// The margin and virtual-page controls are disabled; this dialog loads only the paper
		// choice and orientation.
		setPaperMarginEnable(false);
		setVirtualPageEnable(false);
	}
}
