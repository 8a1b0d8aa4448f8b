package com.vellelia.yes.meta.json;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.tools.ve.VE;

/**
 * Serialize context holding the VE. The data object strings are the captions of data object tables
 * in the current locale: the "DataObj_Table" section of the data object's string table, else the
 * table's own caption.
 */
public abstract class AbstractSerializeContext implements ISerializeContext {

	private VE ve;

	public AbstractSerializeContext(VE ve) {
		this.ve = ve;
	}

	@Override
	public VE getVE() {
		return ve;
	}

	@Override
	public String getDataObjectString(String formKey, String tableKey) throws Throwable {
		IMetaFactory factory = ve.getMetaFactory();
		// The form must be known and must have a data source with a data object.
		MetaForm form = factory.getMetaForm(formKey);
		MetaDataObject dataObject = form.getDataSource().getDataObject();
		MetaTable table = dataObject.getMetaTable(tableKey);
		// A table the data object lacks uses the table key itself as its caption.
		String caption = table == null ? tableKey : table.getCaption();
		MetaStringTable strings = factory.getDataObjectStrings(dataObject.getKey());
		String s = strings == null ? null : strings.getString(ve.getEnv().getLocale(), "DataObj_Table", tableKey);
		// An empty localized string also falls back to the caption.
		return s == null || s.isEmpty() ? caption : s;
	}

	/**
	 * The caption of a table that a form refers to in another form (cataKey names the reference):
	 * the target form's table when a target form is given, else the form's own table.
	 */
	@Override
	public String getDataObjectString(String formKey, String cataKey, String targetFormKey, String targetTableKey) throws Throwable {
		if (targetFormKey != null && !targetFormKey.isEmpty()) {
			return getDataObjectString(targetFormKey, targetTableKey);
		}
		// Without a target form, targetTableKey is looked up in formKey's data object.
		return getDataObjectString(formKey, targetTableKey);
	}
}
