/*
 * Creates a single TempSessionInfoMap in its constructor and returns that one instance, declared
 * as the concrete type, from every getSessionInfoMap call.
 */
package com.vellelia.yes.mid.auth.cache.simple;

import com.vellelia.yes.mid.session.ISessionInfoProvider;

public class TempSessionInfoProvider implements ISessionInfoProvider {
	private TempSessionInfoMap sessionInfoMap = null;

	public TempSessionInfoProvider() {
		this.sessionInfoMap = new TempSessionInfoMap();
	}

	@Override
	public TempSessionInfoMap getSessionInfoMap() {
		return this.sessionInfoMap;
	}
}
