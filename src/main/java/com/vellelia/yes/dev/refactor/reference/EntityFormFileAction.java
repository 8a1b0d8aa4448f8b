/*
 * Loads a form file and, when the form counts as an entity form and its data source carries a data
 * object, records that object as a non-standalone reference in the shared collection. Forms of
 * other types, forms without a data source or data object, and files that fail to load add
 * nothing.
 */
package com.vellelia.yes.dev.refactor.reference;

import com.vellelia.yes.dev.meta.DesignAbsFileMetaResolver;
import com.vellelia.yes.dev.refactor.base.IFileAction;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.File;

final class EntityFormFileAction extends IFileAction {
	private String projectKey = "";
	private DataObjectReferences references = null;
	private ExtractReferenceAction owner = null;

	public EntityFormFileAction(ExtractReferenceAction owner, String projectKey, DataObjectReferences references) {
		super();
		this.owner = owner;
		this.projectKey = projectKey;
		this.references = references;
	}

	@Override
	public final void doAction(File file) {
		String fileName = file.getAbsolutePath();
		DesignAbsFileMetaResolver resolver = new DesignAbsFileMetaResolver();
		MetaFormLoad load = null;
		load = new MetaFormLoad(1);
		try {
			load.load(resolver, fileName);
			MetaForm metaForm = (MetaForm) load.getRootMetaObject();
			MetaDataObject dataObject = null;
			if (ExtractReferenceAction.isEntityForm(metaForm)) {
				MetaDataSource dataSource = metaForm.getDataSource();
				dataObject = dataSource != null ? dataSource.getDataObject() : null;
				if (dataObject != null) {
					DataObjectReference reference = new DataObjectReference();
					reference.setProjectKey(this.projectKey);
					reference.setObjectKey(dataObject.getKey());
					reference.setPath(fileName);
					// Non-standalone marks an object taken from a form's data source, so the
					// recorded path is the form file, not a DataObject file.
					reference.setStandalone(false);
					references.add(reference);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
