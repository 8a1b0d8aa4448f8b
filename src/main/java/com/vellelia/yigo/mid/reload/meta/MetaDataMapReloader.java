/*
 * Reloads data map profiles from one project file into the factory's shared data map list, or
 * removes one profile by key. reload scans the file into a fresh list and treats an empty result
 * as a missing file. It then adds each scanned profile to the shared list, but only after
 * checkProjectKey confirms that no other project already owns that key. remove works directly on
 * the shared list.
 */
package com.vellelia.yigo.mid.reload.meta;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataMapScanLoad;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamap.MetaDataMapProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.util.Iterator;

public class MetaDataMapReloader implements IMetaReloader {
	
	@Override
	public boolean reload(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable {
		MetaDataMapList metaObject = new MetaDataMapList();
		IMetaResolver metaResolver = metaFactory.getProjectResolver(projectKey);
		MetaProject metaProject = metaFactory.getMetaProject(projectKey);
		if (metaProject == null) return false;

		MetaDataMapScanLoad scanLoad = new MetaDataMapScanLoad(metaObject, metaResolver, metaProject, null, 1);
		// A null or empty fileKey leaves the shared list untouched and returns false.
		if (fileKey != null && !fileKey.isEmpty()) {
			String profileKey = FileUtil.getFileName(fileKey);
			String relativeDir = FileUtil.getParentPath(fileKey);
			scanLoad.loadMetaData(null, relativeDir, fileKey, profileKey);
			// Nothing loaded is reported as error 133, with the path built as projectKey, the
			// platform separator, then fileKey.
			if (metaObject.size() == 0) {
				throw new MetaException(133, SimpleStringFormat.format(StringTable.getString(null, "", "FileNotExists"), projectKey + File.separator + fileKey));
			}
			for (Iterator<MetaDataMapProfile> it = metaObject.iterator(); it.hasNext();) {
				MetaDataMapProfile tmp = it.next();
				// A key owned by a different project aborts with a repeat-definition error;
				// profiles added earlier in this loop stay in the shared list.
				if (!this.checkProjectKey(metaFactory, projectKey, tmp.getKey())) {
					throw new MetaException(MetaException.REPEAT_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "RepeatDataObjectDefined"), projectKey, tmp.getKey()));
				}
				metaFactory.getDataMapList().add(tmp);
			}
			return true;
		}
		return false;
	}

	@Override
	public void remove(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable {
		// fileKey is used directly as the profile key to remove.
		metaFactory.getDataMapList().remove(fileKey);
	}
	
	/**
	 * Returns true when the key is unknown or already belongs to projectKey, so a project can
	 * reload its own profiles but cannot take over another project's key.
	 */
	private boolean checkProjectKey(IMetaFactory metaFactory, String projectKey, String keyString) throws Throwable {
		MetaDataMapProfile metaDataMapProfile = metaFactory.getDataMapList().get(keyString);
		if (metaDataMapProfile != null && !metaDataMapProfile.getProject().getKey().equals(projectKey)) {
			return false;
		}
		return true;
	}
}
