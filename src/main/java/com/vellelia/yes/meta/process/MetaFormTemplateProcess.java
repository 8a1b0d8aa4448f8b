package com.vellelia.yes.meta.process;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;

/**
 * Completes the inline data object of a form from its templates: the tables it takes from other
 * data objects (EmbedTableCollection, see MetaDataObjectTemplateProcess) and the tables of the
 * forms it embeds with IncludeDataTable set. A form that refers to a data object file is left as
 * it is: that data object is shared and completed by the factory when it is loaded.
 */
public class MetaFormTemplateProcess {
	private IMetaFactory metaFactory = null;
	private MetaForm metaForm = null;

	public MetaFormTemplateProcess(IMetaFactory metaFactory, MetaForm metaForm) {
		this.metaFactory = metaFactory;
		this.metaForm = metaForm;
	}

	public void process() throws Throwable {
		MetaDataSource dataSource = metaForm.getDataSource();
		if ((dataSource == null) || dataSource.isRefObject()) {
			return;
		}
		MetaDataObject dataObject = dataSource.getDataObject();
		// An already processed data object also returns before the embed loop, so the tables of
		// embedded forms are added only on the first pass.
		if ((dataObject == null) || dataObject.isTemplateProcessed()) {
			return;
		}
		// The data object's own EmbedTables are applied first, then the tables of the embedded
		// forms.
		new MetaDataObjectTemplateProcess(metaFactory, dataObject).process();

		for (MetaComponent component : metaForm.getAllComponents()) {
			if (!(component instanceof MetaEmbed)) {
				continue;
			}
			MetaEmbed embed = (MetaEmbed) component;
			String formKey = embed.getFormKey();
			// An Embed without IncludeDataTable or without FormKey adds no tables.
			if (!embed.isIncludeDataTable() || (formKey == null) || formKey.isEmpty()) {
				continue;
			}
			MetaForm subForm = metaFactory.getMetaForm(formKey);
			// A FormKey that names no form stops the process with an error.
			if (subForm == null) {
				throw new MetaException(MetaException.NO_FORM_DEFINED, SimpleStringFormat.format(
						StringTable.getString(null, "", StringTable.NoFormDefined), formKey));
			}
			MetaDataSource subDataSource = subForm.getDataSource();
			MetaDataObject subDataObject = subDataSource == null ? null : subDataSource.getDataObject();
			if (subDataObject != null) {
				// Every table of the embedded form's data object is taken, and each copied table
				// keeps its own parent.
				new MetaDataObjectTemplateUtil(subDataObject, dataObject, null, null).replace();
			}
		}
	}
}
