/*
 * Reloads data object definitions from one project file into the factory and, when a schema
 * reloader has been set, rebuilds the schema of objects whose definition changed. For each scanned
 * profile, reload checks key ownership, captures the old object, adds the profile, has the factory
 * rebuild the object, and compares old and new through MetaReloadUtil.needRebuildSchema. Schema
 * rebuilds run only after every profile in the file has been registered. remove drops a profile by
 * key if it is present.
 */
package com.vellelia.yigo.mid.reload.meta;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataObjectScanLoad;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.mid.reload.schema.ISchemaReloader;
import com.vellelia.yigo.mid.reload.util.MetaReloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MetaDataObjectReloader implements IMetaReloader {
	/**
	 * Stays null until setSchemaReloader is called; while it is null, reload does no schema work
	 * at all.
	 */
	private ISchemaReloader schemaReloader = null;
	
	@Override
	public boolean reload(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable {
		MetaDataObjectList metaObject = new MetaDataObjectList();
		IMetaResolver metaResolver = metaFactory.getProjectResolver(projectKey);
		MetaProject metaProject = metaFactory.getMetaProject(projectKey);
		if (metaProject == null) return false;

		MetaDataObjectScanLoad scanLoad = new MetaDataObjectScanLoad(metaObject, metaResolver, metaProject, null);
		if (fileKey != null && !fileKey.isEmpty()) {
			String profileKey = FileUtil.getFileName(fileKey);
			String relativeDir = FileUtil.getParentPath(fileKey);
			scanLoad.loadMetaData(null, relativeDir, fileKey, profileKey);
			// An empty scan result is reported as error 133, naming the file as projectKey,
			// separator, fileKey.
			if (metaObject.size() == 0) {
				throw new MetaException(133, SimpleStringFormat.format(StringTable.getString(null, "", "FileNotExists"), projectKey + File.separator + fileKey));
			}
			// Created lazily, so a list that is still null after the loop means no object needs a
			// schema rebuild.
			List<MetaDataObject> rebuildList = null;
			for (Iterator<MetaDataObjectProfile> it = metaObject.iterator(); it.hasNext();) {
				MetaDataObjectProfile tmp = it.next();
				if (!this.checkProjectKey(metaFactory, projectKey, tmp.getKey())) {
					throw new MetaException(MetaException.REPEAT_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "RepeatDataObjectDefined"), projectKey, tmp.getKey()));
				}
				// The old object must be read before the profile is added and reloaded; otherwise
				// the comparison would see only the new definition.
				MetaDataObject oldDataObject = metaFactory.getDataObject(tmp.getKey());
				metaFactory.getDataObjectList().add(tmp);
				// The factory rebuilds the data object from the newly added profile, so the next
				// lookup returns the fresh definition.
				metaFactory.reloadDataObject(tmp.getKey());
				MetaDataObject newDataObject = metaFactory.getDataObject(tmp.getKey());
				
				// When the schema reloader is null, the comparison is skipped because the &&
				// short-circuits.
				if (this.schemaReloader != null && MetaReloadUtil.needRebuildSchema(metaFactory, newDataObject, oldDataObject)) {
					if (rebuildList == null)  {
						rebuildList = new ArrayList<MetaDataObject>();
					}
					rebuildList.add(newDataObject);
				}
			}
			
			// An exception from one schema rebuild propagates and skips the remaining ones, after
			// all profiles are already registered.
			if (rebuildList != null) {
				for (MetaDataObject dataObject : rebuildList) {
					schemaReloader.reload(dataObject);
				}
			}
			
			return true;
		}
		return false;
	}

	@Override
	public void remove(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable {
		MetaDataObjectProfile dataObjectProfile = metaFactory.getDataObjectList().get(fileKey);
		// An unknown key is ignored, so removal can be repeated.
		if (dataObjectProfile == null) return;
		
		metaFactory.getDataObjectList().remove(fileKey);
	}
	
	private boolean checkProjectKey(IMetaFactory metaFactory, String projectKey, String keyString) throws Throwable {
		//如果当前单据存在,则检查当前单据的Profile的Project是否等于projectKey,如果等于,则合并
		//如果不相等,则抛出重复定义异常
		//如果确实存在数据对象,在projectKey下重复定义, 则抛出异常
		MetaDataObjectProfile metaDataObjectProfile = metaFactory.getDataObjectList().get(keyString);
		if (metaDataObjectProfile != null && !metaDataObjectProfile.getProject().getKey().equals(projectKey)) {
			return false;
		}
		return true;
	}

	/**
	 * Injects the schema reloader that reload uses for changed data objects; without this call,
	 * reload never rebuilds schemas.
	 */
	@Override
	public void setSchemaReloader(ISchemaReloader reloader) {
		this.schemaReloader = reloader;
	}
}
