package com.vellelia.yigo.mid.document;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

/**
 * Saves the document of a form: the data object is that of the form's data source.
 */
public class SaveFormData extends SaveData {
	private String formKey = "";

	public SaveFormData(String formKey, Document document) {
		super("", null, document);
		this.formKey = formKey;
	}

	@Override
	public Document save(DefaultContext context) throws Throwable {
		if (metaDataObject == null) {
			metaDataObject = FormDataObject.get(context, formKey);
			document.setMetaDataObject(metaDataObject);
		}
		return super.save(context);
	}
}
