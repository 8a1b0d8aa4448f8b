/*
 * Supplies the session map that SessionInfoProviderHolder hands out for each mode.
 */
package com.vellelia.yigo.mid.session;

public interface ISessionInfoProvider {
	ISessionInfoMap getSessionInfoMap();
}
