/*
 * Merges several wrapped resolver factories into one MidMetaFactory in a fixed order. The first
 * primary entry is loaded first, then the first entry marked diff, then every entry not marked
 * diff. That last pass loads the primary again unless it is marked diff. The merged factory's
 * solution path is then published to CoreSetting.
 */
package com.vellelia.yes.mid.hotdeploy;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.meta.MidMetaFactory;
import com.vellelia.yes.tools.env.WrapMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;

import java.util.List;

/**
 * 整合多方案
 *
 */
public class MidMetaFactoryProcess {

	private List<WrapMetaResolverFactory> resolverFactorys = null;		

	public MidMetaFactoryProcess(List<WrapMetaResolverFactory> resolverFactorys) {
		this.resolverFactorys = resolverFactorys;
	}
	
	public IMetaFactory process() throws Throwable {
		// Returns null when there are no factories, and the caller stores that as its factory.
		if (this.resolverFactorys == null || this.resolverFactorys.isEmpty()) {
			return null;
		}
		MidMetaFactory returnMetaFactory = null;
		//加载主方案
		boolean loadAppDefinition = true;
		// Only the first primary entry seeds the factory; with no primary entry, a
		// RuntimeException follows.
		for (WrapMetaResolverFactory wResolver : this.resolverFactorys) {
			if (wResolver.isPrimary()) {
				// 获取主方案
				IMetaResolverFactory primaryResolverFactory = wResolver.getFactory();
				returnMetaFactory = new MidMetaFactory(primaryResolverFactory);
				returnMetaFactory.load(primaryResolverFactory, loadAppDefinition, true, false);
				break;
			}
		}
		if (returnMetaFactory == null) {
			throw new RuntimeException("primary solution is not defined!");
		}
		for (WrapMetaResolverFactory wrapMetaResolverFactory : this.resolverFactorys) {
			// Only the first diff entry is loaded, and any later diff entries are skipped.
			if (wrapMetaResolverFactory.isDiff()) {
				returnMetaFactory.load(wrapMetaResolverFactory.getFactory(), loadAppDefinition, false, false);
				break;
			}
		}
		for (WrapMetaResolverFactory wrapMetaResolverFactory : this.resolverFactorys) {
			if (!wrapMetaResolverFactory.isDiff()) {
				// Each entry's primary flag is passed for both trailing arguments, so only the
				// primary gets true for either.
				returnMetaFactory.load(wrapMetaResolverFactory.getFactory(), loadAppDefinition, wrapMetaResolverFactory.isPrimary(), wrapMetaResolverFactory.isPrimary());
			}
		}
		CoreSetting.getInstance().setSolutionPath(returnMetaFactory.getSolutionPath());
		return returnMetaFactory;
	}

}
