/*
 * Creates one MobileSessionInfoMap when constructed and returns that same instance, typed as the
 * interface, on every call, so all users of one provider share one mobile session map.
 */
package com.vellelia.yes.mid.auth.cache.simple;

import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.ISessionInfoProvider;

public class MobileSessionInfoProvider implements ISessionInfoProvider {
	private MobileSessionInfoMap mobileSessionInfoMap = null;

	public MobileSessionInfoProvider() {
		this.mobileSessionInfoMap = new MobileSessionInfoMap();
	}

	@Override
	public ISessionInfoMap getSessionInfoMap() {
		return this.mobileSessionInfoMap;
	}
}
