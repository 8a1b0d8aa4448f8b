/*
 * Reloads CommonDef.xml either for one project or for the primary solution, and installs the
 * parsed result in the factory. With a project key, the project's own resolver reads the file and
 * the result is set on that project. Without one, the solution whose key equals solutionName is
 * looked up in the core settings, and its file is read through a resolver built from that profile.
 * The result is then stored as the factory's solution-level definition. remove runs the same
 * reload.
 */
package com.vellelia.yigo.mid.reload.meta;

import com.vellelia.yes.meta.persist.dom.commondef.MetaCommonDefLoad;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.mid.reload.util.MetaReloadUtil;

import java.util.Iterator;
import java.util.List;

public class MetaCommonDefReloader implements IMetaReloader {
	@Override
	public boolean reload(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable {
		// loadMetaData
		MetaCommonDefLoad load;
		IMetaResolver resolver;
		if (projectKey != null && !projectKey.isEmpty()) {
			resolver = metaFactory.getProjectResolver(projectKey);
			load = new MetaCommonDefLoad(1);
			MetaProject metaProject = metaFactory.getMetaProject(projectKey);
			// An unknown project stops the reload before anything is read, and false is returned.
			if (metaProject == null) return false;
			
			load.load(resolver, "CommonDef.xml");

			MetaCommonDef commondDef = (MetaCommonDef) load.getRootMetaObject();
			// doPostProcess runs only when the file yielded a root object; a null result is still
			// stored, replacing the project's previous definition.
			if (commondDef != null) {
				commondDef.doPostProcess(0, null);
			}
			metaProject.setCommonDef(commondDef);
			
		} else {
			List<ResolverProfile> solutionList = CoreSetting.getInstance().getSolutions();
			ResolverProfile resolverProfile = null;
			if (solutionList != null && !solutionList.isEmpty()) {
				for (Iterator<ResolverProfile> it = solutionList.iterator(); it.hasNext();) {
					ResolverProfile profile = it.next();
					// A null solutionName never matches here, so the loop ends with no profile and
					// the method returns false.
					if (profile.getKey().equals(solutionName)) {
						resolverProfile = profile;
						break;
					}
				}
			}
			if (resolverProfile == null || !resolverProfile.isPrimary()) {
				// Only the primary solution's CommonDef is applied
				return false;
			}
			// The solution's resolver comes from its resolver profile rather than from a project,
			// because no project key was given.
			resolver = MetaReloadUtil.getMetaResolverFactory(resolverProfile).newMetaResolver("");
			load = new MetaCommonDefLoad(1);
			load.load(resolver, "CommonDef.xml");

			MetaCommonDef commondDef = (MetaCommonDef) load.getRootMetaObject();
			if (commondDef != null) {
				commondDef.doPostProcess(0, null);
			}
			// At solution level a null result is stored as well, overwriting the earlier
			// definition.
			metaFactory.setCommondDef("", commondDef);
		}
		
		return true;
	}
	
	@Override
	public void remove(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable {
		reload(metaFactory, solutionName, projectKey, fileKey);
	}

}
