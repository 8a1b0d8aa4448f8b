/*
 * Reloads the forms and grid cell types defined in one metadata file into a live meta factory, or
 * removes a form from it. `reload` parses the file into a local form list and cell type table,
 * then swaps each parsed form into the factory. Each swap removes the old form, registers the new
 * profile, rebuilds the form and posts a server event. Forms whose data object changed are
 * collected and handed to the optional schema reloader only after every form in the file is in
 * place. Finally the parsed cell types are merged into the factory's table.
 */
package com.vellelia.yigo.mid.reload.meta;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.solution.MetaFormScanLoad;
import com.vellelia.yes.mid.serverevent.ServerEventCollector;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeTable;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.mid.reload.schema.ISchemaReloader;
import com.vellelia.yigo.mid.reload.util.MetaReloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MetaFormReloader implements IMetaReloader {
	/**
	 * Stays null until `setSchemaReloader` is called, and while it is null `reload` does no
	 * database schema work at all.
	 */
	private ISchemaReloader schemaReloader = null;

	/**
	 * Returns false when the project is unknown or the key is empty, and throws `MetaException`
	 * 133 when the file yields neither forms nor cell types. Otherwise it returns true.
	 */
	@Override
	public boolean reload(IMetaFactory factory, String solutionKey, String projectKey, String key) throws Throwable {
		MetaFormList formList = new MetaFormList();
		MetaCellTypeTable cellTypeTable = new MetaCellTypeTable();
		IMetaResolver resolver = factory.getProjectResolver(projectKey);
		MetaProject project = factory.getMetaProject(projectKey);
		if (project == null) {
			return false;
		}

		// The loader is given the local list and table as its targets, so the parsed content can
		// be checked before anything is merged into the factory.
		MetaFormScanLoad scanLoad = new MetaFormScanLoad(formList, cellTypeTable, resolver, project, null);

		if (key == null || key.isEmpty()) {
			return false;
		}

		String fileName = FileUtil.getFileName(key);
		String filePath = FileUtil.getParentPath(key);
		
		System.out.println("reload++++++++++++++++++++++");
		scanLoad.loadMetaData(null, filePath, key, fileName);

		// An empty result is reported as a missing file; the message path is the project key, the
		// platform separator, then the key.
		if (formList.size() == 0 && cellTypeTable.size() == 0) {
			throw new MetaException(133,
					SimpleStringFormat.format(StringTable.getString(null, "", "FileNotExists"),
							new Object[] { projectKey + File.separator + key }));
		} else {
			List<MetaForm> rebuildForms = null;
			for (Iterator iterator = formList.iterator(); iterator.hasNext();) {
				MetaFormProfile formProfile = (MetaFormProfile) iterator.next();

				// A false result throws, and forms earlier in this loop stay replaced. The schema
				// rebuild and the cell type merge below are then skipped.
				if (this.checkProjectKey(factory, projectKey, formProfile.getKey())) {
					MetaForm oldForm = null;
					// The old form is fetched before removal so that `needRebuildSchema` can
					// compare its data object with the new one.
					if (factory.getMetaFormList().containsKey(formProfile.getKey())) {
						oldForm = factory.getMetaForm(formProfile.getKey());
						this.removeMetaForm(factory, oldForm);
					}
					factory.getMetaFormList().add(formProfile);
					// `reloadMetaForm` builds the form from the profile just added, so
					// `getMetaForm` on the next line returns the new instance.
					factory.reloadMetaForm(formProfile.getKey());
					MetaForm newForm = factory.getMetaForm(formProfile.getKey());
					ServerEventCollector.putEvent("Form:" + formProfile.getKey());

					// Forms are only collected here; schemas are rebuilt after the loop, once
					// every form in the file is registered.
					if (this.schemaReloader != null && MetaReloadUtil.needRebuildSchema(factory, newForm, oldForm)) {
						if (rebuildForms == null) {
							rebuildForms = new ArrayList<MetaForm>();
						}
						rebuildForms.add(newForm);
					}
				} else {
					throw new MetaException(MetaException.REPEAT_FORM_DEFINED,
							SimpleStringFormat.format(StringTable.getString(null, "", "RepeatFormDefined"),
									new Object[] { projectKey, formProfile.getKey() }));
				}
			}

			if (rebuildForms != null) {
				for (MetaForm newForm : rebuildForms) {
					MetaDataSource dataSource = newForm.getDataSource();
					// A form without a data source contributes no schema work even if it was
					// collected.
					if (dataSource != null) {
						MetaDataObject dataObject = dataSource.getDataObject();
						this.schemaReloader.reload(dataObject);
					}
				}
			}

			MetaCellTypeTable currentTable = factory.getCellTypeTable();
			// The parsed cell types are merged into the factory's existing table rather than
			// replacing it.
			currentTable.toMerge(cellTypeTable);
		}
		return true;
	}

	@Override
	public void remove(IMetaFactory factory, String solutionKey, String projectKey, String key) throws Throwable {
		// If the lookup returns null, `removeMetaForm` does nothing.
		MetaForm oldForm = factory.getMetaForm(key);
		this.removeMetaForm(factory, oldForm);
	}

	/**
	 * Removes the form profile and, only when the data source defines its data object inline
	 * (empty `refObjectKey`), that data object too. A data object referenced by key stays
	 * registered.
	 */
	private void removeMetaForm(IMetaFactory factory, MetaForm form) throws Throwable {
		if (form == null) {
			return;
		}

		String key = form.getKey();
		factory.getMetaFormList().remove(key);
		MetaDataSource dataSource = form.getDataSource();
		if (dataSource != null) {
			String refKey = dataSource.getRefObjectKey();
			if (refKey == null || refKey.isEmpty()) {
				MetaDataObject dataObj = dataSource.getDataObject();
				if (dataObj != null) {
					factory.getDataObjectList().remove(dataObj.getKey());
				}
			}
		}
	}

	// A form key already registered by a different project counts as a duplicate definition.
	private boolean checkProjectKey(IMetaFactory factory, String projectKey, String formKey) throws Throwable {
		MetaFormProfile formProfile = factory.getMetaFormList().get(formKey);
		if (formProfile == null) {
			return true;
		} else if (!formProfile.getProject().getKey().equals(projectKey)) {
			return false;
		}
		return true;
	}

	@Override
	public void setSchemaReloader(ISchemaReloader schemaReloader) {
		this.schemaReloader = schemaReloader;
	}
}
