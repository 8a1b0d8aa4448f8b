/*
 * Registers the three attachment script functions, mapping each name to a new implementation built
 * with this cluster.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewAttachmentFunction extends BaseFunImplCluster {
	
	/**
	 * Field names whose bound components DeleteAttachmentImpl blanks in table mode 0.
	 */
	String[] keys = new String[]{"Name","Path","UploadTime","UploadOperator"};

	@Override
	public Object[][] getImplTable() {
		Object[][] objArray = new Object[][] { 
				{"UploadAttachment", new UploadAttachmentFunction(this) },
				{"DownloadAttachment", new DownloadAttachmentFunction(this) },
				{"DeleteAttachment", new DeleteAttachmentImpl(this) }
			};
		return objArray;
	}

}
