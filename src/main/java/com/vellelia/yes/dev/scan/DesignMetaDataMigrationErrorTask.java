/*
 * Shows a data-migration load failure as a prompt dialog built from the resource passed in,
 * followed directly by the exception message. The stored load is not used in building the text.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.common.DialogUtil;

final class DesignMetaDataMigrationErrorTask implements Runnable {
	
	private DesignMetaDataMigrationScanLoad load;
	private String resource;
	private Exception exception;
	
	DesignMetaDataMigrationErrorTask(DesignMetaDataMigrationScanLoad load, String resource, Exception e){
		this.load = load;
		this.resource = resource;
		this.exception = e;
	}

	@Override
	public void run() {
		// With no separator, the resource and the message run together; a null message appears as
		// "null".
		DialogUtil.showPromptDialog(this.resource + this.exception.getMessage());
	}
}
