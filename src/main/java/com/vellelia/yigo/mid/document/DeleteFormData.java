package com.vellelia.yigo.mid.document;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

/**
 * Deletes the document of a form: the data object is that of the form's data source.
 */
public class DeleteFormData extends DeleteData {
	private String formKey = "";

	public DeleteFormData(String formKey, Document document) {
		super("", document);
		this.formKey = formKey;
	}

	@Override
	public MetaDataObject getDataObject(DefaultContext context) throws Throwable {
		if (metaDataObject == null) {
			metaDataObject = FormDataObject.get(context, formKey);
		}
		return metaDataObject;
	}
}
