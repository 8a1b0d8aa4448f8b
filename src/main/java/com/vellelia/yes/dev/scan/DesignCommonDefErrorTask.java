/*
 * Shows a failed DesignCommonDefSAXScan to the user as a prompt dialog whose text is the scan's
 * resource followed directly by the exception message.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.common.DialogUtil;

final class DesignCommonDefErrorTask implements Runnable {
	
	private DesignCommonDefSAXScan scan;
	private Exception exception;
	
	DesignCommonDefErrorTask(DesignCommonDefSAXScan scan, Exception e){
		this.scan = scan;
		this.exception = e;
	}

	@Override
	public void run() {
		// The two strings are joined with no separator, and a null exception message appears as
		// the text "null".
		DialogUtil.showPromptDialog(this.scan.resource + this.exception.getMessage());
	}
}
