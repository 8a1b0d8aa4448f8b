/*
 * Builds a new data object definition and sets it up in the designer. The definition is either a
 * copy of a given template or a new object with one generated table. It is written to an XML file
 * in the target folder, opened in an editor and summarised in the shared cache. The constructor
 * only stores its arguments. doAction does all the work and sets the path that getResource reports
 * afterwards. Saving, caching and loading happen only when the editor factory returns an editor.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;
import java.util.Iterator;

public class CreateDataObjectAction {
	private MetaProjectProfile metaProjectProfile = null;

	private String solutionPath = null;

	private String projectKey = null;

	private String foldPath = null;

	private String key = null;

	private String caption = null;

	private DesignWorkspace workSpace = null;

	private String resource = null;

	public CreateDataObjectAction(DesignWorkspace workSpace, MetaProjectProfile metaProjectProfile, String solutionPath, String foldPath, String key, String caption) {
		this.metaProjectProfile = metaProjectProfile;
		this.projectKey = metaProjectProfile.getKey();
		this.foldPath = foldPath;
		this.key = key;
		this.caption = caption;
		this.workSpace = workSpace;
		this.solutionPath = solutionPath;
	}

	/**
	 * A null metaObject means start from an empty definition; a non-null one serves as a template
	 * whose key, caption and table keys are replaced.
	 */
	public void doAction(MetaDataObject metaObject) throws Throwable {
		MetaDataObject dataObject;

		if (metaObject != null) {
			// Cloning lets the renames below change only the new definition, not the template the
			// caller passed in.
			dataObject = (MetaDataObject) metaObject.clone();

			dataObject.setKey(key);
			dataObject.setCaption(caption);

			// rename the copied tables after the new data object key (head tables and detail tables numbered separately)
			if (dataObject.getPrimaryType() == 0 && dataObject.getTableCollection() != null) {
				// tableKey lives outside the loop, so a table whose mode is neither 0 nor 1 reuses
				// the previous table's key, or the empty string if it comes first.
				String tableKey = "";

				// Head and detail tables are counted separately, and the first of each kind gets
				// no number; with key "Order" and modes 0,1,1,0 the keys become OrderHead,
				// OrderDetail, OrderDetail1, OrderHead1.
				int tmpSize_1 = 0;
				int tmpSize_2 = 0;

				for (Iterator<MetaTable> iterator = dataObject.getTableCollection().iterator(); iterator.hasNext();) {
					MetaTable t = iterator.next();

					if (t.getTableMode() == 0) {
						tableKey = dataObject.getKey() + "Head" + (tmpSize_1 == 0 ? "" : tmpSize_1);

						tmpSize_1++;
					} else if (t.getTableMode() == 1) {
						tableKey = dataObject.getKey() + "Detail" + (tmpSize_2 == 0 ? "" : tmpSize_2);

						tmpSize_2++;
					}

					// The caption is overwritten with the generated key, so the template's table
					// captions are not kept.
					t.setKey(tableKey);
					t.setCaption(tableKey);
				}
			}
		} else {
			dataObject = new MetaDataObject();

			dataObject.setKey(key);
			dataObject.setCaption(caption);

			MetaTable table = null;

			MetaTableCollection tables = new MetaTableCollection();
			// The single table takes the new object's secondary type as it stands after
			// construction, together with the data object's own key and caption.
			table = DataObjectDesignerUtil.createNewMetaTable(dataObject.getSecondaryType(), false, key, caption);

			tables.add(table);
			dataObject.setTableCollection(tables);
		}

		// The same project resolver is handed to the editor and later used to save the file, so
		// both address the same project.
		IMetaResolver resolver = GlobalSetting.getMetaFactory().getProjectResolver(solutionPath, this.projectKey);
		// For example, foldPath "/sol/P/DataObject" and key "Order" give
		// "/sol/P/DataObject/Order.xml"; the path is set even if no editor is created.
		resource = foldPath + File.separator + key + ".xml";

		File file = new File(foldPath);
		// mkdir creates only the last directory, so the parent of foldPath must already exist; its
		// result is not checked.
		if (!file.exists()) {
			file.mkdir();
		}

		IPlugin editor = ProjectEditorFactory.getInstance(solutionPath).newEditor(projectKey, resolver, resource, "DataObject", this.workSpace, key, false, solutionPath);

		if (editor != null) {
			editor.setMetaObject(dataObject);

			// The editor is registered with the container before the file is written and before
			// load is called.
			this.workSpace.getEditorContainer().addPlugin(editor);

			// intial resource
			MetaDataObjectSave metaDataObjectSave = new MetaDataObjectSave(dataObject);
			metaDataObjectSave.save(resolver, resource);

			// add desc object to cache
			Cache cache = Cache.getInstance();
			// The cache entry copies the saved definition's key, caption, types and column strings
			// and is marked standalone, tied to this resource, project and solution.
			CacheDataObject dataObjectCache = new CacheDataObject();

			dataObjectCache.setKey(dataObject.getKey());
			dataObjectCache.setCaption(dataObject.getCaption());
			dataObjectCache.setPrimaryType(dataObject.getPrimaryType());
			dataObjectCache.setSecondaryType(dataObject.getSecondaryType());
			dataObjectCache.setResource(resource);
			dataObjectCache.setStandalone(true);
			dataObjectCache.setProject(metaProjectProfile.getProject());
			dataObjectCache.setSolutionPath(solutionPath);
			dataObjectCache.setQueryColumn(dataObject.getQueryColumnsStr());
			dataObjectCache.setDisplayColumns(dataObject.getDisplayColumnsStr());

			// The entry is added to the cache first, and its tables are then appended to that same
			// instance.
			cache.addCacheDataObject(dataObjectCache);

			for (Iterator<MetaTable> iterator = dataObject.getTableCollection().iterator(); iterator.hasNext();) {
				MetaTable t = iterator.next();

				dataObjectCache.add(DataObjectDesignerUtil.createCacheTable(t));
			}

			// A failure while loading is printed and swallowed, so the saved file and cache entry
			// remain and doAction still returns normally.
			try {
				editor.load();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Null until doAction has run.
	 */
	public String getResource() {
		return this.resource;
	}
}
