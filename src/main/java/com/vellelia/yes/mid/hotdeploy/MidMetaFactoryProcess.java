/*
 * Merges several solution profiles into one MidMetaFactory, with the primary profile as the base.
 * The list is walked in five passes over the same profiles. The first primary profile is loaded,
 * then every other profile is pre-loaded, then the first diff profile is loaded. Next the primary
 * is loaded again with its hooks, and finally each remaining profile is loaded. Hooks from
 * MetaFactoryHookProvider wrap these steps, and the final solution path is published to
 * CoreSetting.
 */
package com.vellelia.yes.mid.hotdeploy;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.meta.MidMetaFactory;
import com.vellelia.yes.tools.env.WrapMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactoryHookProvider;

import java.util.List;

public class MidMetaFactoryProcess {

	private List<WrapMetaResolverFactory> resolverFactorys = null;

	
	
	public MidMetaFactoryProcess(List<WrapMetaResolverFactory> resolverFactorys) {
		super();
		this.resolverFactorys = resolverFactorys;
	}

	/**
	 * Returns null for a null or empty list; mergeConfig hands that null on as the factory.
	 */
	public IMetaFactory process() throws Throwable {
		if (resolverFactorys == null || resolverFactorys.isEmpty()){
			return null;
		}
		
		MidMetaFactory metaFactory = null;
		
		// Only the first primary profile is used to create the factory; any later primary profiles
		// are ignored in this pass.
		for(WrapMetaResolverFactory resolverFactory:resolverFactorys){
			if (!resolverFactory.isPrimary()){
				continue;
			}
			metaFactory = new MidMetaFactory(resolverFactory.getFactory());
			MetaFactoryHookProvider.doPreLoadPrimarySetting(metaFactory);			
			metaFactory.load(resolverFactory.getFactory(), true, true,  false);
			metaFactory.preLoadSolution(resolverFactory.getFactory());
			MetaFactoryHookProvider.doPostLoadPrimarySetting(metaFactory);			
			break;
		}
		// With no primary profile in the list, merging is not possible, so loading fails here.
		if (metaFactory == null){
			throw new RuntimeException("primary solution is not defined!");
		}
		
		//preload solution
		for(WrapMetaResolverFactory resolverFactory:resolverFactorys){
			if (resolverFactory.isPrimary()) {
				continue;
			}
			metaFactory.preLoadSolution(resolverFactory.getFactory());
		}

		// Only the first profile flagged as diff is loaded, and it is loaded before the primary's
		// full load.
		for(WrapMetaResolverFactory resolverFactory:resolverFactorys){
			if (!resolverFactory.isDiff()){
				continue;
			}
			metaFactory.load(resolverFactory.getFactory(), true, false, false);
			break;
		}

		for(WrapMetaResolverFactory resolverFactory:resolverFactorys){
			if (!resolverFactory.isPrimary()){
				continue;
			}
			MetaFactoryHookProvider.doPreLoadSolution(metaFactory, resolverFactory.getProfileKey(), true);
			metaFactory.load(resolverFactory.getFactory(), true, resolverFactory.isPrimary(), resolverFactory.isPrimary());
			// The post hook is given the loaded solution's own key rather than the profile key
			// used by the pre hook.
			MetaFactoryHookProvider.doPostLoadSolution(metaFactory, metaFactory.getSolution().getKey(), true);			
			break;
		}

		// Profiles flagged as diff or primary were already loaded in the passes above. Every other
		// profile gets its own pre-hook, load and post-hook, using false for the primary-related
		// flags.
		for(WrapMetaResolverFactory resolverFactory:resolverFactorys){
			if (resolverFactory.isDiff() || resolverFactory.isPrimary()){
				continue;
			}
			MetaFactoryHookProvider.doPreLoadSolution(metaFactory, resolverFactory.getProfileKey(), false);			
			metaFactory.load(resolverFactory.getFactory(), true, resolverFactory.isPrimary(), resolverFactory.isPrimary());
			MetaFactoryHookProvider.doPostLoadSolution(metaFactory, resolverFactory.getProfileKey(), false);
			
		}
		metaFactory.postAllload();
		MetaFactoryHookProvider.doPostLoadAllSolution(metaFactory);

		// Last, the merged factory's solution path is published as the global solution path.
		CoreSetting.getInstance().setSolutionPath(metaFactory.getSolutionPath());

		return metaFactory;
	}
	
	
}
