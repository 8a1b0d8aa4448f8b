/*
 * Shows a data-map load failure as a prompt dialog. The text is the resource given to the
 * constructor followed directly by the exception message, not a resource taken from the load.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.common.DialogUtil;

final class DesignMetaDataMapErrorTask implements Runnable {
	
	private DesignMetaDataMapScanLoad load;
	private String resource;
	private Exception exception;
	
	DesignMetaDataMapErrorTask(DesignMetaDataMapScanLoad load, String resource, Exception e){
		this.load = load;
		this.resource = resource;
		this.exception = e;
	}

	@Override
	public void run() {
		// A null exception message shows up as the text "null" after the resource.
		DialogUtil.showPromptDialog(this.resource + this.exception.getMessage());
	}
}
