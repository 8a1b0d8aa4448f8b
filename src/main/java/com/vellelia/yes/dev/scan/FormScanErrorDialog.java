/*
 * Wraps a form-scan error for display. When run, it shows one prompt dialog whose text is the
 * prefix followed by the exception's message; a null message appears as "null".
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.common.DialogUtil;

/**
 * 扫描出错时弹出窗口提示信息
 */
final class FormScanErrorDialog implements Runnable {

    private String 				        prefix;
    private Exception 			        error;
    private DesignMetaFormScanLoad      formScanLoad;
    
    FormScanErrorDialog(DesignMetaFormScanLoad formScanLoad, String prefix, Exception error) {
        this.formScanLoad = formScanLoad;
        this.prefix = prefix;
        this.error = error;
    }
    @Override
    public void run() {
        DialogUtil.showPromptDialog(prefix + error.getMessage());
    }
}
