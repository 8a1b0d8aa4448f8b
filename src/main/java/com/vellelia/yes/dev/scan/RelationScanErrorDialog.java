/*
 * Wraps a relation-scan error for display. When run, it shows one prompt dialog whose text is the
 * prefix followed by the exception's message; a null message appears as "null".
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.common.DialogUtil;

/**
 * 扫描出错时弹出窗口提示信息
 */
final class RelationScanErrorDialog implements Runnable {

    private String 				        prefix;
    private Exception 			        error;
    private DesignMetaRelationScanLoad  relationScanLoad;
    
    RelationScanErrorDialog(DesignMetaRelationScanLoad relationScanLoad, String prefix, Exception error) {
        this.relationScanLoad = relationScanLoad;
        this.prefix = prefix;
        this.error = error;
    }
    @Override
    public void run() {
        DialogUtil.showPromptDialog(prefix + error.getMessage());
    }
}
