package com.vellelia.yes.mid.auth.cache.simple;

import com.vellelia.yigo.mid.session.ISessionInfoProvider;

/**
 * The provider of the sessions ended by a timeout (SessionInfoProviderHolder's overtime slot).
 */
public class OvertimeSessionInfoProvider implements ISessionInfoProvider {
	private OvertimeSessionInfoMap sessionInfoMap = null;

	/**
	 * The map is made once here, so every caller of getSessionInfoMap shares the same overtime
	 * sessions.
	 */
	public OvertimeSessionInfoProvider() {
		this.sessionInfoMap = new OvertimeSessionInfoMap();
	}

	@Override
	public OvertimeSessionInfoMap getSessionInfoMap() {
		return this.sessionInfoMap;
	}
}
