/*
 * Shows a prompt dialog when run, whose text is the scan's resource value followed directly by the
 * exception's message.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.common.DialogUtil;

final class ScanErrorPrompt implements Runnable{
	private Exception error = null;
	private DesignSettingSAXScan scan;
	
	ScanErrorPrompt(DesignSettingSAXScan scan, Exception error) {
		this.scan = scan;
		this.error = error;
	}

	@Override
	public final void run() {
		DialogUtil.showPromptDialog(scan.resource + error.getMessage());
	}
}
