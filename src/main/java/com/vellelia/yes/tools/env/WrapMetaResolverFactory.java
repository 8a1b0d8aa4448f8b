/*
 * Pairs an IMetaResolverFactory with its ResolverProfile. isPrimary, isDiff and getProfileKey read
 * the profile on every call, so later changes to the profile show through.
 */
package com.vellelia.yes.tools.env;

import com.vellelia.yigo.meta.factory.IMetaResolverFactory;

public class WrapMetaResolverFactory {
	private ResolverProfile profile;
	private IMetaResolverFactory factory;
	public WrapMetaResolverFactory(ResolverProfile profile, IMetaResolverFactory factory) {
		this.profile = profile;
		this.factory = factory;
	}
	public boolean isPrimary() {
		return profile.isPrimary();
	}
	public IMetaResolverFactory getFactory() {
		return factory;
	}
	public boolean isDiff() {
		return this.profile.isDiff();
	}
	public String getProfileKey() {
		return this.profile.getKey();
	}
}
