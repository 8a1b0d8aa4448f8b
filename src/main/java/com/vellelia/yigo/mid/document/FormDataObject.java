/*
 * Resolves the data object behind a form's data source for the form-based load, save and delete
 * classes. When the form, its data source or its data object is missing, it throws a MetaException
 * with a localized message instead of returning null.
 */
package com.vellelia.yigo.mid.document;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The data object of a form's data source (LoadFormData, SaveFormData, DeleteFormData).
 */
final class FormDataObject {

	private FormDataObject() {
	}

	static MetaDataObject get(DefaultContext context, String formKey) throws Throwable {
		return get(context, formKey, null);
	}

	static MetaDataObject get(DefaultContext context, String formKey, String templateKey) throws Throwable {
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey, templateKey);
		// All three links are checked, so a caller never gets null back and the message names the
		// requested form key.
		if (metaForm == null || metaForm.getDataSource() == null || metaForm.getDataSource().getDataObject() == null) {
			throw new MetaException(MetaException.NO_FORM_DEFINED, SimpleStringFormat.format(
					StringTable.getString(context.getVE().getEnv(), "", "NoDataObjectDefined"), formKey));
		}
		return metaForm.getDataSource().getDataObject();
	}
}
