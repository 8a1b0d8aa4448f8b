/*
 * Shows a prompt dialog that names a project key and the key of an Excel template found more than
 * once. The project key is reached through the listener's scan loader. ExcelTemplateScanListener
 * queues this with Platform.runLater.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateProfile;

class ExcelTemplateDuplicateNotifier implements Runnable {
    final MetaExcelTemplateProfile profile;
    final ExcelTemplateScanListener listener;

    ExcelTemplateDuplicateNotifier(ExcelTemplateScanListener listener, MetaExcelTemplateProfile profile) {
        this.listener = listener;
        this.profile = profile;
    }

    @Override
    public void run() {
        DialogUtil.showPromptDialog(listener.scanLoader.getMetaProject().getKey() + " 项目中Excel模板 " + profile.getKey() + "重复");
    }
}
