/*
 * Shows a failed Excel template load as a prompt dialog made of the given resource followed
 * directly by the exception message.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.common.DialogUtil;

final class DesignMetaExcelErrorTask implements Runnable {
	
	private DesignMetaExcelScanLoad load;
	private String resource;
	private Exception exception;
	
	DesignMetaExcelErrorTask(DesignMetaExcelScanLoad load, String resource, Exception e){
		this.load = load;
		this.resource = resource;
		this.exception = e;
	}

	@Override
	public void run() {
		DialogUtil.showPromptDialog(resource + exception.getMessage());
	}

}
