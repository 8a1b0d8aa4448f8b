/*
 * Connects the IImportService2 contract to ImportData4Bill, which fills the document already held
 * by the context from the uploaded bytes; the clear-original and post-service settings are
 * accepted but have no effect.
 */
package com.vellelia.yes.data.cmd.normal;

import com.vellelia.yigo.excel.IImportService2;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

// 默认导入服务：将文本数据导入当前上下文的单据
public class DefaultImportDataService implements IImportService2 {

	private String formKey = null;

	public DefaultImportDataService() {
	}

	@Override
	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	@Override
	public void setClearOriginalData(boolean clearOriginalData) {
	}

	@Override
	public Object importData(DefaultContext context, byte[] data) throws Throwable {
		Document document = null;
		// The context must already carry a document, whose data object supplies the table and
		// column metadata.
		MetaDataObject metaDataObject = (document = context.getDocument()).getMetaDataObject();
		ImportData4Bill importData4Bill = new ImportData4Bill(this.formKey, context, metaDataObject, data, document);
		return importData4Bill.importData();
	}

	@Override
	public void setPostServiceName(String postServiceName) {
		
	}
}
