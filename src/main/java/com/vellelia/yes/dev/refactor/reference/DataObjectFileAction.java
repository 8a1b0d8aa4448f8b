/*
 * Loads one data object definition file and records its object key, path and project as a
 * standalone reference in the DataObjectReferences it shares with the other file actions of the
 * same project.
 */
package com.vellelia.yes.dev.refactor.reference;

import com.vellelia.yes.dev.meta.DesignAbsFileMetaResolver;
import com.vellelia.yes.dev.refactor.base.IFileAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

import java.io.File;

final class DataObjectFileAction extends IFileAction {
	private String projectKey = null;
	private DataObjectReferences references = null;
	private ExtractReferenceAction owner = null;
	
	public DataObjectFileAction(ExtractReferenceAction owner, String projectKey, DataObjectReferences references) {
		super();
		this.owner = owner;
		this.projectKey = projectKey;
		this.references = references;
	}

	@Override
	public final void doAction(File file) {
		String fileName = file.getAbsolutePath();

		DesignAbsFileMetaResolver resolver = new DesignAbsFileMetaResolver();
		MetaDataObjectLoad load = null;
		load = new MetaDataObjectLoad(1);

		try {
			load.load(resolver, fileName);
			MetaDataObject dataObject = (MetaDataObject) load.getRootMetaObject();
			DataObjectReference reference = new DataObjectReference();
			reference.setProjectKey(this.projectKey);
			reference.setObjectKey(dataObject.getKey());
			reference.setPath(fileName);
			// Standalone marks a reference taken from a DataObject file, unlike the entries
			// EntityFormFileAction takes from forms.
			reference.setStandalone(true);
			references.add(reference);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
