package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yigo.meta.form.MetaFormProfile;

/**
 * Runnable for Platform.runLater that warns about a repeated form key in a project.
 */
class FormDuplicateNotifier implements Runnable {

    final MetaFormProfile formProfile;
    final FormScanListener listener;

    FormDuplicateNotifier(FormScanListener listener, MetaFormProfile profile) {
        this.listener = listener;
        this.formProfile = profile;
    }

    @Override
    public void run() {
        DialogUtil.showPromptDialog(listener.scanLoader.getMetaProject().getKey() + " 工程中表单 " + formProfile.getKey() + " 重复");
    }
}
