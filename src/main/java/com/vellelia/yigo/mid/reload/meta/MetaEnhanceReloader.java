/*
 * Reloads a project's Enhance.xml, stores it on the project and folds it into the solution-wide
 * enhance held by the factory. Without a project key nothing is loaded and false is returned;
 * remove reruns reload.
 */
package com.vellelia.yigo.mid.reload.meta;

import com.vellelia.yes.meta.persist.dom.enhance.MetaEnhanceLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaProject;

public class MetaEnhanceReloader implements IMetaReloader {
	@Override
	public boolean reload(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable {
		// loadMetaData
		if (projectKey != null && !projectKey.isEmpty()) {
			IMetaResolver resolver = metaFactory.getProjectResolver(projectKey);
			MetaEnhanceLoad load = new MetaEnhanceLoad(1);
			MetaProject metaProject = metaFactory.getMetaProject(projectKey);
			// An unknown project returns false before the file is read.
			if (metaProject == null) return false;
			
			load.load(resolver, "Enhance.xml");
			MetaEnhance enhance = (MetaEnhance) load.getRootMetaObject();
			metaProject.setEnhance(enhance);
			
			if (enhance != null) {
				// An existing solution enhance absorbs the project's through toMerge; otherwise
				// the project's object itself becomes the solution enhance. A null load result
				// clears the project's enhance but leaves the solution one unchanged.
				MetaEnhance solutionEnhance = metaFactory.getEnhance(null);
				if (solutionEnhance != null) {
					solutionEnhance.toMerge(enhance);
					
				} else {
					metaFactory.setSolutionEnhance(enhance);
				}
			}
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void remove(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable {
		reload(metaFactory, solutionName, projectKey, fileKey);
	}

}
