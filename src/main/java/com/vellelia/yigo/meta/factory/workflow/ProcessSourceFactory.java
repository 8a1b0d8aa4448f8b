package com.vellelia.yigo.meta.factory.workflow;

import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.factory.workflow.source.IProcessSource;

import java.util.Map;

/**
 * Picks where a process definition is read from: a definition kept in the database ("DB") comes
 * from the source registered under that type in ProcessSourceMapContainer; any other is read
 * from its resource in its project.
 */
public class ProcessSourceFactory {
	private Map<String, IMetaResolver> projectResolverMap = null;

	private ProcessDefinitionProfile profile = null;

	public ProcessSourceFactory(Map<String, IMetaResolver> projectResolverMap, ProcessDefinitionProfile profile) {
		this.projectResolverMap = projectResolverMap;
		this.profile = profile;
	}

	/** The source of the profile's definition; null for a DB definition with no source registered. */
	public IProcessSource getProcessSource() {
		// Only a DB definition goes through the shared registry; any other source type is read
		// from the profile's own project.
		if (ProcessSourceType.DB.equals(this.profile.getSourceType())) {
			return ProcessSourceMapContainer.getInstance().getProcessSourceMap().get(ProcessSourceType.DB);
		}
		// Resolver and resource are taken now, so the source keeps using them even if the profile
		// changes later. An unknown project key gives a null resolver.
		final IMetaResolver resolver = this.projectResolverMap.get(this.profile.getProject().getKey());
		final String resource = this.profile.getResource();
		return context -> {
			// Each call reads the resource anew; the context is not used.
			MetaProcessLoad load = new MetaProcessLoad(1);
			load.load(resolver, resource);
			return (MetaProcess) load.getRootMetaObject();
		};
	}
}
