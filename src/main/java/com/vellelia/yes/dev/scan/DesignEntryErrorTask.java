/*
 * Shows a failed DesignEntrySAXScan as a prompt dialog made of the scan's resource followed
 * directly by the exception message.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.common.DialogUtil;

final class DesignEntryErrorTask implements Runnable {
	
	private DesignEntrySAXScan scan;
	private Exception exception;
	
	DesignEntryErrorTask(DesignEntrySAXScan scan, Exception e){
		this.scan = scan;
		this.exception = e;
	}

	@Override
	public void run() {
		DialogUtil.showPromptDialog(this.scan.resource + this.exception.getMessage());
	}

}
