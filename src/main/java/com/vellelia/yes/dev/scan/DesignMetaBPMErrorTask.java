/*
 * Shows a failed DesignMetaBPMScanLoad as a prompt dialog whose text is the load's resource
 * followed directly by the exception message.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.common.DialogUtil;

final class DesignMetaBPMErrorTask implements Runnable {
	
	private DesignMetaBPMScanLoad load;
	private Exception exception;
	
	DesignMetaBPMErrorTask(DesignMetaBPMScanLoad load, Exception e){
		this.load = load;
		this.exception = e;
	}

	@Override
	public void run() {
		DialogUtil.showPromptDialog(this.load.resource + this.exception.getMessage());
	}

}
