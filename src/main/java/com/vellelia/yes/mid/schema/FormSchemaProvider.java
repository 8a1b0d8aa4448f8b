/*
 * Supplies a form's schema tables by following the form's data source to its data object.
 */
package com.vellelia.yes.mid.schema;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.util.List;

public class FormSchemaProvider implements ISchemaProvider {
	private MetaForm metaForm;

	public FormSchemaProvider(MetaForm metaForm) {
		this.metaForm = metaForm;
	};

	@Override
	public List<MetaSchemaTable> getAllTable() throws Throwable {

		MetaDataSource metaDataSource = this.metaForm.getDataSource();
		MetaDataObject dataObject = null;
		if (metaDataSource != null) {
			dataObject = metaDataSource.getDataObject();
		}
		// Returns null, not an empty list, when the form has no data source or the source has no
		// data object.
		if (dataObject == null) {
			return null;
		}
		return dataObject.getSchemeTableList();
	}
}
