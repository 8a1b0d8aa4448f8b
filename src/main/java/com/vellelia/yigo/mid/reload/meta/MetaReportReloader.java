/*
 * Reloads the report definitions found in one metadata file into a meta factory. The file is
 * parsed into a local list of per-form sub-lists. Each report profile is then appended to the
 * factory's sub-list for its form key, and a sub-list is created and registered when the factory
 * has none for that key.
 */
package com.vellelia.yigo.mid.reload.meta;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.solution.MetaReportScanLoad;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.report.MetaReportList;
import com.vellelia.yigo.meta.report.MetaReportProfile;
import com.vellelia.yigo.meta.report.MetaReportSubList;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.util.Iterator;

public class MetaReportReloader implements IMetaReloader {

	@Override
	public boolean reload(IMetaFactory factory, String solutionKey, String projectKey, String key) throws Throwable {
		MetaReportList reportList = new MetaReportList();
		IMetaResolver resolver = factory.getProjectResolver(projectKey);
		MetaProject project = factory.getMetaProject(projectKey);
		if (project == null) {
			return false;
		}

		// The loader fills the local `reportList`, not the factory's list, so nothing is
		// registered until the loop below.
		MetaReportScanLoad scanLoad = new MetaReportScanLoad(reportList, resolver, project, null);

		if (key == null || key.isEmpty()) {
			return false;
		}

		String fileName = FileUtil.getFileName(key);
		String filePath = FileUtil.getParentPath(key);

		scanLoad.loadMetaData(null, filePath, key, fileName);

		// An empty parse is reported as a missing file, using the project key, the platform
		// separator and the key as the path.
		if (reportList.size() == 0) {
			throw new MetaException(133,
					SimpleStringFormat.format(StringTable.getString(null, "", "FileNotExists"),
							new Object[] { projectKey + File.separator + key }));
		} else {
			for (Iterator iterator = reportList.iterator(); iterator.hasNext();) {
				MetaReportSubList reportSubList = (MetaReportSubList) iterator.next();
				if (reportSubList != null) {
					for (Iterator innerIterator = reportSubList.iterator(); innerIterator.hasNext();) {
						MetaReportProfile reportProfile = (MetaReportProfile) innerIterator.next();

						// Profiles are grouped by form key, so reports from different files for
						// the same form end up in one factory sub-list.
						MetaReportSubList subList = factory.getReportSubList(reportProfile.getFormKey());
						if (subList == null) {
							subList = new MetaReportSubList();
							subList.setKey(reportProfile.getFormKey());
							factory.getReportList().add(subList);
						}

						subList.add(reportProfile);
					}
				}
			}
			return true;
		}
	}

	@Override
	public void remove(IMetaFactory factory, String solutionKey, String projectKey, String key) throws Throwable {
	}
}
