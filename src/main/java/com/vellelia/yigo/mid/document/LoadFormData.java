package com.vellelia.yigo.mid.document;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.FilterMap;

/**
 * Loads the document of a form: the data object is that of the form's data source (of the form as
 * its template makes it, when a template key is given).
 */
public class LoadFormData extends LoadData {
	private String formKey = "";

	private String templateKey = null;

	public LoadFormData(String formKey, long OID) {
		super("", OID);
		this.formKey = formKey;
	}

	public LoadFormData(String formKey, FilterMap filterMap, ConditionParas condParameters) {
		this(formKey, filterMap, condParameters, null);
	}

	public LoadFormData(String formKey, FilterMap filterMap, ConditionParas condParameters, String templateKey) {
		super("", filterMap, condParameters);
		this.formKey = formKey;
		this.templateKey = templateKey;
	}

	@Override
	protected MetaDataObject getDataObjectKey(DefaultContext context) throws Throwable {
		return FormDataObject.get(context, this.formKey, this.templateKey);
	}
}
