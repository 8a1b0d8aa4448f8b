/*
 * Builds one SimpleSessionInfoMap at construction and hands back that same instance, typed as the
 * concrete class, on every call.
 */
package com.vellelia.yes.mid.auth.cache.simple;

import com.vellelia.yes.mid.session.ISessionInfoProvider;

public class SimpleSessionInfoProvider implements ISessionInfoProvider {
	private SimpleSessionInfoMap sessionInfoMap = null;

	public SimpleSessionInfoProvider() {
		this.sessionInfoMap = new SimpleSessionInfoMap();
	}

	@Override
	public SimpleSessionInfoMap getSessionInfoMap() {
		return this.sessionInfoMap;
	}
}
