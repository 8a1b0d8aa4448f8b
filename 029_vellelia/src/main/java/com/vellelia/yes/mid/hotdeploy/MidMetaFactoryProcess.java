/*
 * Builds the server-side metadata factory from a list of wrapped resolver factories. The entry
 * flagged primary creates a MidMetaFactory and is loaded into it first. The first diff entry and
 * then every non-diff entry are loaded into the same factory, in list order. Its solution path is
 * stored in the CoreSetting singleton before the factory is returned.
 */
package com.vellelia.yes.mid.hotdeploy;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.meta.MidMetaFactory;
import com.vellelia.yes.tools.env.WrapMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;

import java.util.List;

/**
 * 服务端MetaFactoryProcess，
 * 根据给定的解析工厂列表构造MidMetaFactory。
 */
public class MidMetaFactoryProcess {

	private List<WrapMetaResolverFactory> resolverFactorys = null;

	public MidMetaFactoryProcess(List<WrapMetaResolverFactory> resolverFactorys) {
		this.resolverFactorys = resolverFactorys;
	}

	public IMetaFactory process() throws Throwable {
		// An absent or empty list yields null rather than an error.
		if (resolverFactorys == null || resolverFactorys.isEmpty()) {
			return null;
		}
		MidMetaFactory midMetaFactory = null;
		for (WrapMetaResolverFactory wrapFactory : resolverFactorys) {
			if (wrapFactory.isPrimary()) {
				IMetaResolverFactory primaryFactory = wrapFactory.getFactory();
				midMetaFactory = new MidMetaFactory(primaryFactory);
				midMetaFactory.load(primaryFactory, true, true, false);
				break;
			}
		}
		// A non-empty list with no primary entry fails here, before any other entry is loaded.
		if (midMetaFactory == null) {
			throw new RuntimeException("primary solution is not defined!");
		}
		// 加载第一个差量部件
		for (WrapMetaResolverFactory wrapFactory : resolverFactorys) {
			// Later diff entries are skipped by every loop, so only one diff entry is ever loaded.
			if (wrapFactory.isDiff()) {
				midMetaFactory.load(wrapFactory.getFactory(), true, false, false);
				break;
			}
		}
		// 加载所有非差量部件，主部件使用不同的加载参数
		for (WrapMetaResolverFactory wrapFactory : resolverFactorys) {
			if (!wrapFactory.isDiff()) {
				// The primary entry is loaded a second time here, now with the last flag set to
				// true; an entry flagged both primary and diff is skipped by this loop.
				if (wrapFactory.isPrimary()) {
					midMetaFactory.load(wrapFactory.getFactory(), true, true, true);
				} else {
					midMetaFactory.load(wrapFactory.getFactory(), true, false, false);
				}
			}
		}
		CoreSetting.getInstance().setSolutionPath(midMetaFactory.getSolutionPath());
		return midMetaFactory;
	}
}
