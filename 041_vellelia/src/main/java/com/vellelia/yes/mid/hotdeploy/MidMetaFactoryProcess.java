/*
 * Merges several wrapped resolver factories into one MidMetaFactory in a fixed order. The first
 * primary factory creates the MidMetaFactory and is loaded. The first diff factory is loaded next.
 * Every non-diff factory, the primary included, is then loaded. postAllload runs last, and the
 * resulting solution path is stored in CoreSetting.
 */
package com.vellelia.yes.mid.hotdeploy;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.meta.MidMetaFactory;
import com.vellelia.yes.tools.env.WrapMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;

import java.util.List;

public class MidMetaFactoryProcess {
	private List<WrapMetaResolverFactory> resolverFactorys = null;

	public MidMetaFactoryProcess(List<WrapMetaResolverFactory> resolverFactorys) {
		this.resolverFactorys = resolverFactorys;
	}

	public IMetaFactory process() throws Throwable {
		// A null or empty list yields null instead of a factory.
		if(this.resolverFactorys == null || this.resolverFactorys.isEmpty()) {
			return null;
		}

		// 找到主解决方案，构造出MetaFactory
		MidMetaFactory metaFactory = null;
		for(WrapMetaResolverFactory wrap:this.resolverFactorys) {
			if(wrap.isPrimary()) {
				IMetaResolverFactory resolverFactory = wrap.getFactory();
				metaFactory = new MidMetaFactory(resolverFactory);

				// 加载主解决方案
				metaFactory.load(resolverFactory,true,true,false);
				// Only the first primary wrapper in list order creates the factory.
				break;
			}
		}

		if(metaFactory == null) {
			// With no primary wrapper nothing can be built, so the merge fails.
			throw new RuntimeException("primary solution is not defined!");
		}

		// 找到差异解决方案
		for(WrapMetaResolverFactory wrap:this.resolverFactorys) {
			if(wrap.isDiff()) {
				IMetaResolverFactory resolverFactory = wrap.getFactory();
				metaFactory.load(resolverFactory,true,false,false);
				// At most one diff wrapper is loaded; later diff wrappers are ignored.
				break;
			}
		}

		// 加载其他解决方案
		for(WrapMetaResolverFactory wrap:this.resolverFactorys) {
			if(!wrap.isDiff()) {
				IMetaResolverFactory resolverFactory = wrap.getFactory();
				boolean isPrimary = wrap.isPrimary();
				// The primary is loaded a second time here, with its last two flags true; every
				// other wrapper gets false for both.
				metaFactory.load(resolverFactory,true,isPrimary,isPrimary);
			}
		}

		metaFactory.postAllload();
		CoreSetting.getInstance().setSolutionPath(metaFactory.getSolutionPath());
		return metaFactory;
	}

}
