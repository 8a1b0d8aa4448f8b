package com.vellelia.yigo.excel;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Byte-array import variant; form key, clear flag and post service are set before importData is
 * called.
 */
public interface IImportService2 {

	public void setFormKey(String formKey);

	public Object importData(DefaultContext context, byte[] byteArr) throws Throwable;

	public void setClearOriginalData(boolean clearOriginal);

	public void setPostServiceName(String servicekey);

	/**
	 * The system topic the imported documents are saved under; an importer that saves documents
	 * under a topic takes it, the others leave it.
	 */
	public default void setSysTopic(String sysTopic) {
	}
}
