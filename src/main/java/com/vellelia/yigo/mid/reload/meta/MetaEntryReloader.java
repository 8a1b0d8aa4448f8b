/*
 * Reloads a project's Entry.xml into that project's profile in the solution and raises an "Entry"
 * server event so the change is announced; remove performs the same reload.
 */
package com.vellelia.yigo.mid.reload.meta;

import com.vellelia.yes.meta.persist.dom.entry.MetaEntryLoad;
import com.vellelia.yes.mid.serverevent.ServerEventCollector;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

public class MetaEntryReloader implements IMetaReloader {
	@Override
	public boolean reload(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable {
		IMetaResolver resolver = metaFactory.getProjectResolver(projectKey);
		MetaProjectProfile projectProfile = metaFactory.getSolution().getProjectCollection().get(projectKey);
		// The project must be listed in the solution's project collection; otherwise nothing is
		// loaded and no event is raised.
		if (projectProfile == null) return false;
		
		MetaEntryLoad load = new MetaEntryLoad(1);
		load.load(resolver, "Entry.xml");
		projectProfile.setEntry((MetaEntry) load.getRootMetaObject());

		// The event is queued only after the new entry has been set on the profile.
		ServerEventCollector.putEvent("Entry");
		return true;
	}

	@Override
	public void remove(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable {
		reload(metaFactory, solutionName, projectKey, fileKey);
	}

}
