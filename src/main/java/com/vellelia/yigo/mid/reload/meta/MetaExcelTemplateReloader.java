/*
 * Reloads Excel template profiles from one project file and adds them to that project's template
 * sub-list in the factory, or removes one by fileKey. The scan loader fills a fresh list of
 * sub-lists, filtered by a MetaExcelTemplateFilter bound to this reloader. reload then flattens
 * those sub-lists into the project's shared sub-list, one profile at a time.
 */
package com.vellelia.yigo.mid.reload.meta;

import com.vellelia.yes.meta.persist.dom.solution.MetaExcelTemplateScanLoad;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateList;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateProfile;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateSubList;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.Iterator;

public class MetaExcelTemplateReloader implements IMetaReloader {

	@Override
	public boolean reload(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable {
		MetaExcelTemplateList metaObject = new MetaExcelTemplateList();
		IMetaResolver metaResolver = metaFactory.getProjectResolver(projectKey);
		MetaProject metaProject = metaFactory.getMetaProject(projectKey);
		if (metaProject == null) return false;

		MetaExcelTemplateScanLoad scanLoad = new MetaExcelTemplateScanLoad(metaObject, metaResolver, metaProject, null);
		// The filter is set before loadMetaData so that it applies to this scan.
		scanLoad.setFilter(new MetaExcelTemplateFilter(this));
		// A null or empty fileKey scans nothing and returns false.
		if (fileKey != null && !fileKey.isEmpty()) {
			String profileKey = FileUtil.getFileName(fileKey);
			String relativeDir = FileUtil.getParentPath(fileKey);
			scanLoad.loadMetaData(null, relativeDir, fileKey, profileKey);
			
			// Unlike the other scan-based reloaders, an empty result is not an error: the method
			// still returns true.
			for (Iterator<MetaExcelTemplateSubList> it = metaObject.iterator(); it.hasNext();) {
				MetaExcelTemplateSubList subList = it.next();
				// Null sub-lists are skipped.
				if (subList != null) {
					Iterator<MetaExcelTemplateProfile> subIt = subList.iterator();
                    for (; subIt.hasNext();) {
                    	MetaExcelTemplateProfile subProfile = subIt.next();
						metaFactory.getExcelTemplateSubList(projectKey).add(subProfile);
					}
                }
				
				
			}
			return true;
		}
		return false;
	}

	@Override
	public void remove(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable {
		// The sub-list is fetched by projectKey, so removal affects only that project's templates,
		// keyed by fileKey.
		metaFactory.getExcelTemplateSubList(projectKey).remove(fileKey);
	}

}
