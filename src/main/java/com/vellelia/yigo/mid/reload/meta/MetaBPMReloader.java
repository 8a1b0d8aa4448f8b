/*
 * Reloads one BPM profile file into the factory's BPM profile map, or removes an entry from that
 * map by key. reload checks that the project exists, then scans the file through a reference scan
 * loader into a fresh MetaBPM. It then copies every profile the scan produced into the factory's
 * shared map with putAll, so entries with the same key are replaced. remove touches only that
 * shared map.
 */
package com.vellelia.yigo.mid.reload.meta;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.MetaBPMReferenceScanLoad;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.util.HashMap;

public class MetaBPMReloader implements IMetaReloader {
	@Override
	public boolean reload(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable {
		MetaBPM metaObject = new MetaBPM();

		IMetaResolver metaResolver = metaFactory.getMetaResolverFactory().newMetaResolver("");
		MetaProject metaProject = metaFactory.getMetaProject(projectKey);
		if (metaProject == null) return false;
		
		MetaBPMReferenceScanLoad referenceScanLoad = new MetaBPMReferenceScanLoad(metaObject, metaResolver, metaProject, null, 1);
		// Only a non-empty fileKey is loaded; a null or empty one changes nothing and returns
		// false. The profile key is the file-name part of fileKey.
		if (fileKey != null && !fileKey.isEmpty()) {
			String profileKey = FileUtil.getFileName(fileKey);
			String projectGroup = FileUtil.getParentPath(fileKey);
			//Reload bpm profile.
			referenceScanLoad.loadMetaData(null, projectKey + File.separatorChar + "BPM", projectKey + File.separatorChar + fileKey, profileKey);
			HashMap profileMap = referenceScanLoad.getProfileMap();
			// An empty profile map after the scan means the file was not found, and it is reported
			// as error 133 with fileKey in the message.
			if (profileMap.size() == 0) {
				throw new MetaException(133, SimpleStringFormat.format(StringTable.getString(null, "", "FileNotExists"), fileKey));
			}
			metaFactory.getMetaBPM().getProfileMap().putAll(profileMap);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void remove(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable {
		// Removal uses fileKey itself as the map key.
		metaFactory.getMetaBPM().getProfileMap().remove(fileKey);
	}
}
