/*
 * Loads a document as LoadData does, but finds the data object through a form's data source rather
 * than an object key.
 */
package com.vellelia.yigo.view.doc;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

/**
 * 加载数据
 * 
 */
public class LoadFormData extends LoadData {
	private String formKey = "";

	public LoadFormData(String formKey, long OID) {
		// The base objectKey stays "" because the getDataObject override below never reads it.
		super("", OID);

		this.formKey = formKey;
	}

	/**
	 * 获取元数据，这样一来，单据基类能够获得元数据
	 * 
	 * @return 元数据
	 * @throws Throwable
	 */
	@Override
	protected MetaDataObject getDataObject(VE ve) throws Throwable {
		// An unknown formKey throws NO_FORM_DEFINED; otherwise the form's data-source object is
		// returned, and load still checks it for null.
		MetaForm metaForm = ve.getMetaFactory().getMetaForm(this.formKey);
		if (metaForm == null) {
			throw new MetaException(MetaException.NO_FORM_DEFINED,
					SimpleStringFormat.format(StringTable.getString(ve.getEnv(),"","NoDataObjectDefined"), formKey));
		}
		MetaDataObject dataObj = metaForm.getDataSource().getDataObject();

		return dataObj;
	}
}
